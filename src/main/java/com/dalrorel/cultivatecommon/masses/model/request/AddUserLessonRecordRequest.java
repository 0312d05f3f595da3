/*
 * Request body that records how long a user spent on a course resource. All six fields are
 * Strings, so durations, type codes and ids are sent exactly as the caller formats them.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class AddUserLessonRecordRequest {

    //用户浏览资源时长
    private String BrowTimeCount;
    //资源类型
    private String FunType;
    /**
     * No comment on this field; it identifies the user the time is recorded for and is stored
     * unchecked.
     */
    private String UserCode;
    //课程编码
    private String CourseID;
    //接口码
    private String flag;
    //试卷答题时间
    private String userTimeCount;

    public String getBrowTimeCount() {
        return BrowTimeCount;
    }

    /**
     * Takes a ready-made string, so a caller turning a millisecond count into text chooses the
     * unit it sends.
     */
    public void setBrowTimeCount(String browTimeCount) {
        BrowTimeCount = browTimeCount;
    }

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

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Backed by the lowercase field flag, while most sibling requests name this field Flag; the
     * getter and setter names are the same either way.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserTimeCount() {
        return userTimeCount;
    }

    /**
     * The exam-answering time travels separately from BrowTimeCount, so a request can carry either
     * one or both.
     */
    public void setUserTimeCount(String userTimeCount) {
        this.userTimeCount = userTimeCount;
    }
}
