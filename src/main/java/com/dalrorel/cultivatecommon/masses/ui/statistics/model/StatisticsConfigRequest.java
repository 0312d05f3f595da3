/*
 * Holds the query fields for a statistics configuration request, set only through setters. Gson
 * uses field names as JSON keys, so these capitalised names are the keys sent.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

/**
 * 统计配置查询
 */
public class StatisticsConfigRequest {
    private String ID;
    private String Title;
    private String Sign;
    private String IsStart;
    /**
     * Platform, PageIndex and PageSize are primitives, so unset ones still serialise as 0.
     */
    private int Platform;
    private int PageIndex;
    private int PageSize;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public void setIsStart(String IsStart) {
        this.IsStart = IsStart;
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
