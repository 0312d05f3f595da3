/*
 * Holds the item type that MultiItemEntity adapters read through getItemType; it is 0 until
 * setItemType is called.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 多布局列表项
 */
public class BaseMultiItemEntity implements MultiItemEntity, Serializable {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
