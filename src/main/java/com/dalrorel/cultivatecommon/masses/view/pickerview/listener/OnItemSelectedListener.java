/*
 * Callback that receives the int index of the item just selected.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
