/*
 * Setter-only holder of nineteen String fields, shared by comment, collect and like submissions.
 * Even scores and flags are text, so callers pass numbers as strings. Fields not set for a given
 * action stay null. Nothing in the class reads the values back or checks which combination is
 * filled.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 评论 / 收藏 / 点赞
 */
public class PostCCLRequest {
    private String UserCode;
    /**
     * CreatorId is separate from UserCode; both are set independently.
     */
    private String CreatorId;
    private String HeadImg;
    private String NickName;
    private String OrgID;
    private String OrganizationID;
    private String OrganizationName;
    /**
     * CommentObjectID, ObjectType and ObjectFID each hold part of the target's identity, and none
     * is derived from the others.
     */
    private String CommentObjectID;
    private String Content;
    /**
     * Grade, IsSecret and IsValid are Strings, so values such as scores or 0/1 flags are set as
     * text.
     */
    private String Grade;
    private String IsSecret;
    private String IsValid;
    private String ObjectType;
    private String ObjectFID;
    /**
     * Type is separate from ObjectType and FunType; the class does not relate them.
     */
    private String Type;
    private String VideoID;
    private String VideoUrl;
    private String ImgUrl;
    /**
     * FunType is also a String field in JsonModel; nothing here copies it from there.
     */
    private String FunType;

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public void setOrganizationID(String OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public void setCommentObjectID(String CommentObjectID) {
        this.CommentObjectID = CommentObjectID;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public void setIsSecret(String IsSecret) {
        this.IsSecret = IsSecret;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public void setObjectType(String ObjectType) {
        this.ObjectType = ObjectType;
    }

    public void setObjectFID(String ObjectFID) {
        this.ObjectFID = ObjectFID;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setVideoID(String VideoID) {
        this.VideoID = VideoID;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public void setFunType(String FunType) {
        this.FunType = FunType;
    }
}
