/*
 * Evaluation tag that keeps the server's default flag apart from a local selection flag that
 * callers can flip.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 评价标签, IsDefault 为 "1" 时默认选中
 */
public class CommentTagResult {
    private String Name;
    private String IsDefault;
    /**
     * False unless set; nothing here copies IsDefault into it, so the default selection has to be
     * applied by the caller.
     */
    private boolean IsSelect;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public boolean getIsSelect() {
        return IsSelect;
    }

    public void setIsSelect(boolean IsSelect) {
        this.IsSelect = IsSelect;
    }
}
