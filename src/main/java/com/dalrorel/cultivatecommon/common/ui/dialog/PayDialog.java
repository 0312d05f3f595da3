/*
 * Offers two payment choices and a cancel button, and passes the chosen channel to the hosting
 * activity. The activity is cast to IPayDialogClickListener at construction, and an optional
 * object given then is sent back as the order number. Each payment click builds a two-entry map,
 * hands it to the listener and dismisses the dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IPayDialogClickListener;

import java.util.HashMap;

/**
 * 支付选择弹窗
 */
public class PayDialog extends Dialog implements View.OnClickListener{

    private TextView alipayTV,weixinTV,cancelTV;
    private IPayDialogClickListener mListener;

    /**
     * Sent as the "orderNo" map value. It stays null with the one-argument constructor, and a
     * HashMap accepts that null value.
     */
    private Object obj = null;

    public PayDialog(Activity context){
        super(context, R.style.myDialogTheme);
        mListener =(IPayDialogClickListener) context;
    }

    public PayDialog(Activity context, Object obj){
        super(context, R.style.myDialogTheme);
        mListener =(IPayDialogClickListener) context;
        this.obj = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        initView();
        setOnClickListener();
    }

    private void initView() {
        alipayTV = (TextView) findViewById(R.id.tv_alipay);
        weixinTV = (TextView) findViewById(R.id.tv_weixin);
        cancelTV = (TextView) findViewById(R.id.tv_cancel);
    }

    private void setOnClickListener() {
        alipayTV.setOnClickListener(this);
        weixinTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_alipay:
                // The map holds "orderNo" with the stored object and "type" naming the channel,
                // here "alipay". The weixin branch builds the same shape with "weixin".
                HashMap<String,Object> alipayMap = new HashMap<>();
                alipayMap.put("orderNo",obj);
                alipayMap.put("type","alipay");
                mListener.onPayDialogClick(alipayMap);
                dismiss();
                break;
            // Cancel closes the dialog without notifying the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_weixin:
                HashMap<String,Object> weixinMap = new HashMap<>();
                weixinMap.put("orderNo",obj);
                weixinMap.put("type","weixin");
                mListener.onPayDialogClick(weixinMap);
                dismiss();
                break;
        }
    }
}
