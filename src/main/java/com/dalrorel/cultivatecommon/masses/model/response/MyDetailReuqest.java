/*
 * Holds six String values, each with its own getter and setter that store and return the value
 * unchanged. Nothing is validated, so unset fields read as null. The class implements Serializable
 * and every field is a String, so Java serialization writes all six.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;


public class MyDetailReuqest implements Serializable{
    private String IndustryType;
    private String RegionId;
    private String qymc;
    private String cpqy;
    private String yprs;
    private String dcqyid;

    /**
     * The accessors follow the usual bean naming, so the lowercase field dcqyid is exposed as
     * getDcqyid and setDcqyid.
     */
    public String getDcqyid() {
        return dcqyid;
    }

    public void setDcqyid(String dcqyid) {
        this.dcqyid = dcqyid;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public String getQymc() {
        return qymc;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getCpqy() {
        return cpqy;
    }

    public void setCpqy(String cpqy) {
        this.cpqy = cpqy;
    }

    public String getYprs() {
        return yprs;
    }

    public void setYprs(String yprs) {
        this.yprs = yprs;
    }
}
