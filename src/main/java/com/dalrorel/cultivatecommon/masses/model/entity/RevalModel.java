/*
 * Holder for a single string field, reval, with a getter and setter; it starts as null.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class RevalModel {

    private String reval;

    public String getReval() {
        return reval;
    }

    public void setReval(String reval) {
        this.reval = reval;
    }
}
