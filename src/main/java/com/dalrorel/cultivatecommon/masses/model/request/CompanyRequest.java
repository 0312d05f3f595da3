/*
 * Setter-only holder for eight filter and paging fields. Nothing in the class reads them back, and
 * it applies no defaults beyond Java's.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 企业列表查询
 */
public class CompanyRequest {
    /**
     * FID and ID are separate strings; setting one leaves the other null.
     */
    private String FID;
    private String ID;
    private String IndustryType;
    private String OrgID;
    private String OrganizationName;
    /**
     * Platform, PageIndex and PageSize are ints, so unset means 0, not absent.
     */
    private int Platform;
    private int PageIndex;
    private int PageSize;

    public void setFID(String FID) {
        this.FID = FID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIndustryType(String IndustryType) {
        this.IndustryType = IndustryType;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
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
