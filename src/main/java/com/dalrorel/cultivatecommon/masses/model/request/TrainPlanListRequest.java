/*
 * Carries the filter and paging values of a training-plan list query. It has setters and no
 * getters, so its values cannot be read back through methods and must be taken from the fields
 * directly.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 培训计划列表查询 / 培训计划查看记录
 */
public class TrainPlanListRequest {
    private String OrganizationID;
    /**
     * Left at 0 unless its setter is called, as are PageSize, PlanType and ID.
     */
    private int PageIndex;
    private int PageSize;
    private String PlanTitle;
    private int PlanType;
    private int ID;
    private String UserCode;
    /**
     * StartTime and EndTime are plain strings; no date format is checked here.
     */
    private String StartTime;
    private String EndTime;

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setPlanTitle(String PlanTitle) {
        this.PlanTitle = PlanTitle;
    }

    public void setPlanType(int PlanType) {
        this.PlanType = PlanType;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
}
