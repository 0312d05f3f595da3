package com.dalrorel.cultivatecommon.masses.utils.timepick.listener;

/**
 * wheelView 条目被选择监听
 */

public interface OnItemSelectedListener {

    /**
     * Called when a wheel item is selected.
     *
     * @param index the item index
     */
    void onItemSelected(int index);
}
