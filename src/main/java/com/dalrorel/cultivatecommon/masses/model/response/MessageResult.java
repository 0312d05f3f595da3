/*
 * Holds one message as String fields and a nested ExtJson object, all reached through getters and
 * setters. The String field ExtJson and the object mExtJson are stored separately: setting one
 * never updates the other, so code that fills one must also fill the other if both are read.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;


public class MessageResult implements Serializable{
    private String ID;
    private String ExtJson;
    private String Title;
    private String Content;
    private String PushTime;
    private String FunType;
    private String IsReady;
    /**
     * The String field ExtJson and the nested class ExtJson share a name; in a type position such
     * as this one, Java resolves the name to the class.
     */
    private ExtJson mExtJson;

    public ExtJson getmExtJson() {
        return mExtJson;
    }

    public void setmExtJson(ExtJson mExtJson) {
        this.mExtJson = mExtJson;
    }

    public String getExtJson() {
        return ExtJson;
    }

    public void setExtJson(String extJson) {
        ExtJson = extJson;
    }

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPushTime() {
        return PushTime;
    }

    public void setPushTime(String pushTime) {
        PushTime = pushTime;
    }

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getIsReady() {
        return IsReady;
    }

    public void setIsReady(String isReady) {
        IsReady = isReady;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing MessageResult and is
     * created as outer.new ExtJson(). Serializing an ExtJson also writes that enclosing object.
     */
    public class ExtJson implements Serializable{
        public String Url;
        public String FunType;
    }
}
