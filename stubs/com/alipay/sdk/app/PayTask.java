// Stand-in for the Alipay SDK's PayTask: billing is not available here, so every payment ends
// unpaid ("6001", cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={此处不支持支付宝支付};result={}";
    }
}
