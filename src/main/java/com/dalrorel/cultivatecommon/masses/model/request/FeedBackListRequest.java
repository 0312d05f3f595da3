/*
 * Setter-only holder for reply-state, paging and time-range filters; unset fields stay null or 0.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 问题反馈列表查询
 */
public class FeedBackListRequest {
    private String UserCode;
    /**
     * An int flag, so leaving it unset sends the same 0 as setting 0.
     */
    private int IsReply;
    private int PageIndex;
    private int PageSize;
    /**
     * Start and end times are plain text; no ordering between them is checked.
     */
    private String StartTime;
    private String EndTime;

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setIsReply(int IsReply) {
        this.IsReply = IsReply;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
}
