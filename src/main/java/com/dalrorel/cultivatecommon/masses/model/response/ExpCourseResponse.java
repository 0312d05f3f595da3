/*
 * Holds one course record as a mutable, Serializable bean whose values are read and replaced
 * through getter and setter pairs, plus one public flag that callers use directly. Almost every
 * value is a String, including ones that look like counts, durations and yes/no markers, so
 * nothing here parses or checks them and an unset value reads as null. The only non-String members
 * are the int ID, which starts at 0, and the boolean isFrist, which starts at false.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;


public class ExpCourseResponse implements Serializable{



    /**
     * Public and without accessors, so callers read and write it directly; a new instance holds
     * false until it is set.
     */
    public boolean isFrist;
    /**
     * Kept as text, so a caller that needs a number must parse it: Integer.parseInt("90") gives
     * 90, while null or non-numeric text throws NumberFormatException.
     */
    private String SeeSeconds;
    /**
     * This and the other Is-prefixed fields are Strings, not booleans, so a test on them compares
     * text, and a missing value is null rather than false.
     */
    private String IsStudy;
    private String StudyTimeCount;
    private String IsComment;
    private String IsComplete;
    private String IsCollect;
    private String IsVote;
    /**
     * A primitive int, so an instance that was never given an ID reports 0 instead of null, and
     * that cannot be told apart from a real ID of 0.
     */
    private int ID;
    private String Title;
    private String Describe;
    private String CourseType;
    private String LessonID;
    private String LessonName;
    private String ExpertID;
    private String ExpertName;
    private String VideoUrl;
    private String VideoLength;
    private String ImgUrl;
    private String FileType;
    private String Grade;
    /**
     * Visitors, Studys, Collects and Votes are counts stored as text. Changing one means parsing
     * it, adjusting it and writing the result back through its setter as a String.
     */
    private String Visitors;
    private String Studys;
    private String Collects;
    private String Votes;
    private String IsRecommend;
    private String Sort;

    public String getSeeSeconds() {
        return SeeSeconds;
    }

    public void setSeeSeconds(String seeSeconds) {
        SeeSeconds = seeSeconds;
    }

    public String getIsStudy() {
        return IsStudy;
    }

    public void setIsStudy(String isStudy) {
        IsStudy = isStudy;
    }

    public String getStudyTimeCount() {
        return StudyTimeCount;
    }

    public void setStudyTimeCount(String studyTimeCount) {
        StudyTimeCount = studyTimeCount;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }

    public String getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(String isComplete) {
        IsComplete = isComplete;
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

    /**
     * Declared among the accessors but an ordinary instance field like the rest; it defaults to
     * null and is written by Java serialization.
     */
    private String Remark;

    public int getID() {
        return ID;
    }

    /**
     * Uses this.ID because the parameter has the same name as the field. The other setters can
     * assign directly because their parameters differ in case.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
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

    public String getExpertID() {
        return ExpertID;
    }

    public void setExpertID(String expertID) {
        ExpertID = expertID;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String expertName) {
        ExpertName = expertName;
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

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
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

    public String getStudys() {
        return Studys;
    }

    public void setStudys(String studys) {
        Studys = studys;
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

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
