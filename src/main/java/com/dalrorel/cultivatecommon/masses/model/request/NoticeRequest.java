/*
 * Setter-only query holder; strings stay null and the three ints stay 0 unless set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 文字通知查询
 */
public class NoticeRequest {
    private String ID;
    private String NoticeTitle;
    /**
     * NoticeType is text, not a numeric code.
     */
    private String NoticeType;
    private String OrganizationID;
    private int Platform;
    /**
     * PageIndex and PageSize default to 0 when not set.
     */
    private int PageIndex;
    private int PageSize;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNoticeTitle(String NoticeTitle) {
        this.NoticeTitle = NoticeTitle;
    }

    public void setNoticeType(String NoticeType) {
        this.NoticeType = NoticeType;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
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
}
