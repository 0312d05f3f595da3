/*
 * Holds the filters of a paged study-detail query: organization, lesson name, exam ID, user name
 * and a Flag string, plus page index and page size. The class name begins in lowercase, so
 * references must spell it studyDetailRequest exactly.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class studyDetailRequest {
    /**
     * 组织编号
     */
    private String OrganizationID;

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    /**
     * 课程名称
     */
    private String LessonName;
    /**
     * 考试的ID
     */
    private String ExamId;

    /**
     * 用户姓名
     */
    private String UserName;

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * The page fields are declared further down. As ints they read 0 until set, and no positive
     * range is enforced.
     */
    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * 页码
     */
    private int PageIndex;
    /**
     * 每页条数
     */
    private int PageSize;

    /**
     * Flag is free text, and no fixed values are checked here.
     */
    private String Flag;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }
}
