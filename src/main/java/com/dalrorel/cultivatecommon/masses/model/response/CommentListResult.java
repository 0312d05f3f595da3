/*
 * Holds one comment record as twenty public String fields, each with a getter and setter that read
 * and write the same field. Identifiers, times, the grade and the flag-like values are all text,
 * so any numeric or boolean use needs parsing by the caller. Every field is null until it is set.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * The fields are public, so code can bypass the setters. Both routes write the same storage, and
 * neither checks the value.
 */
public class CommentListResult implements Serializable {

    public String ID;

    public String CompanyID;

    public String CompanyName;

    public String CourseID;

    public String Content;

    public String Grade;

    public String IsSecret;

    public String NickName;

    public String HeadImg;

    public String UserCode;

    public String CreatorId;

    public String CreationTime;

    public String ReviseId;

    public String ReviseTime;

    public String State;

    public String IsValid;

    /**
     * TargetTable, TargetId and TargetCode are three separate strings. Nothing here checks that
     * they agree with each other or with CourseID.
     */
    public String TargetTable;

    public String TargetId;

    public String TargetCode;

    public String FunType;

    public String getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so the this. prefix is needed here. The other setters avoid
     * the clash by using a lower-case parameter name.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    /**
     * This is a String rather than a boolean, so an absent value comes back as null. Callers must
     * not assume it defaults to false.
     */
    public String getIsSecret() {
        return IsSecret;
    }

    public void setIsSecret(String isSecret) {
        IsSecret = isSecret;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getReviseId() {
        return ReviseId;
    }

    public void setReviseId(String reviseId) {
        ReviseId = reviseId;
    }

    public String getReviseTime() {
        return ReviseTime;
    }

    public void setReviseTime(String reviseTime) {
        ReviseTime = reviseTime;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getTargetTable() {
        return TargetTable;
    }

    public void setTargetTable(String targetTable) {
        TargetTable = targetTable;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
    }

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }
}
