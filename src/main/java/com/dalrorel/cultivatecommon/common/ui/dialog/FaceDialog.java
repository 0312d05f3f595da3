/*
 * A two-button dialog built from the shared info layout. It shows a message and a title and
 * reports the user's choice to its context. The confirm button calls onFaceDialogClick(true) and
 * the close button calls onFaceDialogClose; each is followed by dismiss.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;

/**
 * 人脸识别结果窗口：确定继续验证（或上传头像），关闭则结束验证
 */
public class FaceDialog extends Dialog implements View.OnClickListener {

    private String mInfoStr;
    private String mTitle;
    private String mSureStr = "继续验证";
    private IFaceDialogClickListener mListener;

    public FaceDialog(Context context, String infoStr, String title) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        // The context must implement IFaceDialogClickListener. Otherwise this cast throws
        // ClassCastException when the dialog is constructed.
        mListener = (IFaceDialogClickListener) context;
    }

    public FaceDialog(Context context, String infoStr, String title, String sureStr) {
        this(context, infoStr, title);
        // Works like the three-argument form but replaces the default confirm label.
        this.mSureStr = sureStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        ((TextView) findViewById(R.id.tv_info)).setText(mInfoStr);
        ((TextView) findViewById(R.id.text_title)).setText(mTitle);
        TextView sureTV = (TextView) findViewById(R.id.tv_sure);
        TextView cancelTV = (TextView) findViewById(R.id.tv_cancel);
        sureTV.setText(mSureStr);
        // The close label is fixed; only the confirm label can be chosen.
        cancelTV.setText("关闭");
        sureTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is told before the dialog is dismissed. Clicks on any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_sure:
                mListener.onFaceDialogClick(true);
                dismiss();
                break;
            case R.id.tv_cancel:
                mListener.onFaceDialogClose();
                dismiss();
                break;
        }
    }
}
