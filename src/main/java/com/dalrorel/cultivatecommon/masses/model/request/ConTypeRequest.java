/*
 * Paged query for search or filter conditions, built on BaseMultiItemEntity. It carries the page
 * size and index, the client platform, a hot-search flag, a condition name and id, and the
 * interface code. Every numeric field is an int, so each one the caller leaves unset goes out as
 * 0.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiItemEntity;

/**
 * Inherits from BaseMultiItemEntity, so it carries whatever that base class declares besides the
 * fields below.
 */
public class ConTypeRequest extends BaseMultiItemEntity {

    //每页数量
    private int PageSize;
    //第几页
    private int PageIndex;
    /*
    // 1- ios客户端 2-Android客户端 3-WEB端
    */
    private int platform;
    //是否为热门搜索 （1-是，0-否）
    private int IsHot;
    //条件名称
    private String TypeName;
    //接口码
    private String Flag;
    //条件ID
    private int TypeID;


    /**
     * Returns 0 when no condition id was set, since TypeID is an int.
     */
    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Per the field comment, 1 marks a hot search and 0 a normal one; because 0 is also the
     * default, an unset request counts as not hot.
     */
    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * The field comment lists 1 for iOS, 2 for Android and 3 for web; the value is stored without
     * a range check.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
