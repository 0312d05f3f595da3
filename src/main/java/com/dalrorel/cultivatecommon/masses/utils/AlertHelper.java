/*
 * Shows at most one AlertDialog at a time through a static reference: show dismisses any earlier
 * dialog first, and cancel clears it.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.app.Activity;

/**
 * 显示提示框, 同一时间只留一个
 */
public class AlertHelper {
    private static AlertDialog dialog;

    public static void show(Activity activity, String message, AlertDialog.OnAlertClick onAlertClick) {
        cancel();
        dialog = new AlertDialog(activity, message, onAlertClick);
        dialog.show();
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second cancel a no-op.
            dialog = null;
        }
    }
}
