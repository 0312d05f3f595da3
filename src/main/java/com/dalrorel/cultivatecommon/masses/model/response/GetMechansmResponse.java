/*
 * Organization record whose ID and OrganizationName are read-only, while Industy has a setter so
 * it can change after mapping; Serializable so it can travel in Intent extras.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 行业机构; Industy 是本地选中的行业
 */
public class GetMechansmResponse implements Serializable {
    private String ID;
    private String OrganizationName;
    private String Industy;

    public String getID() {
        return ID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public String getIndusty() {
        return Industy;
    }

    public void setIndusty(String Industy) {
        this.Industy = Industy;
    }
}
