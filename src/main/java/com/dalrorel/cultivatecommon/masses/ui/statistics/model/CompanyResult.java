/*
 * Holds one organization entry together with a selection flag for the UI. The data fields are
 * Strings with plain accessors, and isSelect is a Boolean that starts as false rather than null.
 * StudyTwoFragment reads only ID from it, preferring that ID over the logged-in user's
 * organization when building requests.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

import java.io.Serializable;

/**
 * 公司返回信息实体类
 */
public class CompanyResult implements Serializable{

    /**
     * StudyTwoFragment checks this for null before use. When it is null, the request uses the
     * user's organization ID instead.
     */
    private String ID;
    private String FID;
    private String FName;
    private String IndustryType;
    private String OrganizationID;
    private String OrganizationName;
    private String Level;
    private String IsJoinLesson;
    private String IsNext;
    /**
     * Two accessor pairs, getSelect/setSelect and getIsSelect/setIsSelect, read and write this
     * same field. Either setter can store null in place of the false default.
     */
    private Boolean isSelect = false;

    public String getIsNext() {
        return IsNext;
    }

    public void setIsNext(String isNext) {
        IsNext = isNext;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getFName() {

        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getIsJoinLesson() {
        return IsJoinLesson;
    }

    public void setIsJoinLesson(String isJoinLesson) {
        IsJoinLesson = isJoinLesson;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

}
