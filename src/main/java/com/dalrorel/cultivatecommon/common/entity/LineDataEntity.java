/*
 * Chart point holder; the int value passed in is stored and returned as a float.
 */
package com.dalrorel.cultivatecommon.common.entity;

/**
 * 折线图的一个点：第几天和对应的人数
 */
public class LineDataEntity {

    private int index;
    private float value;

    public LineDataEntity(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
