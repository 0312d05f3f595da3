/*
 * Non-cancellable notice dialog with a single confirm button that calls OnAlertClick.onOkClick.
 * The button does not dismiss the dialog, and back presses and outside touches are disabled, so
 * the callback or the caller must close it.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

public class LookAlertDialog extends Dialog {
    OnAlertClick mOnAlertClick;
    TextView btnOk, tvNotice;
    String notice;

    public LookAlertDialog(Context context, String notice, OnAlertClick mOnAlertClick) {
        super(context);

        this.mOnAlertClick = mOnAlertClick;
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.look_dialog_alert_layout);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);

        btnOk = (TextView) findViewById(R.id.dialog_btn1);
        tvNotice = (TextView) findViewById(R.id.dialog_notice);

        // A null notice shows up as the text "null" through concatenation.
        tvNotice.setText(notice + "");


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is used without a null check, so it has to be supplied.
                mOnAlertClick.onOkClick();
            }
        });

    }

    public interface OnAlertClick {
        /**
         * 确定
         */
        void onOkClick();
    }

    /**
     * Works only after onCreate has found tvNotice. A null argument is ignored, so the previous
     * notice stays.
     */
    public void setNotice(String notice) {
        if (notice != null) {
            this.notice = notice;
            tvNotice.setText(notice + "");
        }
    }
}
