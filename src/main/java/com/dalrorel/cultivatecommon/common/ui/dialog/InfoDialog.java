/*
 * A confirmation dialog over the shared info layout. The text, title, optional button labels and a
 * caller object are stored at construction and applied in onCreate. Pressing confirm passes the
 * stored object to the context's listener, and either button closes the dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;

/**
 * 确认提示窗口，确定时把obj回传给实现IInfoDialogClickListener的页面
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

    private String mInfoStr;
    private String mTitle;
    private String mSureStr;
    private String mCancelStr;
    private Object mObj;
    private IInfoDialogClickListener mListener;

    public InfoDialog(Context context, String infoStr, String title, Object obj) {
        // Null button labels keep the texts defined in the layout.
        this(context, infoStr, title, null, null, obj);
    }

    public InfoDialog(Context context, String infoStr, String title, String sureStr, String cancelStr, Object obj) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr = infoStr;
        this.mTitle = title;
        this.mSureStr = sureStr;
        this.mCancelStr = cancelStr;
        this.mObj = obj;
        // A context that does not implement the listener is accepted. Confirm then only closes the
        // dialog.
        if (context instanceof IInfoDialogClickListener) {
            mListener = (IInfoDialogClickListener) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        ((TextView) findViewById(R.id.tv_info)).setText(mInfoStr);
        TextView titleTV = (TextView) findViewById(R.id.text_title);
        // A null or empty title leaves the layout's own title in place.
        if (mTitle != null && !"".equals(mTitle)) {
            titleTV.setText(mTitle);
        }
        TextView sureTV = (TextView) findViewById(R.id.tv_sure);
        TextView cancelTV = (TextView) findViewById(R.id.tv_cancel);
        if (mSureStr != null) {
            sureTV.setText(mSureStr);
        }
        if (mCancelStr != null) {
            cancelTV.setText(mCancelStr);
        }
        sureTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // mObj is passed back exactly as given, and it may be null. Without a listener, confirm
        // behaves like cancel.
        if (v.getId() == R.id.tv_sure && mListener != null) {
            mListener.onInfoDialogClick(mObj);
        }
        dismiss();
    }
}
