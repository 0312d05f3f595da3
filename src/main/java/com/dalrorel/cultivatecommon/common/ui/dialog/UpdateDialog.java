/*
 * Prompts for an app update with a message, an optional title and two buttons, and reports the
 * choice to a listener. Constructors get the listener by casting the context, or a given fragment,
 * to IFaceDialogClickListener, and may store an object to return on confirm. A required-update
 * flag set at construction changes only the cancel label. onCreate inflates the layout, initView
 * fills the texts, and both buttons are then wired to onClick, which calls the listener and
 * dismisses the dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;

/**
 * 版本更新提示窗口
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private String mInfoStr;
    private String mTitle;
    private TextView mInfoText;
    private ImageView photoIV;
    private TextView sureTV, cancelTV;
    private TextView mTitleText;

    private Context mContext;
    private IFaceDialogClickListener mListener;

    /**
     * Returned on confirm in place of true when set.
     */
    private Object mObj = null;
    /**
     * Only the last constructor sets this flag. When true, the cancel button reads as quitting the
     * app rather than postponing.
     */
    private Boolean isMustUpload = false;

    /**
     * Leaves the listener null, so both buttons only dismiss.
     */
    public UpdateDialog(Activity context) {
        super(context, R.style.myDialogTheme);
    }

    public UpdateDialog(Context context, String infoStr) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        mListener = (IFaceDialogClickListener) context;
    }

    public UpdateDialog(Context context, String infoStr, Object obj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        mListener = (IFaceDialogClickListener) context;
        mObj = obj;
    }

    public UpdateDialog(Context context, String infoStr, String title) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener = (IFaceDialogClickListener) context;
    }

    public UpdateDialog(Context context, String infoStr, String title, Object obj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener = (IFaceDialogClickListener) context;
        mObj = obj;
    }

    public UpdateDialog(Context context, String infoStr, String title, Object obj, Fragment mFragment) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener = (IFaceDialogClickListener) mFragment;
        mObj = obj;
    }

    /**
     * The only constructor that stores the context and the required-update flag.
     */
    public UpdateDialog(Context context, String infoStr, String title, Object obj, Boolean isMust) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener = (IFaceDialogClickListener) context;
        mObj = obj;
        isMustUpload  = isMust;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mInfoText = (TextView) findViewById(R.id.tv_info);
        photoIV = (ImageView) findViewById(R.id.iv_photo);
        sureTV = (TextView) findViewById(R.id.tv_sure);
        cancelTV = (TextView) findViewById(R.id.tv_cancel);
        // Set as plain text. Unlike the notice dialog, no HTML is rendered.
        mInfoText.setText(mInfoStr);
        // The confirm text is the same in both branches; only the cancel text depends on whether
        // the update is required.
        if (isMustUpload) {
            sureTV.setText("立即更新");
            cancelTV.setText("退出应用");
        } else {
            sureTV.setText("立即更新");
            cancelTV.setText("稍后再说");
        }

        //标题
        mTitleText = (TextView) findViewById(R.id.text_title);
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
                if (mListener != null) {
                    // Sends the stored object when one was given, otherwise true.
                    if (mObj != null) {
                        mListener.onFaceDialogClick(mObj);
                    } else {
                        mListener.onFaceDialogClick(true);
                    }
                }
                dismiss();
                break;
            // Cancel reports through onFaceDialogClose before dismissing. The listener decides
            // what cancel means, even when the label says the app will exit.
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onFaceDialogClose();
                }
                dismiss();
                break;

        }

    }
}
