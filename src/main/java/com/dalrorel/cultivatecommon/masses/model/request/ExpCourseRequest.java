/*
 * Query for courses and lessons, built on BaseMultiRequest. It can filter by organization, user,
 * course or lesson id and name, expert, recommendation, course type, file type and completion
 * state. Fields left unset keep Java defaults: 0 for ints and null for Strings. For the 1/2 flags
 * this means an unset IsRecommend or IsComplete is 0, which matches neither documented value.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiRequest;

/**
 * Extends BaseMultiRequest, so it carries whatever that base class declares besides the fields
 * below.
 */
public class ExpCourseRequest extends BaseMultiRequest {

    private int OrganizationID;
    //用户编码
    private String UserCode;
    /**
     * The explicit 0 is the same value an int field gets by default, so CourseID and LessonID
     * start at 0 either way.
     */
    private int CourseID=0;
    private int LessonID=0;
    private String LessonName;
    //课程标题
    private String CourseTitle;
    //专家ID
    private int ExpertID;
    //专家名称
    private String ExpertName;
   //是否为推荐数据(1-是，2-否)
    private int IsRecommend;
    //课程类型（1-自开发，2-大学堂，3-好课联盟）
    private int CourseType;
    /**
     * An int without a comment; unset it is 0.
     */
    private int FileType;
    //是否完成(1-是，2-否)
    private int IsComplete;

    /**
     * A String here, while FileType just above is an int.
     */
    private String FunType;



    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        // The field comment lists 1 for self-developed, 2 for the university hall and 3 for the
        // course alliance; 0 results when unset.
        CourseType = courseType;
    }

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int organizationID) {
        OrganizationID = organizationID;
    }

    public int getCourseID() {
        return CourseID;
    }

    public void setCourseID(int courseID) {
        CourseID = courseID;
    }

    public int getLessonID() {
        return LessonID;
    }

    public void setLessonID(int lessonID) {
        LessonID = lessonID;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        CourseTitle = courseTitle;
    }

    public int getExpertID() {
        return ExpertID;
    }

    public void setExpertID(int expertID) {
        ExpertID = expertID;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String expertName) {
        ExpertName = expertName;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        // Uses 1 for yes and 2 for no, unlike IsExam in AddUserExamRequest, which uses 0 and 1.
        IsRecommend = isRecommend;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }
}
