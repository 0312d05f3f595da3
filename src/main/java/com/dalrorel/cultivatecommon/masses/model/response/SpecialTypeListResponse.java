/*
 * Read-only topic type record of four Strings (ID, name, summary and image text); Serializable, so
 * an instance can be put in Intent extras.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 专题类型
 */
public class SpecialTypeListResponse implements Serializable {
    private String ID;
    private String ThematicTypeName;
    private String Summary;
    private String Img;

    public String getID() {
        return ID;
    }

    public String getThematicTypeName() {
        return ThematicTypeName;
    }

    public String getSummary() {
        return Summary;
    }

    public String getImg() {
        return Img;
    }
}
