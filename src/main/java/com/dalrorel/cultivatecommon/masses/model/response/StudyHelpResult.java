/*
 * Holds one help entry as seven string properties with getters and setters that store and return
 * values unchanged. Times and the web address are plain text, so nothing here checks their format,
 * and any field not set reads as null. The class is Serializable, and since every field is a
 * String, instances can be written with Java serialization without extra work.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

public class StudyHelpResult implements Serializable {

    private String ID;
    private String GuideTitle;
    private String SimpleNote;
    private String Describe;
    private String CreationTime;
    private String Remark;
    private String WebUrl;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // The parameter shadows the field of the same name, so this. is needed here.
        this.ID = ID;
    }

    public String getGuideTitle() {
        return GuideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        GuideTitle = guideTitle;
    }

    public String getSimpleNote() {
        return SimpleNote;
    }

    public void setSimpleNote(String simpleNote) {
        SimpleNote = simpleNote;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
}
