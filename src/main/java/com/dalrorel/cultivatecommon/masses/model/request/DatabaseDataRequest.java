/*
 * Setter-only query holder whose ID fields are ints, while OrgID and OrganizationID are Strings in
 * the other requests.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 素材库文件查询
 */
public class DatabaseDataRequest {
    /**
     * DirID and FileID default to 0 when not set, which is indistinguishable from an explicit 0.
     */
    private int DirID;
    private int FileID;
    /**
     * OrgID and OrganizationID are both kept, as separate ints.
     */
    private int OrgID;
    private int OrganizationID;
    private String Name;
    private int Platform;
    private int PageIndex;
    private int PageSize;
    /**
     * UserCode is the one String identifier here.
     */
    private String UserCode;

    public void setDirID(int DirID) {
        this.DirID = DirID;
    }

    public void setFileID(int FileID) {
        this.FileID = FileID;
    }

    public void setOrgID(int OrgID) {
        this.OrgID = OrgID;
    }

    public void setOrganizationID(int OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPlatform(int Platform) {
        this.Platform = Platform;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}
