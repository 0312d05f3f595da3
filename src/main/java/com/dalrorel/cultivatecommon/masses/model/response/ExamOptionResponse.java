/*
 * Exam option record with getter and setter pairs for six String fields, so it can be filled by
 * mapping or built by hand.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 试题选项
 */
public class ExamOptionResponse {
    private String ID;
    /**
     * IDs are held as text, so comparing SubjectID with another ID needs equals rather than ==.
     */
    private String SubjectID;
    private String Optional;
    private String Code;
    private String CreatorId;
    /**
     * IsValid is a String flag rather than a boolean, so it has to be tested by comparing its
     * text.
     */
    private String IsValid;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String Optional) {
        this.Optional = Optional;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }
}
