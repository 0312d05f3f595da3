/*
 * Adapts a List to WheelAdapter by forwarding count, item lookup and indexOf to it. The list is
 * kept by reference, so changes to it show on the wheel's next draw.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview.adapter;

import java.util.List;

/**
 * WheelAdapter over a list.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
