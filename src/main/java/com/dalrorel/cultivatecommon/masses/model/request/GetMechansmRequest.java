/*
 * Paged search for organizations by organization, province, county or region id and by name,
 * tagged with the client platform. The ids are Strings, so an unset one is null rather than 0.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class GetMechansmRequest {

    private String OrgID;
    private String ProvinceID;
    /**
     * CountyID and RegionId are separate fields, and a caller may fill either or both.
     */
    private String CountyID;
    //区县id
    private String RegionId;
    //机构名称
    private String OrganizationName;
    //每页数量
    private int PageSize;
    //第几页
    private int PageIndex;
    /*
    // 1- ios客户端 2-Android客户端 3-WEB端
    */
    private int platform;

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyID(String countyID) {
        CountyID = countyID;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    /**
     * Stored as given; with both page fields left at 0, the request asks for page 0 of size 0.
     */
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
