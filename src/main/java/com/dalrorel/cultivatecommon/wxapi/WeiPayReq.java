/*
 * Builds a WeChat PayReq from a JSON string by copying seven string fields into it. It returns
 * null when the text is not valid JSON or any key is missing, because JSONObject.getString then
 * throws JSONException.
 */
package com.dalrorel.cultivatecommon.wxapi;

import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiPayReq {
    private static final String TAG = "WXPay";

    public static PayReq getPayReq(String result){
        PayReq req = null;
        try {
                JSONObject json = new JSONObject(result);
                req = new PayReq();
                req.appId = json.getString("appid");
                req.nonceStr = json.getString("noncestr");
                req.packageValue = json.getString("package");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                MyLog.i(TAG, "微信支付的结果json：" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards a partly filled request, so callers get either a complete PayReq or null.
            req = null;
        }
        return req;
    }
}
