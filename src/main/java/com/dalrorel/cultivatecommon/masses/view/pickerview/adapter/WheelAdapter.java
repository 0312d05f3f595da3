package com.dalrorel.cultivatecommon.masses.view.pickerview.adapter;

/**
 * 滚轮的适配器
 * Adapter interface for wheel.
 */
public interface WheelAdapter<T> {

    /**
     * 获取总共条数
     * Gets items count
     *
     * @return 条数
     */
    int getItemsCount();

    /**
     * 通过索引获取单行内容
     * Gets a wheel item by index.
     *
     * @param index 索引
     * @return 单行显示的条目内容
     */
    T getItem(int index);

    /**
     * 通过内容获取相应索引
     *
     * @param o 单行显示的条目
     * @return 相应索引
     */
    int indexOf(T o);
}
