/*
 * Describes one video or lesson entry in a course listing: playback data, course and lesson ids,
 * exam and payment flags, counters and study progress. Except for StudyTimeCount, every value is
 * held as a String, including counts, seconds and flag codes, so readers compare or parse text.
 * Identity rests on VideoID alone, because equals and hashCode both read it through getVideoID,
 * which lets hash-based collections deduplicate entries by id. Many fields are public and also
 * have accessors that only assign or return, so writing a field directly has the same effect as
 * calling its setter.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization can write instances out as they stand.
 */
public class VideoListModel implements Serializable {

    /**
     * This is the only key used by equals and hashCode. If it changes while the instance is in a
     * HashSet or used as a HashMap key, the entry stays filed under the old hash and lookups miss
     * it.
     */
    public String VideoID;
    private String Describe;
    /**
     * The URL is stored as given; nothing here checks its format.
     */
    private String VideoUrl;
    private String VideoLength;
    private String CourseType;
    private String FileType;
    public String CourseFee;
    private String Target;
    public String Points;
    private String Teacher;
    public String Receives;
    private String GainIntegral;
    private String WarnTime;
    /**
     * StartTime and EndTime are free-form strings, and no method here checks that the start comes
     * before the end.
     */
    private String StartTime;
    private String EndTime;
    private String Grade;
    private String Visitors;
    private String Studys;
    private String Collects;
    private String Votes;
    public String CreatorId;
    public String CreationTime;
    private String Remark;
    public String Sort;
    public String IsValid;

    /**
     * PicturesSeconds is a separate field from PhotoSeconds further down, and setting one does not
     * change the other.
     */
    public String PicturesSeconds;
    public String FaceCount;
    public String FileSize;
    /**
     * IsPay and PayTip are set independently; nothing here derives the tip from the flag.
     */
    public String IsPay;
    public String IsCollect;
    public String IsVote;
    public String IsStudy;
    public String PayTip;
    /**
     * Likewise, IsStart and StartTip are unrelated as far as this class is concerned.
     */
    public String IsStart;
    public String StartTip;
    /**
     * This is the one primitive field, so it reads 0 rather than null until it is set.
     */
    public int StudyTimeCount;//学习中已经学习的时长

    private String CommentObjectID;//视频id
    private String ObjectFID;//视频所在列表的id（courseid）
    /**
     * Held as a String, so the codes match as text, for example "6".equals(getType()), not through
     * an int comparison.
     */
    private String Type;//视频类型 6课程详情、4列表
    private String CourseName;

    /**
     * Returns the String hash of VideoID, so two models whose VideoID is "12" hash alike whatever
     * their other fields hold. A null VideoID throws NullPointerException here.
     */
    @Override
    public int hashCode()

    {
        return getVideoID().hashCode();
    }

    /**
     * Compares by VideoID only. Against another model it compares the two ids, so models with ids
     * "12" and "12" are equal even if their titles differ. Against any other object it calls
     * VideoID.equals(obj), so equals("12") is true for a model whose id is "12", and equals(null)
     * is false. A null VideoID on this instance throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj)

    {
        if (obj instanceof VideoListModel) {
            return getVideoID().equals(((VideoListModel) obj).getVideoID());
        }
        return getVideoID().equals(obj);
    }

    public String getCommentObjectID() {
        return CommentObjectID;
    }

    public void setCommentObjectID(String commentObjectID) {
        CommentObjectID = commentObjectID;
    }

    public String getObjectFID() {
        return ObjectFID;
    }

    public void setObjectFID(String objectFID) {
        ObjectFID = objectFID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    /**
     * A value such as "30,90" stands for two capture points, at 30 and 90 seconds; getPhotoSeconds
     * returns it unsplit.
     */
    private String PhotoSeconds;//挂件序号截图 单位填写秒/s 多个请用 , 分隔
    private String Shares;//分享次数

    public String getShares() {
        return Shares;
    }

    public void setShares(String shares) {
        Shares = shares;
    }

    /**
     * This is a separate field from IsFree, declared further down, and setting one leaves the
     * other unchanged.
     */
    public String IsHaveExam;//1.有考试 2.无考试, (实际为isfree)
    private String ValidateCount;

    /**
     * Reads ExamID, which is declared below. Java resolves fields across the whole class, so the
     * declaration order here has no effect.
     */
    public String getExamID() {
        return ExamID;
    }

    public void setExamID(String examID) {
        ExamID = examID;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    private String ExamID;
    private String ExamName;

    public String getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(String isComplete) {
        IsComplete = isComplete;
    }

    public String getIsCurrent() {
        return IsCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        IsCurrent = isCurrent;
    }

    /**
     * The value is held as text, so a completion check is a string match such as
     * "1".equals(getIsComplete()).
     */
    private String IsComplete;//主课程；0.未完成 1.完成 2.试听  次课程：0.未学习1.学习(是否是"当前学习"  1.已学习 2.未学习)
    private String IsCurrent;

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    private String TeacherID;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * CourseID and LessonID are separate keys that equality ignores, so two rows with the same
     * VideoID but different lessons count as equal.
     */
    private String CourseID;//课程ID
    private String LessonID;//次课程ID
    public String CompanyID;//企业ID/机构ID
    /**
     * Stored as one joined string, for example "3,7" for groups 3 and 7; splitting it is left to
     * the reader.
     */
    public String GroupIDs;//组ID,多个用逗号分隔
    public String CompanyName;//企业全称
    private String CourseTitle;//课程标题
    private String LessonName;

    private String Content;
    private String IsWarn;
    private String IsExam;
    private String RecognitionNum;
    private String SeeSeconds;

    public String getValidateCount() {
        return ValidateCount;
    }

    public void setValidateCount(String validateCount) {
        ValidateCount = validateCount;
    }

    public String getExamList() {
        return ExamList;
    }

    public void setExamList(String examList) {
        ExamList = examList;
    }

    /**
     * Kept as raw text; nothing here parses or validates it, so getExamList returns exactly what
     * was set.
     */
    private String ExamList;//试题列表 JSON格式

    public String getIsWarn() {
        return IsWarn;
    }

    public void setIsWarn(String isWarn) {
        IsWarn = isWarn;
    }

    public String getIsExam() {
        return IsExam;
    }

    public void setIsExam(String isExam) {
        IsExam = isExam;
    }

    public String getRecognitionNum() {
        return RecognitionNum;
    }

    public void setRecognitionNum(String recognitionNum) {
        RecognitionNum = recognitionNum;
    }

    public String getSeeSeconds() {
        return SeeSeconds;
    }

    public void setSeeSeconds(String seeSeconds) {
        SeeSeconds = seeSeconds;
    }

    public String getGainIntegral() {
        return GainIntegral;
    }

    public void setGainIntegral(String gainIntegral) {
        GainIntegral = gainIntegral;
    }

    public String getPhotoSeconds() {
        return PhotoSeconds;
    }

    public void setPhotoSeconds(String photoSeconds) {
        PhotoSeconds = photoSeconds;
    }

    /**
     * Unlike the other accessors, this pair uses int, so a caller holding the value as a String
     * must convert it before calling setStudyTimeCount.
     */
    public int getStudyTimeCount() {
        return StudyTimeCount;
    }

    public void setStudyTimeCount(int studyTimeCount) {
        StudyTimeCount = studyTimeCount;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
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

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getGroupIDs() {
        return GroupIDs;
    }

    public void setGroupIDs(String groupIDs) {
        GroupIDs = groupIDs;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        CourseTitle = courseTitle;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String Teacher) {
        this.Teacher = Teacher;
    }

    /**
     * Backs hashCode and equals, which call this getter rather than reading the field directly.
     */
    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String VideoID) {
        this.VideoID = VideoID;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getVideoLength() {
        return VideoLength;
    }

    public void setVideoLength(String VideoLength) {
        this.VideoLength = VideoLength;
    }

    public String getCourseType() {
        return CourseType;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    public void setCourseType(String CourseType) {
        this.CourseType = CourseType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getCourseFee() {
        return CourseFee;
    }

    public void setCourseFee(String CourseFee) {
        this.CourseFee = CourseFee;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String Target) {
        this.Target = Target;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String Points) {
        this.Points = Points;
    }

    public String getReceives() {
        return Receives;
    }

    public void setReceives(String Receives) {
        this.Receives = Receives;
    }

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String WarnTime) {
        this.WarnTime = WarnTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String Visitors) {
        this.Visitors = Visitors;
    }

    public String getStudys() {
        return Studys;
    }

    public void setStudys(String Studys) {
        this.Studys = Studys;
    }

    public String getCollects() {
        return Collects;
    }

    public void setCollects(String Collects) {
        this.Collects = Collects;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String Votes) {
        this.Votes = Votes;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String IsPay) {
        this.IsPay = IsPay;
    }

    public String getPicturesSeconds() {
        return PicturesSeconds;
    }

    public void setPicturesSeconds(String PicturesSeconds) {
        this.PicturesSeconds = PicturesSeconds;
    }

    public String getFaceCount() {
        return FaceCount;
    }

    public void setFaceCount(String FaceCount) {
        this.FaceCount = FaceCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    private String ImgUrl;

    /**
     * TargetTable, TargetId and TargetCode are set and read independently. Nothing here keeps them
     * consistent with one another or with the video ids.
     */
    private String TargetTable;
    public String TargetId;
    public String TargetCode;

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

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public String getIsVote() {
        return IsVote;
    }

    public void setIsVote(String isVote) {
        IsVote = isVote;
    }

    public String getIsStudy() {
        return IsStudy;
    }

    public void setIsStudy(String isStudy) {
        IsStudy = isStudy;
    }

    public String getPayTip() {
        return PayTip;
    }

    public void setPayTip(String payTip) {
        PayTip = payTip;
    }

    public String getIsStart() {
        return IsStart;
    }

    public void setIsStart(String isStart) {
        IsStart = isStart;
    }

    public String getStartTip() {
        return StartTip;
    }

    public void setStartTip(String startTip) {
        StartTip = startTip;
    }

    /**
     * These public flag fields have getters and setters below; since the setters only assign,
     * writing a field directly is equivalent.
     */
    public String FunType;
    public String IsAgainLearn;
    public String IsComment;

    public String IsExpire;
    public String IsFree;

    /**
     * CommentPoints and VotePoints are kept apart from Points and GainIntegral, and no method here
     * sums or compares them.
     */
    public String CommentPoints;
    public String VotePoints;

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getIsAgainLearn() {
        return IsAgainLearn;
    }

    public void setIsAgainLearn(String isAgainLearn) {
        IsAgainLearn = isAgainLearn;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }

    public String getIsExpire() {
        return IsExpire;
    }

    public void setIsExpire(String isExpire) {
        IsExpire = isExpire;
    }

    public String getIsHaveExam() {
        return IsHaveExam;
    }

    public void setIsHaveExam(String isHaveExam) {
        IsHaveExam = isHaveExam;
    }

    public String getIsFree() {
        return IsFree;
    }

    public void setIsFree(String isFree) {
        IsFree = isFree;
    }

    public String getCommentPoints() {
        return CommentPoints;
    }

    public void setCommentPoints(String commentPoints) {
        CommentPoints = commentPoints;
    }

    public String getVotePoints() {
        return VotePoints;
    }

    public void setVotePoints(String votePoints) {
        VotePoints = votePoints;
    }

}
