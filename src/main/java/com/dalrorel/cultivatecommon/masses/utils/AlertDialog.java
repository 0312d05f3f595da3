/*
 * Builds a confirm/cancel dialog whose two buttons forward to an OnAlertClick callback. The
 * platform dismisses the dialog after either button.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确定/取消提示框
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * onAlertClick is not checked here; a null one fails only when a button is tapped.
     */
    public AlertDialog(Context context, String message, final OnAlertClick onAlertClick) {
        super(context);
        setMessage(message);
        // Back and outside taps do nothing, so a button press is the only way to close it, and
        // each close runs a callback.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAlertClick.onOkClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAlertClick.onCancleClick();
            }
        });
    }

    public interface OnAlertClick {
        void onOkClick();

        void onCancleClick();
    }
}
