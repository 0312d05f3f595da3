/*
 * Asks for the child categories of a resource library by parent ID and organization ID, both ints
 * that are 0 until set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class DatabaseClassRequest {

    //上级ID
    private int PID;
    //机构ID
    private int OrgID;

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }
}
