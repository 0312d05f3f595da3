/*
 * Adds five string fields and a public flag to the item-type base. Instances can go into
 * multi-layout lists and, through the base, are Serializable. Each string is null until its setter
 * runs.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

/**
 * 订阅服务的内容 (SubscribeListResponse.JsonModel 中的 JSON)
 */
public class JsonModel extends BaseMultiItemEntity {
    /**
     * A public field with no accessor; it is false unless set directly.
     */
    public boolean isFrist;
    private String ID;
    private String Name;
    private String Image;
    private String Body;
    private String FunType;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String FunType) {
        this.FunType = FunType;
    }
}
