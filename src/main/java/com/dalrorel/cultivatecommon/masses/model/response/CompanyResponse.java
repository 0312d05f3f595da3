/*
 * Company record with getters for all five String fields and a setter only for OrgName, the one
 * value that can be replaced after mapping; OrgName and OrganizationName are separate fields that
 * nothing here keeps equal.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 企业
 */
public class CompanyResponse implements Serializable {
    private String ID;
    private String Level;
    private String OrgID;
    private String OrgName;
    private String OrganizationName;

    public String getID() {
        return ID;
    }

    public String getLevel() {
        return Level;
    }

    public String getOrgID() {
        return OrgID;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }
}
