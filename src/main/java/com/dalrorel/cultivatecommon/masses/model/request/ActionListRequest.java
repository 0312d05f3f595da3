/*
 * Setter-only query holder; fields left unset keep Java defaults, null for text and 0 for numbers.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 活动列表查询
 */
public class ActionListRequest {
    /**
     * A long, unlike the String IDs in other requests.
     */
    private long ActivityID;
    private String ActivityName;
    private String StartTime;
    private String EndTime;
    /**
     * Unset, this stays 0.
     */
    private int PageIndex;

    public void setActivityID(long ActivityID) {
        this.ActivityID = ActivityID;
    }

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }
}
