/*
 * Keeps the current pull offset and the one before it, so a caller can compare the two to learn
 * the direction and size of each move.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh.indicator;

/**
 * 记录下拉的位置：正数为头部拉出的距离，负数为底部拉出的距离
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }
}
