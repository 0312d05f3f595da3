/*
 * Holds one record as a flat set of text fields. Each value can be written and read either through
 * the public field or through its getter and setter pair, and both reach the same storage. Every
 * field is a String, so counts, flags, times and points are kept as text. Any caller that needs a
 * number or a boolean must parse the value itself and handle null for anything never set. The last
 * six properties are private and can be reached only through their accessors.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * Because the class is Serializable, any field added here must itself be Serializable, or writing
 * an instance fails with NotSerializableException. Default serialization also matches fields by
 * name, so renaming one stops previously written data from filling it.
 */
public class ColumnResult implements Serializable {

    /**
     * CompanyID
     */
    public String CompanyID;

    /**
     * CompanyName
     */
    public String CompanyName;

    /**
     * ID
     */
    public String ID;

    /**
     * ColumnTitle
     */
    public String ColumnTitle;

    /**
     * Describe
     */
    public String Describe;

    /**
     * Teacher
     */
    public String Teacher;

    /**
     * ColumnType
     */
    public String ColumnType;

    /**
     * FileType
     */
    public String FileType;

    /**
     * VideoID
     */
    public String VideoID;

    /**
     * VideoUrl
     */
    public String VideoUrl;

    /**
     * VideoLength
     */
    public String VideoLength;

    /**
     * FileSize
     */
    public String FileSize;

    /**
     * ImgUrl
     */
    public String ImgUrl;

    /**
     * Target
     */
    public String Target;

    /**
     * Content
     */
    public String Content;

    /**
     * Points
     */
    public String Points;

    /**
     * IsWarn
     */
    public String IsWarn;

    /**
     * WarnTime
     */
    public String WarnTime;

    /**
     * StartTime
     */
    public String StartTime;

    /**
     * EndTime
     */
    public String EndTime;

    /**
     * Grade
     */
    public String Grade;

    /**
     * Visitors
     */
    public String Visitors;

    /**
     * Collects
     */
    public String Collects;

    /**
     * Votes
     */
    public String Votes;

    /**
     * Remark
     */
    public String Remark;

    /**
     * IsCollect
     */
    public String IsCollect;

    /**
     * IsVote
     */
    public String IsVote;

    /**
     * IsVisit
     */
    public String IsVisit;

    /**
     * IsShow
     */
    public String IsShow;

    /**
     * CreationTime
     */
    public String CreationTime;

    /**
     * This field is public like the ones above, so assigning it directly and calling setIsComment
     * have the same effect.
     */
    public String IsComment;

    public String VotePoints;//投票积分

    public String CommentPoints;//点评积分

    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * The parameter differs from the field only in case, so the unqualified assignment reaches the
     * field. If the parameter were renamed to CompanyID, this line would assign the parameter to
     * itself and leave the field unchanged. Most setters below follow the same pattern.
     */
    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getID() {
        return ID;
    }

    /**
     * Here the parameter has exactly the field's name, so the this. prefix is required. Without
     * it, the parameter would be assigned to itself and the field would stay null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getColumnTitle() {
        return ColumnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        ColumnTitle = columnTitle;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getColumnType() {
        return ColumnType;
    }

    public void setColumnType(String columnType) {
        ColumnType = columnType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoLength() {
        return VideoLength;
    }

    public void setVideoLength(String videoLength) {
        VideoLength = videoLength;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * The value comes back as text, so a caller adding points together must parse it and handle
     * null when it was never set.
     */
    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    /**
     * Flag-like values such as this one are Strings, not booleans. Their unset value is therefore
     * null rather than false, and checks must compare against the text the producer supplies.
     */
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

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String visitors) {
        Visitors = visitors;
    }

    public String getCollects() {
        return Collects;
    }

    public void setCollects(String collects) {
        Collects = collects;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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

    public String getIsVisit() {
        return IsVisit;
    }

    public void setIsVisit(String isVisit) {
        IsVisit = isVisit;
    }

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }

    public String getVotePoints() {
        return VotePoints;
    }

    public void setVotePoints(String votePoints) {
        VotePoints = votePoints;
    }

    public String getCommentPoints() {
        return CommentPoints;
    }

    public void setCommentPoints(String commentPoints) {
        CommentPoints = commentPoints;
    }

    /**
     * These six properties are private, unlike the public fields above, so other classes can read
     * and write them only through their getters and setters.
     */
    private String PicturesSeconds;
    private String ValidateCount;
    private String FaceCount;
    private String IsSubmit;
    private String ExamState;

    public String getPicturesSeconds() {
        return PicturesSeconds;
    }

    public void setPicturesSeconds(String picturesSeconds) {
        PicturesSeconds = picturesSeconds;
    }

    public String getValidateCount() {
        return ValidateCount;
    }

    public void setValidateCount(String validateCount) {
        ValidateCount = validateCount;
    }

    public String getFaceCount() {
        return FaceCount;
    }

    public void setFaceCount(String faceCount) {
        FaceCount = faceCount;
    }

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }

    public String getExamState() {
        return ExamState;
    }

    public void setExamState(String examState) {
        ExamState = examState;
    }

    /**
     * This getter reads ExamTimeLength, which is declared after it. Java lets methods use an
     * instance field declared later in the class body, so the order has no effect.
     */
    public String getExamTimeLength() {
        return ExamTimeLength;
    }

    public void setExamTimeLength(String examTimeLength) {
        ExamTimeLength = examTimeLength;
    }

    /**
     * Although declared last, this is an ordinary instance field. Like the others, it stays null
     * until setExamTimeLength is called.
     */
    private String ExamTimeLength;

}
