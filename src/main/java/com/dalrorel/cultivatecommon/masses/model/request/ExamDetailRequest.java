/*
 * Paged query for exam detail rows, filtered by lesson name, exam id and user name, and scoped by
 * organization and the interface code in Flag. The page fields are ints and the rest are Strings.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class ExamDetailRequest {
/*[LessonName] -varchar(500), -- 课程名称
 [ExamId] -varchar(50), -- 课程包ID
 [UserName]-varchar(50),用户名
 [Flag] varchar(100), -- 接口码（YOUR_INTERFACE_CODE）
 PageSize  -- 每页大小
  PageIndex   --页码*/

    private String LessonName;
    /**
     * The block comment above calls this a course-package id, although the field is named ExamId.
     */
    private String ExamId;
    private String UserName;
    private int PageSize;
    private int PageIndex;
    /**
     * Holds the interface code from the block comment above; it is stored as given.
     */
    private String Flag;
    /**
     * Not listed in the block comment above, but it has a getter and setter like the other fields.
     */
    private String OrganizationID;


    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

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
}
