/*
 * Non-cancellable notice dialog with confirm and cancel buttons that report to an OnAlertClick
 * callback. Cancel dismisses after calling back. Confirm leaves the dialog open, so the caller
 * decides when to close it. Back presses and outside touches do nothing.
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

/**
 * 提示Dialog
 */
public class ExamAlertDialog extends Dialog {
    OnAlertClick mOnAlertClick;
    TextView btnOk, btnCancle, tvNotice;
    String notice;

    /**
     * The callback is used without a null check when either button is pressed, so it must not be
     * null.
     */
    public ExamAlertDialog(Context context, String notice, OnAlertClick mOnAlertClick) {
        super(context);

        this.mOnAlertClick = mOnAlertClick;
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With both set to false, the buttons and a dismiss from the caller are the only ways to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.exam_dialog_alert_layout);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);

        btnOk = (TextView) findViewById(R.id.dialog_btn1);
        btnCancle = (TextView) findViewById(R.id.dialog_btn2);
        tvNotice = (TextView) findViewById(R.id.dialog_notice);

        // Concatenation turns a null notice into the visible text "null".
        tvNotice.setText(notice + "");


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertClick.onOkClick();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertClick.onCancleClick();
                dismiss();
            }
        });
    }

    public interface OnAlertClick {
        /**
         * 确定
         */
        void onOkClick();

        /**
         * 取消
         */
        void onCancleClick();
    }

    /**
     * Works only after onCreate, because tvNotice is null until then. A null argument is ignored
     * and the current text stays.
     */
    public void setNotice(String notice) {
        if (notice != null) {
            this.notice = notice;
            tvNotice.setText(notice + "");
        }
    }
}
