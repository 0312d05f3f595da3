package com.dalrorel.cultivatecommon.masses.utils.timepick.adapter;

/**
 * wheelView 适配器
 */
public interface WheelAdapter<T> {

    /**
     * 获得条目资源
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取 valueOf 值
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * 获取 index
     *
     * @param o the item object
     * @return the item index
     */
    int indexOf(T o);
}
