/*
 * Carries one exam of a list response: schedule, scoring, face-recognition settings, warning text,
 * payment, expiry and retake counts, plus an int UserExamCount and a free-form stateStr. All
 * fields are private and reached only through plain getters and setters that store values as
 * given. An exam's identity is its ID: equals and hashCode both use getID() alone, so a HashSet or
 * HashMap keeps one entry per exam ID. Both methods dereference the ID, so it must be set before
 * instances are compared or hashed.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 类描述：响应返回的参数  考试列表参数
 */

public class ExamListResponse {

    /**
     * ID : 主键
     * ExamName : 考试名称
     * StartTime : 开始时间
     * EndTime : 结束时间
     * WarnTime : 预警时间
     * TimeCount : 考试时长
     * TotalScore : 试卷总分
     * PassMark : 通过题目个数
     * TotalSubjectNum : 题目总数
     * IsWarn : 是否预警
     * OffLineMsg : 离线预警语音
     * State : 考试状态： 0未开始 1正在进行 2已结束
     * RecognitionNum : 人脸识别重试次数
     * PhotoSeconds : 抓拍间隔时间（分）
     * ValidateCount : 人脸验证次数
     * Remark : 备注
     * CreationTime : 创建时间
     * ReviseTime : 修改时间
     * IsValid : 是否有效 1有效0无效
     * TargetTable : 目标表名
     * UseTimeCount : 考试时长
     * IsExam : 是否能参加考试  1是0否
     * IsStudy : 学习总时长是否超出  1是0否
     * IsStart : 人脸识别结束，才可参加考试  1是0否
     * TipMsg : 预警语音
     * IsPay : 是否已交费 1是0否
     * IsExpire : userExamRemove过期时间  是不是已经过了最大重考时间/最大最弱考试次数   1 已过期  0 没过期（在有效期内）
     * UserScore : 用户考试分数
     * UserAccuracy : 考试正确率
     * FreeCount : 免费重考次数
     * ResitExamCount ：已经考了多少次
     * UserExamCount : 0 禁考
     */

    private String ID;
    private String ExamName;
    private String StartTime;
    private String EndTime;
    private String WarnTime;
    private String TimeCount;
    /**
     * Unlike ExamListModel's TotalScore this one has no initial value, so it is null until
     * setTotalScore is called.
     */
    private String TotalScore;
    private String PassMark;
    private String TotalSubjectNum;
    private String IsWarn;
    private String OffLineMsg;
    /**
     * Per the class notes, "0" not started, "1" in progress, "2" ended; the value is a string, and
     * nothing in this class checks that it is one of them.
     */
    private String State;
    private String RecognitionNum;
    private String PhotoSeconds;
    private String ValidateCount;
    private String Remark;
    private String CreationTime;
    private String ReviseTime;
    private String IsValid;
    private String TargetTable;//目标表名
    private String UseTimeCount;//考试时长
    private String IsExam;//是否能参加考试
    private String IsStudy;//学习总时长是否超出
    private String IsStart;//人脸识别，是否开始
    private String TipMsg;//提示文字
    private String IsPay;//是否已交费
    private String IsExpire;//userExamRemove过期时间  是不是已经过了最大重考时间/最大最弱考试次数   1 已过期  0 没过期（在有效期内）
    private String UserScore;//考试分数
    private String UserAccuracy;//考试正确率
    private String ExamFee;//收费金额

    /**
     * FreeCount and ResitExamCount are text counts; this class does not compare them or work out
     * remaining retakes.
     */
    private String FreeCount;
    private String ResitExamCount;
    private String FaceCount;//人脸验证次数

    /**
     * A primitive int, so an unset value reads as 0, which by the code list above is the same as a
     * real 0 from the server.
     */
    private int UserExamCount;//0 无任何用户 1 允许考试 3 不在考试范围 4 不允许考试 5 缴费  6 待补录

    /**
     * A display string kept on its own; this class never derives it from State, so the two can
     * disagree if only one is set.
     */
    private String stateStr;

    /**
     * Hashes only the ID, matching equals; a null ID throws NullPointerException, and changing the
     * ID while the object sits in a hash collection leaves it under its old bucket.
     */
    @Override
    public int hashCode() {
        return getID().hashCode();//取ID的hashcode
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so those return false before any cast.
        if (!(obj instanceof ExamListResponse)) {
            return false;
        }
        ExamListResponse res = (ExamListResponse) obj;
        // Calls equals on this object's ID, so a null ID here throws, while a null ID on the other
        // object simply gives false.
        return getID().equals(res.getID());//id相等就表示同一个对象

    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public int getUserExamCount() {
        return UserExamCount;
    }

    /**
     * Stores the code directly with no check against the listed values 0, 1, 3, 4, 5 and 6.
     */
    public void setUserExamCount(int userExamCount) {
        UserExamCount = userExamCount;
    }


    public String getTargetTable() {
        return TargetTable;
    }

    public void setTargetTable(String targetTable) {
        TargetTable = targetTable;
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getTimeCount() {
        return TimeCount;
    }

    public void setTimeCount(String timeCount) {
        TimeCount = timeCount;
    }

    public String getTotalSubjectNum() {
        return TotalSubjectNum;
    }

    public void setTotalSubjectNum(String totalSubjectNum) {
        TotalSubjectNum = totalSubjectNum;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getPassMark() {
        return PassMark;
    }

    public void setPassMark(String passMark) {
        PassMark = passMark;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getIsWarn() {
        return IsWarn;
    }

    public void setIsWarn(String isWarn) {
        IsWarn = isWarn;
    }

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String warnTime) {
        WarnTime = warnTime;
    }


    public String getOffLineMsg() {
        return OffLineMsg;
    }

    public void setOffLineMsg(String offLineMsg) {
        OffLineMsg = offLineMsg;
    }

    /**
     * Returns the raw status string, not stateStr.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getRecognitionNum() {
        return RecognitionNum;
    }

    public void setRecognitionNum(String recognitionNum) {
        RecognitionNum = recognitionNum;
    }

    public String getPhotoSeconds() {
        return PhotoSeconds;
    }

    public void setPhotoSeconds(String photoSeconds) {
        PhotoSeconds = photoSeconds;
    }

    public String getValidateCount() {
        return ValidateCount;
    }

    public void setValidateCount(String validateCount) {
        ValidateCount = validateCount;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getReviseTime() {
        return ReviseTime;
    }

    public void setReviseTime(String reviseTime) {
        ReviseTime = reviseTime;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getUseTimeCount() {
        return UseTimeCount;
    }

    public void setUseTimeCount(String useTimeCount) {
        UseTimeCount = useTimeCount;
    }

    public String getIsExam() {
        return IsExam;
    }

    public void setIsExam(String isExam) {
        IsExam = isExam;
    }

    public String getIsStudy() {
        return IsStudy;
    }

    public void setIsStudy(String isStudy) {
        IsStudy = isStudy;
    }

    public String getIsStart() {
        return IsStart;
    }

    public void setIsStart(String isStart) {
        IsStart = isStart;
    }

    public String getTipMsg() {
        return TipMsg;
    }

    public void setTipMsg(String tipMsg) {
        TipMsg = tipMsg;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getIsExpire() {
        return IsExpire;
    }

    /**
     * Stores the expiry flag as given; whether retakes or time limits have run out is decided by
     * whoever sets it.
     */
    public void setIsExpire(String isExpire) {
        IsExpire = isExpire;
    }

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

    public String getUserAccuracy() {
        return UserAccuracy;
    }

    public void setUserAccuracy(String userAccuracy) {
        UserAccuracy = userAccuracy;
    }

    public String getExamFee() {
        return ExamFee;
    }

    public void setExamFee(String examFee) {
        ExamFee = examFee;
    }

    public String getFreeCount() {
        return FreeCount;
    }

    public void setFreeCount(String freeCount) {
        FreeCount = freeCount;
    }

    public String getResitExamCount() {
        return ResitExamCount;
    }

    public void setResitExamCount(String resitExamCount) {
        ResitExamCount = resitExamCount;
    }

    public String getFaceCount() {
        return FaceCount;
    }

    /**
     * Face-verification count, kept as text like the other counts.
     */
    public void setFaceCount(String faceCount) {
        FaceCount = faceCount;
    }
}
