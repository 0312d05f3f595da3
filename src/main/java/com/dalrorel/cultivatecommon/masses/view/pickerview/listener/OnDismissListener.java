package com.dalrorel.cultivatecommon.masses.view.pickerview.listener;

/**
 * Interface definition for a callback to be invoked when a dialog is dismissed.
 */
public interface OnDismissListener {
    /**
     * Called when a dialog is dismissed.
     *
     * @param o 传递用于识别的biao
     */
    void onDismiss(Object o);
}
