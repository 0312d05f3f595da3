/*
 * Holds one exam entry of an exam list, covering schedule, scoring, per-user results, face-check
 * settings, payment and the organizations it applies to. Every value is a String, including
 * counts, rates and the "1"/"0" flags, so callers parse or compare text themselves. Most fields
 * are public and also have accessors, and both reach the same storage. There are two total-score
 * fields: TotalScore is read and written through its accessors, while TotailScore's setter
 * discards its argument. Equality is an overload that compares lesson IDs only.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 描述: 考试列表
 */

public class ExamListModel implements Serializable {

    public String ID;//主键
    public String CompanyID;//所属机构ID实体： [Component/CTCompanyInfo]
    public String CompanyName;//所属机构名称
    public String ExamName;//考试名称
    public String CourseIds;
    /**
     * Start and end times are kept as raw strings and never parsed here, so their format is
     * whatever the filler of this object used.
     */
    public String StartTime;//考试开始时间
    public String EndTime;//考试结束时间
    public String WarnTime;//考试预警时间
    /**
     * Minutes held as text, for example "90"; arithmetic needs an explicit parse, and null or
     * non-numeric text fails there, not here.
     */
    public String TimeCount;//考试时长（分钟）
    public String PassMark;//通过分数
    public String TotalSubjectNum;//题目数量
    public String CreatorId;//创建人
    public String CreationTime;//创建时间
    public String ExamUserCount;//参与人数
    /**
     * PassRate, ActiveRate and Average arrive already computed; this class derives none of them
     * from ExamUserCount or the scores.
     */
    public String PassRate;//合格率（已完成考试人员的合格率）
    public String ActiveRate;//活跃率
    public String Average;//平均分
    public String Remark;//备注
    public String Sort;//排序
    /**
     * Flags like this one, IsExam, IsStudy, IsStart, IsExpire and IsPay are strings, so test them
     * with "1".equals(value) rather than numeric comparison; a null flag then reads as not set.
     */
    public String IsValid;//1有效；0无效
    public String TargetTable;//附件所属表名
    public String TargetId;//附加信息目标Id
    public String TargetCode;//附加信息类别
    public String UserScore;//考试分数
    public String UseTimeCount;//考试时长
    /**
     * Starts as "" so getTotailScore returns a non-null value for a fresh object; because its
     * setter stores nothing, only a direct write to this public field can change it.
     */
    public String TotailScore = "";//考试总分
    public String IsExam;//1已考试；0未考试
    /**
     * FaceMinutes, PicturesSeconds and FaceCount are plain text, like the other numbers, with no
     * range check.
     */
    public String FaceMinutes;//间隔分钟数
    public String PicturesSeconds;//抓拍时间窗口
    public String FaceCount;//人脸错误次数
    public String IsStudy;//是否允许学习（1允许 0不允许）
    public String IsStart;//是否允许考试（1允许考数 0不允许）
    public String TipMsg;//提示消息
    public String LessonID;//课程id
    public String LessonName;//课程名称
    public String UserAccuracy;//正确率（已完成考试用户正确率）
    public String IsExpire;//是否已过期（过时），1是，0否

    public String ExamFee;//收费金额

    public String IsPay;//是否已缴费，1是0否

    /**
     * Unlike most fields this one is private, so it can only be reached through its getter and
     * setter; the comma-separated list is stored as a single unsplit string.
     */
    private String OrganizationIDs;	//适用组织Id(多个逗号隔开)

    private String OrganizationNames;	//适用组织名称


    /**
     * Returns the whole comma-separated string, for example "a,b"; splitting it into individual
     * IDs is left to the caller.
     */
    public String getOrganizationIDs() {
        return OrganizationIDs;
    }

    public void setOrganizationIDs(String organizationIDs) {
        OrganizationIDs = organizationIDs;
    }

    public String getOrganizationNames() {
        return OrganizationNames;
    }

    public void setOrganizationNames(String organizationNames) {
        OrganizationNames = organizationNames;
    }

    /**
     * Separate from TotailScore: this field does keep what setTotalScore passes, and it also
     * starts as "", though a setter call with null makes it null.
     */
    private String TotalScore = "";

    public String getTotalScore() {
        return TotalScore;
    }

    /**
     * Stores the argument as given, null included; nothing is shared with TotailScore.
     */
    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getLessonID() {
        return LessonID;
    }

    public void setLessonID(String lessonID) {
        LessonID = lessonID;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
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

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String warnTime) {
        WarnTime = warnTime;
    }

    public String getTimeCount() {
        return TimeCount;
    }

    public void setTimeCount(String timeCount) {
        TimeCount = timeCount;
    }

    /**
     * Reads the public TotailScore field, which stays "" unless code assigns the field directly,
     * because setTotailScore ignores its argument.
     */
    public String getTotailScore() {
        return TotailScore;
    }

    // 不保存传入的值
    public void setTotailScore(String totailScore) {
    }

    public String getPassMark() {
        return PassMark;
    }

    public void setPassMark(String passMark) {
        PassMark = passMark;
    }

    public String getTotalSubjectNum() {
        return TotalSubjectNum;
    }

    public void setTotalSubjectNum(String totalSubjectNum) {
        TotalSubjectNum = totalSubjectNum;
    }

    public String getCourseIds() {
        return CourseIds;
    }

    public void setCourseIds(String courseIds) {
        CourseIds = courseIds;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getExamUserCount() {
        return ExamUserCount;
    }

    public void setExamUserCount(String examUserCount) {
        ExamUserCount = examUserCount;
    }

    public String getPassRate() {
        return PassRate;
    }

    public void setPassRate(String passRate) {
        PassRate = passRate;
    }

    public String getActiveRate() {
        return ActiveRate;
    }

    public void setActiveRate(String activeRate) {
        ActiveRate = activeRate;
    }

    public String getAverage() {
        return Average;
    }

    public void setAverage(String average) {
        Average = average;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getTargetTable() {
        return TargetTable;
    }

    public void setTargetTable(String targetTable) {
        TargetTable = targetTable;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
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

    public String getFaceMinutes() {
        return FaceMinutes;
    }

    public void setFaceMinutes(String faceMinutes) {
        FaceMinutes = faceMinutes;
    }

    public String getPicturesSeconds() {
        return PicturesSeconds;
    }

    public void setPicturesSeconds(String picturesSeconds) {
        PicturesSeconds = picturesSeconds;
    }

    public String getFaceCount() {
        return FaceCount;
    }

    public void setFaceCount(String faceCount) {
        FaceCount = faceCount;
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

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    /**
     * The fee is text with no currency or number handling; IsPay is kept independently and is not
     * derived from this value.
     */
    public String getExamFee() {
        return ExamFee;
    }

    public void setExamFee(String examFee) {
        ExamFee = examFee;
    }

    public String getIsExpire() {
        return IsExpire;
    }

    public void setIsExpire(String isExpire) {
        IsExpire = isExpire;
    }

    /**
     * Takes an ExamListModel rather than an Object, so it is an overload: the compiler picks it
     * only when the argument's static type is ExamListModel, and calls through Object, such as
     * those made by collections, use the inherited identity comparison instead.
     */
    public boolean equals(ExamListModel obj) {
        if (obj == null) {
            return false;
        }
        // A null argument gives false, but an argument whose LessonID is null throws
        // NullPointerException; a null LessonID on this side just yields false. Two entries with
        // different IDs but the same LessonID compare equal.
        return obj.getLessonID().equals(LessonID);
    }
}
