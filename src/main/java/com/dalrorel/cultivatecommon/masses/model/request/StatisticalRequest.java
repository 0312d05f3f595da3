/*
 * Holds three text filters for a statistics query: region, industry type and a leader flag, each
 * null until set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class StatisticalRequest {

    private String  RegionID;
    private String IndustryType;
    /**
     * Leaderflag is a String, not a boolean, so any text is accepted and its meaning is left to
     * the reader.
     */
    private String Leaderflag;

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public String getLeaderflag() {
        return Leaderflag;
    }

    public void setLeaderflag(String leaderflag) {
        Leaderflag = leaderflag;
    }
}
