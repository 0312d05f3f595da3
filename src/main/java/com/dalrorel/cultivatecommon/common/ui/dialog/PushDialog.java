/*
 * Shows a message with a title and an OK button, and reports the press to a listener. Only the
 * three-argument constructor casts the context to IFaceDialogClickListener; the other two leave
 * the listener null, so OK then just dismisses. The layout's second button gets a label but is
 * hidden in initView.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;

public class PushDialog extends Dialog implements View.OnClickListener{

    private String mInfoStr;
    private String mTitle;
    private TextView mInfoText;
    private ImageView photoIV;
    private TextView sureTV,cancelTV;
    private TextView mTitleText;
    private IFaceDialogClickListener listener;

    private Context mContext;

    public PushDialog(Activity context) {
        super(context, R.style.myDialogTheme);
    }

    public PushDialog(Context context, String infoStr) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
    }

    public PushDialog(Context context, String infoStr, String title) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        listener =(IFaceDialogClickListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mInfoText = (TextView) findViewById(R.id.tv_info);
        photoIV = (ImageView) findViewById(R.id.iv_photo);
        sureTV = (TextView) findViewById(R.id.tv_sure);
        cancelTV= (TextView) findViewById(R.id.tv_cancel);
        // Set as plain text, so markup in the string is shown as typed rather than rendered.
        mInfoText.setText(mInfoStr);
        sureTV.setText("确定");
        cancelTV.setText("退出登录");
        // Hidden right after it is labelled, so the cancel branch runs only if something makes
        // this view visible again.
        cancelTV.setVisibility(View.GONE);
        //标题
        mTitleText = (TextView) findViewById(R.id.text_title);
        // A null or empty title keeps the layout's default title.
        if (mTitle != null && !"".equals(mTitle)) {
            mTitleText.setText(mTitle);
        }
    }

    private void setOnClickListener() {
        cancelTV.setOnClickListener(this);
        sureTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Null when the dialog was built without a title, so the press then only
                // dismisses.
                if (listener != null) {
                    listener.onFaceDialogClick(true);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                listener.onFaceDialogClose();
                dismiss();
                break;
        }

    }
}
