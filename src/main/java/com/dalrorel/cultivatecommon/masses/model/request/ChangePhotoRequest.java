/*
 * Request body for changing a user's profile picture: the user code, the organization id as a
 * String, and the path of the new photo.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class ChangePhotoRequest {

    private String UserCode;
    /**
     * Kept as a String here, while other requests hold organization ids as ints.
     */
    private String OrgID;
    //头像路径
    private String UserPhoto;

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

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }
}
