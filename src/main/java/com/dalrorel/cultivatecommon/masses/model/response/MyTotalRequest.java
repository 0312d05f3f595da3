/*
 * Holds three String values with plain getters and setters. Values are stored as given, unset ones
 * read as null, and the class does not implement Serializable.
 */
package com.dalrorel.cultivatecommon.masses.model.response;


public class MyTotalRequest {
    private String sumrs;
    private String sumquyu;
    private String sumqiye;

    public String getSumrs() {
        return sumrs;
    }

    public void setSumrs(String sumrs) {
        this.sumrs = sumrs;
    }

    public String getSumquyu() {
        return sumquyu;
    }

    public void setSumquyu(String sumquyu) {
        this.sumquyu = sumquyu;
    }

    public String getSumqiye() {
        return sumqiye;
    }

    public void setSumqiye(String sumqiye) {
        this.sumqiye = sumqiye;
    }
}
