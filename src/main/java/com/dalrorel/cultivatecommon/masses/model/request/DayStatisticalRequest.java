/*
 * Paged query for daily study statistics, filtered by organization, lesson name, date and user
 * name. The date is held as a String, so the caller must format it in the form the server parses.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * The block comment below gives server column limits: 50 characters for organization and user
 * name, 500 for lesson name, and a date for theDate.
 */
public class DayStatisticalRequest {
    /*[OrganizationID]-varchar(50), -- 参加学习部门
[LessonName]-varchar(500),-- 课程名称
    [theDate]-date, -- 日期
    [UserName]varchar(50 -- 用户名)
    PageSize:每页大小
    PageIndex:页码*/

    private String OrganizationID;
    private String LessonName;
    /**
     * Named in lowercase, unlike the other fields, to match theDate in the column list above.
     */
    private String theDate;
    private String UserName;
    /**
     * PageSize and PageIndex are ints defaulting to 0, so a caller must set both to get a real
     * page.
     */
    private int PageSize;
    private int PageIndex;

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

    public String getTheDate() {
        return theDate;
    }

    public void setTheDate(String theDate) {
        this.theDate = theDate;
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
