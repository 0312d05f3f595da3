/*
 * Setter-only holder of fourteen filter, paging and identity fields, shared by course and message
 * list queries. Every int defaults to 0 and every String to null, so a caller sets only the
 * filters its query uses. Nothing in the class reads the fields back or checks their values.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 培训课程 / 消息列表查询
 */
public class OnLineTrainRequest {
    private String Flag;
    private int Platform;
    private int PageIndex;
    private int PageSize;
    /**
     * IsCurrent, IsRelease and IsEpire are int flags; leaving one unset is the same as setting it
     * to 0.
     */
    private int IsCurrent;
    private int IsRelease;
    /**
     * Spelled IsEpire, with its setter matching that spelling.
     */
    private int IsEpire;
    /**
     * Start and end times are strings; the class checks neither format nor order.
     */
    private String StartTime;
    private String EndTime;
    private String LessonName;
    /**
     * LessonID and TrainTypeID are ints, while OrganizationID and UserCode are Strings.
     */
    private int LessonID;
    private int TrainTypeID;
    private String OrganizationID;
    private String UserCode;

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public void setPlatform(int Platform) {
        this.Platform = Platform;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setIsCurrent(int IsCurrent) {
        this.IsCurrent = IsCurrent;
    }

    public void setIsRelease(int IsRelease) {
        this.IsRelease = IsRelease;
    }

    public void setIsEpire(int IsEpire) {
        this.IsEpire = IsEpire;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setLessonName(String LessonName) {
        this.LessonName = LessonName;
    }

    public void setLessonID(int LessonID) {
        this.LessonID = LessonID;
    }

    public void setTrainTypeID(int TrainTypeID) {
        this.TrainTypeID = TrainTypeID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}
