/*
 * A Serializable bean of fifteen String fields, each with a plain getter and setter, so it can
 * travel in a Bundle as a serializable extra. No field is checked or converted: each stays null
 * until set and returns exactly what was stored. Flags and codes such as Sex, IsAdmin and Level
 * are text, so callers must compare them as strings.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import java.io.Serializable;

/**
 * 登录用户, 由登录应答 ResultJson.UserInfo 解析; Account、Password 是本地记下的登录账号和密码
 */
public class UserInfo implements Serializable {
    /**
     * UserCode and UserID are separate fields; setting one leaves the other unchanged.
     */
    private String UserCode;
    private String UserID;
    private String UserName;
    private String UserPhoto;
    /**
     * OrganizationID and OrgID are independent too, and neither is derived from OrganizationName.
     */
    private String OrganizationID;
    private String OrgID;
    private String OrganizationName;
    private String IDCard;
    private String Phone;
    private String Sex;
    /**
     * A String, not a boolean, so a check compares text.
     */
    private String IsAdmin;
    private String Level;
    private String ThirdPartyOpenID;
    /**
     * Account and Password are ordinary fields, so they are written and read by serialization
     * along with the rest.
     */
    private String Account;
    private String Password;

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(String IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getThirdPartyOpenID() {
        return ThirdPartyOpenID;
    }

    public void setThirdPartyOpenID(String ThirdPartyOpenID) {
        this.ThirdPartyOpenID = ThirdPartyOpenID;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
