/*
 * Setter-only exam list query with ten fields. Unset ints are 0 and unset strings null, so a
 * caller fills only the filters it needs.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 考试列表查询
 */
public class OverdueExamRequest {
    private int PageIndex;
    private int PageSize;
    private int Platform;
    private String OrganizationID;
    private String StartTime;
    private String EndTime;
    /**
     * Type is an int; 0 when unset.
     */
    private int Type;
    /**
     * ExamId ends in a lowercase "d", unlike ActivityID or LessonID in the other requests.
     */
    private int ExamId;
    /**
     * ExamName and ExamId are independent filters; setting one does not clear the other.
     */
    private String ExamName;
    private String UserCode;

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setPlatform(int Platform) {
        this.Platform = Platform;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setExamId(int ExamId) {
        this.ExamId = ExamId;
    }

    public void setExamName(String ExamName) {
        this.ExamName = ExamName;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}
