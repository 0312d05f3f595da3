/*
 * Carries Hieraechy and FID for a city lookup, with plain getters and setters; the FID field is
 * declared after its accessors.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class CityRequest {
    private String Hieraechy;

    public String getHieraechy() {
        return Hieraechy;
    }

    public void setHieraechy(String hieraechy) {
        Hieraechy = hieraechy;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    private String FID;
}
