/*
 * Setter-only holder of paging and filter fields. Numeric fields default to 0 and strings to null
 * when not set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 轮播图查询
 */
public class BannerInfoRequest {
    /**
     * Stays 0 unless set, the same as setting 0 explicitly.
     */
    private int Platform;
    private String FunCode;
    private String Location;
    private String ID;
    private String Name;
    private int PageIndex;
    /**
     * PageSize also stays 0 if never set.
     */
    private int PageSize;

    public void setPlatform(int Platform) {
        this.Platform = Platform;
    }

    public void setFunCode(String FunCode) {
        this.FunCode = FunCode;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }
}
