/*
 * Holds one exhibition item as plain String fields, each with a getter and a setter that store and
 * return the value unchanged. Nothing is validated, converted or derived, so times, counts and
 * flags keep whatever text they were set with, and any field left unset reads as null.
 */
package com.dalrorel.cultivatecommon.masses.model.response;


/**
 * This class does not implement Serializable. Writing an instance with ObjectOutputStream throws
 * NotSerializableException, and so does serializing any Serializable object that holds one in a
 * non-transient field.
 */
public class HomeExhibitionResponse {
    private String ID;
    private String Title;
    private String Instruction;
    private String Describe;
    private String TypeID;
    private String TypeName;
    /**
     * StartTime and EndTime are plain Strings, so ordering them needs parsing first. Comparing the
     * text orders them correctly only when both use the same fixed-width format.
     */
    private String StartTime;
    private String EndTime;
    private String FileType;
    private String AttachName;
    private String AttachUrl;
    private String AttachImg;
    private String Picture;
    /**
     * Votes, Shares, Visitors and Comments are counts held as text; parse them before adding, so
     * that "12" becomes 12.
     */
    private String Votes;
    private String Shares;
    private String Visitors;
    private String Comments;
    /**
     * Stored as a String, so a selected check compares text, and an unset value is null.
     */
    private String IsSelected;
    private String Remark;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getAttachName() {
        return AttachName;
    }

    public void setAttachName(String attachName) {
        AttachName = attachName;
    }

    public String getAttachUrl() {
        return AttachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        AttachUrl = attachUrl;
    }

    public String getAttachImg() {
        return AttachImg;
    }

    public void setAttachImg(String attachImg) {
        AttachImg = attachImg;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    public String getShares() {
        return Shares;
    }

    public void setShares(String shares) {
        Shares = shares;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String visitors) {
        Visitors = visitors;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
