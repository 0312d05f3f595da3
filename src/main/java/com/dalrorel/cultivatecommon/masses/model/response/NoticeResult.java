/*
 * Holds one notice as nineteen public String fields, each also reachable through a getter and a
 * setter. Because the fields are public, a direct assignment and a setter write the same storage,
 * and neither path checks or converts the value; unset fields read as null. All the fields are
 * Strings, so Java serialization of an instance writes every one of them.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;


public class NoticeResult implements Serializable{
    /**
     * Public, like every field here, so callers may bypass the accessors. Any logic later added to
     * a setter would not run for direct writes.
     */
    public String CreationTime;
    public String CompanyID;
    public String CompanyName;
    /**
     * WebUrl and FunType are declared here, but their accessors sit at the end of the class; they
     * behave the same as the rest.
     */
    public String WebUrl;
    public String FunType;
    public String ID;
    public String NoticeTitle;
    public String Describe;
    public String NoticeType;
    public String AttachImg;
    /**
     * IsWarn and WarnTime are text, so a warning check compares Strings, and a time must be parsed
     * before it can be compared.
     */
    public String IsWarn;
    public String WarnTime;
    public String StartTime;
    public String EndTime;
    /**
     * A count held as text; parse it before arithmetic. For example, "7" becomes 7, while
     * Integer.parseInt throws NumberFormatException on null.
     */
    public String Visitors;
    public String Remark;
    public String IsVisit;
    public String AttachName;
    public String AttachUrl;

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(String noticeType) {
        NoticeType = noticeType;
    }

    public String getAttachName() {
        return AttachName;
    }

    public void setAttachName(String attachName) {
        AttachName = attachName;
    }

    public String getAttachUrl() {
        return AttachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        AttachUrl = attachUrl;
    }

    public String getAttachImg() {
        return AttachImg;
    }

    public void setAttachImg(String attachImg) {
        AttachImg = attachImg;
    }

    public String getIsWarn() {
        return IsWarn;
    }

    public void setIsWarn(String isWarn) {
        IsWarn = isWarn;
    }

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String warnTime) {
        WarnTime = warnTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String visitors) {
        Visitors = visitors;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getIsVisit() {
        return IsVisit;
    }

    public void setIsVisit(String isVisit) {
        IsVisit = isVisit;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }
}
