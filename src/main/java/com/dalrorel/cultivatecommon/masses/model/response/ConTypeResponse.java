/*
 * News category record; ID and Name have getter and setter pairs, while IsHot and Remark can be
 * written but never read back through a method. Serializable, so it fits in Intent extras.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 资讯类目
 */
public class ConTypeResponse implements Serializable {
    private String ID;
    private String IsHot;
    private String Name;
    private String Remark;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsHot(String IsHot) {
        this.IsHot = IsHot;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
