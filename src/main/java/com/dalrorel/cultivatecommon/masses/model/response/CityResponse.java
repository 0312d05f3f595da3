/*
 * Describes one node of a place hierarchy: its own ID, a parent ID, a hierarchy string, a name,
 * names at three levels, a full name, phonetic forms and an ordering value. All are Strings stored
 * as given, so building a tree from FID happens in the consumer.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

public class CityResponse implements Serializable {
    private String ID;

    /**
     * 父节点ID
     */
    private String FID;

    /**
     * 层次结构
     */
    private String Hieraechy;

    /**
     * 名称
     */
    private String Name;

    /**
     * 一级节点
     */
    private String LEVEL1NAME;

    /**
     * 二级节点
     */
    private String LEVEL2NAME;

    /**
     * 三级节点
     */
    private String LEVEL3NAME;

    /**
     * SeftID is a separate field from ID, and neither is derived from the other.
     */
    private String SeftID;

    private String FullName;

    private String PhoneticizeAB;


    /**
     * phoneticize is the only field that starts in lowercase. A mapper that reads fields directly
     * uses that exact name, while its neighbours keep their capitals.
     */
    private String phoneticize;

    /**
     * OrderID is text, so if values are compared as Strings, "10" sorts before "9".
     */
    private String OrderID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    /**
     * Hieraechy keeps that spelling in the field and the accessors, so a mapper keyed to the name
     * must use it too.
     */
    public String getHieraechy() {
        return Hieraechy;
    }

    public void setHieraechy(String hieraechy) {
        Hieraechy = hieraechy;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLEVEL1NAME() {
        return LEVEL1NAME;
    }

    public void setLEVEL1NAME(String LEVEL1NAME) {
        this.LEVEL1NAME = LEVEL1NAME;
    }

    public String getLEVEL2NAME() {
        return LEVEL2NAME;
    }

    public void setLEVEL2NAME(String LEVEL2NAME) {
        this.LEVEL2NAME = LEVEL2NAME;
    }

    public String getLEVEL3NAME() {
        return LEVEL3NAME;
    }

    public void setLEVEL3NAME(String LEVEL3NAME) {
        this.LEVEL3NAME = LEVEL3NAME;
    }

    public String getSeftID() {
        return SeftID;
    }

    public void setSeftID(String seftID) {
        SeftID = seftID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPhoneticizeAB() {
        return PhoneticizeAB;
    }

    public void setPhoneticizeAB(String phoneticizeAB) {
        PhoneticizeAB = phoneticizeAB;
    }

    public String getPhoneticize() {
        return phoneticize;
    }

    public void setPhoneticize(String phoneticize) {
        this.phoneticize = phoneticize;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }
}
