/*
 * Describes a paged query keyed by a comment object ID and an object type. It also carries user,
 * organization and function type filters, plus page index and page size.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class VideoCCLRequest {
    private String UserCode;
    /**
     * OrgID and OrganizationID are kept as separate values, and neither is derived from the other.
     */
    private String OrgID;
    private String OrganizationID;
    /**
     * CommentObjectID and ObjectType are both free text. Nothing here ties a given ID to a type,
     * so the pair is passed on exactly as set.
     */
    private String CommentObjectID;
    /**
     * 视频业务类型
     */
    private String ObjectType;

    private String FunType;
    /**
     * Page values are ints that start at 0 and are not range-checked, so a caller that leaves them
     * unset sends 0 for both.
     */
    private int PageIndex;
    private int PageSize;

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getCommentObjectID() {
        return CommentObjectID;
    }

    public void setCommentObjectID(String commentObjectID) {
        CommentObjectID = commentObjectID;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
