package com.dalrorel.cultivatecommon.masses.utils.timepick.listener;

/**
 * dialog隐藏
 */

public interface OnDismissListener {
    /**
     * Called when a dialog has been dismissed.
     *
     * @param object the object
     */
    void onDismiss(Object object);
}
