/*
 * An immutable pair of float coordinates for a point on a line chart.
 */
package com.dalrorel.cultivatecommon.common.ui;

/**
 * 折线图上点的坐标
 */
public class Point {

    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
