/*
 * Setter-only list query mixing String and int filters. Ints stay 0 and strings null when not set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 安全资讯列表查询
 */
public class HomeConListRequest {
    /**
     * Flag is text, not a boolean.
     */
    private String Flag;
    private int Platform;
    private int PageIndex;
    private int PageSize;
    /**
     * TypeID and SafetyId are ints, 0 unless set.
     */
    private int TypeID;
    private int SafetyId;
    /**
     * OrganizationID is a String here, unlike the int field of the same name in
     * DatabaseDataRequest.
     */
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

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public void setSafetyId(int SafetyId) {
        this.SafetyId = SafetyId;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}
