/*
 * Receives WeChat Open SDK callbacks. onCreate and onNewIntent hand the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. onReq does nothing. onResp reacts to the
 * payment errCode with an EventBus post, toasts and closing the pay screen, then always finishes
 * this activity.
 */
package com.dalrorel.cultivatecommon.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPay";
    private IWXAPI api;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, not the one from
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        //我们只关心支付结果，不关心其他
        MyLog.i(TAG, "微信的回调Code信息" + baseResp.errCode);
        // In the SDK's BaseResp convention 0 is success, -1 a general error and -2 a user cancel.
        // Any other code only reaches finish.
        switch (baseResp.errCode) {
            case 0:
                // Posts on the default bus so subscribers for DataEnvent can react to the
                // successful payment.
                EventBus.getDefault().post(new DataEnvent(8888));
                disposeSucceedJump();
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // The shared PayActivity reference is null-checked before the pay screen is
                // closed.
                if (PayActivity.activity != null) {
                    PayActivity.activity.finish();
                    break;
                }
                if (PayActivity.activity != null) {
                    PayActivity.activity.finish();
                }
                break;
            case -1:
                disposeFailJump();
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                disposeFailJump();
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Runs for every errCode, after any extra handling below.
        finish();
    }

    private void disposeFailJump() {
        // Only "商城再次支付" adds a second failure toast; "商城支付" and any other value do nothing.
        switch (MyApplication.getWeiPayGotoActivity()) {
            case "商城支付":
                break;
            case "商城再次支付":
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * For "商城再次支付" this toasts and finishes early; onResp still calls finish afterwards.
     */
    private void disposeSucceedJump() {
        switch (MyApplication.getWeiPayGotoActivity()) {
            case "商城支付":
                break;
            case "商城再次支付":
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
