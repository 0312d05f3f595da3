/*
 * Paging parameters for list requests: a page index, a page size, a flag and a platform number.
 * The constructor presets Flag to "pagelist", PageSize to 10 and platform to 1, and PageIndex
 * stays 0 until setPageIndex is called.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class BaseMultiRequest {
    private static final String FLAG = "pagelist";
    private static final int PAGESIZE = 10;
    private int PageIndex;
    private int PageSize;
    private String Flag;
    private int platform = 1;//平台

    public BaseMultiRequest() {
        this.setFlag(FLAG);
        this.setPageSize(PAGESIZE);
        this.setPlatform(1);
    }

    public int getPageIndex() {
        return this.PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    /**
     * Returns the fixed default of 10, not the current PageSize after setPageSize.
     */
    public static int getPAGESIZE() {
        return PAGESIZE;
    }

    public String getFlag() {
        return this.Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public int getPageSize() {
        return this.PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
