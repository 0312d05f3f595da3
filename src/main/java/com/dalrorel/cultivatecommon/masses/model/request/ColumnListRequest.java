/*
 * Paged query for content columns, narrowed by organization, column title, resource type and a
 * time window. PageIndex and PageSize are ints that are 0 until set, so a caller sets both before
 * sending.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class ColumnListRequest {

    /**
     * An int that defaults to 0 when no specific column is asked for.
     */
    private int ID;

    /**
     * Kept as a String, unlike the int ID above.
     */
    private String OrganizationID;

    private String ColumnTitle;

    //资源类型 1-资源库 2-在线课程
    private int FileType;

    /**
     * Goes out as whatever the caller sets; nothing here checks that it is positive.
     */
    private int PageIndex;

    private int PageSize;

    /**
     * StartTime and EndTime have setters but no getters, so code that reads fields through getters
     * cannot read them back.
     */
    private String StartTime;

    private String EndTime;

    public String getColumnTitle() {
        return ColumnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        ColumnTitle = columnTitle;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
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

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        // The field comment lists 1 for the resource library and 2 for online courses; an unset
        // value is 0.
        FileType = fileType;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
