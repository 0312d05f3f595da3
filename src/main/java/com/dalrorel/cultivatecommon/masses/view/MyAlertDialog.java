/*
 * Shows a modal prompt with a notice text and three buttons, two labeled with the given price and
 * trial time, and passes each press to the caller's OnAlertClick. The constructor only stores the
 * strings; onCreate writes them into the views, so the views exist only once the dialog has been
 * shown.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

public class MyAlertDialog extends Dialog {

    OnAlertClick mOnAlertClick;
    String notice;
    String price;
    String looktime;
    TextView tvNotice;
    TextView btnOk;
    TextView btn3;
    TextView btnCancle;


    public MyAlertDialog(Context context,String notice,String price,String looktime,OnAlertClick mOnAlertClick) {
        super(context);
        this.mOnAlertClick = mOnAlertClick;
        this.notice = notice;
        this.price = price;
        this.looktime = looktime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay above it.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        setCancelable(false); // 返回键失效
        setCanceledOnTouchOutside(false); // 点击外部不消失
        setContentView(R.layout.m_dialog_alert_layout);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Dims the screen behind the dialog to half strength; 0 would leave it undimmed and 1
        // fully dark.
        p.dimAmount=0.5f;
        getWindow().setAttributes(p);
        btnOk = (TextView) findViewById(R.id.dialog_btn1);
        btn3 = (TextView) findViewById(R.id.dialog_btn3);
        btnOk.setText("购买课程("+price+"元)");
        btn3.setText("试看("+looktime+"秒)");
        btnCancle = (TextView) findViewById(R.id.dialog_btn2);
        tvNotice = (TextView) findViewById(R.id.dialog_notice);
        // Concatenating with an empty string turns a null notice into the text "null" instead of
        // passing null.
        tvNotice.setText(notice + "");

        // The price button calls onOkClick and the trial button calls onOkPurch without
        // dismissing, leaving that to the listener; only the cancel button dismisses.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertClick.onOkClick();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnAlertClick.onOkPurch();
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

    /**
     * tvNotice is assigned in onCreate, so call this only after the dialog is shown; a null notice
     * is ignored and the current text stays.
     */
    public void setNotice(String notice) {
        if (notice != null) {
            this.notice = notice;
            tvNotice.setText(notice + "");
        }
    }


    public interface OnAlertClick{
        void onOkClick();
        void onCancleClick();
        void onOkPurch();
    }
}
