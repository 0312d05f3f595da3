/*
 * A write-only holder of nine String fields, set through setters and never read back by shown
 * code. It is not Serializable, unlike UserInfo. Fields left unset stay null.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

/**
 * 注册时提交的用户信息
 */
public class UserJson {
    private String OrganizationID;
    private String Level;
    private String OrgID;
    /**
     * OrgName and OrganizationName are separate fields; each needs its own setter call.
     */
    private String OrgName;
    private String OrganizationName;
    private String Phone;
    private String UserName;
    /**
     * Kept as text, so any date or time format is the caller's choice.
     */
    private String LimitedTime;
    private String HomeAddress;

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setLimitedTime(String LimitedTime) {
        this.LimitedTime = LimitedTime;
    }

    public void setHomeAddress(String HomeAddress) {
        this.HomeAddress = HomeAddress;
    }
}
