/*
 * Shows a one-button notice dialog with an optional title and button label, and tells a listener
 * when the button is pressed. The message is rendered as HTML. Each constructor stores the strings
 * and gets the listener by casting either the context or a given fragment, so that object must
 * implement IInfoDialogClickListener or the cast throws ClassCastException. onCreate inflates the
 * layout, then initView fills the views from the stored fields, then the button is wired to
 * onClick, which notifies the listener and dismisses the dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;

/**
 * 通知提示窗口
 */
public class InfoDialogKnow extends Dialog implements View.OnClickListener{

    private String mInfoStr;
    private String mTitle;
    /**
     * Button label. The empty default keeps the layout's own label, because initView only replaces
     * the label when this string is non-empty.
     */
    private String leftStr = "";
    private TextView mInfoText;
    private ImageView photoIV;
    private TextView sureTV;
    private TextView mTitleText;
    private IInfoDialogClickListener mListener;

    /**
     * Optional payload handed back on confirm. When it stays null, the listener receives true
     * instead.
     */
    private Object mObj = null;

    /**
     * Leaves the listener null, so pressing the button only dismisses the dialog.
     */
    public InfoDialogKnow(Activity context) {
        super(context, R.style.myDialogTheme);
    }

    public InfoDialogKnow(Context context, String infoStr) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        mListener =(IInfoDialogClickListener) context;
    }

    /**
     * Use this form when the callback belongs to a fragment rather than to the hosting context.
     */
    public InfoDialogKnow(Context context, String infoStr, Fragment mFragment) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        mListener =(IInfoDialogClickListener) mFragment;
    }

    public InfoDialogKnow(Context context, String infoStr, Object obj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        mListener =(IInfoDialogClickListener) context;
        mObj = obj;
    }

    public InfoDialogKnow(Context context, String infoStr, String title) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener =(IInfoDialogClickListener) context;
    }

    public InfoDialogKnow(Context context, String infoStr, String title, Object obj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener =(IInfoDialogClickListener) context;
        mObj = obj;
    }

    public InfoDialogKnow(Context context, String infoStr, String title, Object obj, Fragment mFragment) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener =(IInfoDialogClickListener) mFragment;
        mObj = obj;
    }

    public InfoDialogKnow(Context context, String infoStr, String title, String leftStr) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener =(IInfoDialogClickListener) context;
        this.leftStr = leftStr;
    }

    public InfoDialogKnow(Context context, String infoStr, String title, String leftStr, Object mObj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        mListener =(IInfoDialogClickListener) context;
        this.leftStr = leftStr;
        this.mObj = mObj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_know);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mInfoText = (TextView) findViewById(R.id.tv_info);
        photoIV = (ImageView) findViewById(R.id.iv_photo);
        sureTV = (TextView) findViewById(R.id.tv_sure);
        // A null message keeps the layout's text. Otherwise any markup in the string, such as bold
        // or line-break tags, is rendered through Html.fromHtml.
        if (mInfoStr != null) {
            mInfoText.setText(Html.fromHtml(mInfoStr));
        }

        //标题
        mTitleText = (TextView) findViewById(R.id.text_title);
        // A null or empty title keeps the layout's default title.
        if (mTitle != null && !"".equals(mTitle)) {
            mTitleText.setText(mTitle);
        }
        if (!leftStr.isEmpty()) {
            sureTV.setText(leftStr);
        }
    }

    private void setOnClickListener() {
        sureTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The listener is null only with the single-argument constructor, and then the
                // press just dismisses.
                if (mListener != null) {
                    if (mObj != null) {
                        mListener.onInfoDialogClick(mObj);
                    } else {
                        mListener.onInfoDialogClick(true);
                    }
                }
                // Runs after the callback, and runs whether or not a listener was notified.
                dismiss();
                break;
        }

    }
}
