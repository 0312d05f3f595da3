/*
 * Starts Alipay and WeChat payments. Alipay's blocking pay call runs on a new thread, and its
 * result string comes back through the caller's Handler. WeChat builds a request from a JSON
 * string and hands it to the installed WeChat app.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalrorel.cultivatecommon.wxapi.WeiPayReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付宝、微信支付
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    /**
     * 支付宝支付，在子线程调起支付，结果字符串以Message(what, obj)发给handler
     */
    public static void goaliPay(final Activity activity, final String orderInfo, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the Alipay flow ends, so it must stay off the main thread.
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                // The message is handled on the Handler's own thread, so a Handler created on the
                // main thread can update the UI with the result.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信支付，结果由WXPayEntryActivity返回
     */
    public static void weiPay(Activity activity, String payJson) {
        PayReq req = WeiPayReq.getPayReq(payJson);
        // A null request from WeiPayReq is only logged, and no payment starts.
        if (req == null) {
            MyLog.d(TAG, "微信支付参数错误：" + payJson);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        // If WeChat is not installed, the user sees a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信，无法使用微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registration and the API object both use the app id taken from the payment request
        // itself.
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
