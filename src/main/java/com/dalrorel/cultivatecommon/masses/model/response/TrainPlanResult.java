/*
 * Holds one training plan entry as string properties with getters and setters that store values
 * unchanged. It is Serializable and declares no toString. Most fields are public, so other code
 * can read and write them directly as well as through the accessors, and both routes reach the
 * same storage. OrganizationName is the only private field and can be reached only through its
 * getter and setter.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

public class TrainPlanResult implements Serializable {

    /**
     * Direct writes to these public fields skip the setters, so any logic placed in a setter does
     * not run for them.
     */
    public String ID;
    public String PlanTitle;
    public String Describe;
    public String PlanType;
    public String AttachName;
    /**
     * The attachment's name, address and image are separate strings; none is derived from another.
     */
    public String AttachUrl;
    public String AttachImg;
    /**
     * IsWarn and WarnTime are independent strings, and nothing ties a warn time to the flag being
     * set.
     */
    public String IsWarn;
    public String WarnTime;
    public String StartTime;
    public String EndTime;
    /**
     * Visitors and IsVisit are separate text values, and no link between them is maintained here.
     */
    public String Visitors;
    public String Remark;
    public String IsVisit;
    public String CreationTime;
    public String WebUrl;
    public String CompanyID; // 部门id
    public String CompanyName; // 部门名称

    /**
     * Being private, unlike the fields above, it must be set through setOrganizationName, whose
     * accessors come first in the class.
     */
    private String OrganizationName; // 训练营名称

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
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
        // The parameter has the field's exact name, so this. is required for the assignment to
        // reach the field.
        this.ID = ID;
    }

    public String getPlanTitle() {
        return PlanTitle;
    }

    public void setPlanTitle(String planTitle) {
        PlanTitle = planTitle;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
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

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }
}
