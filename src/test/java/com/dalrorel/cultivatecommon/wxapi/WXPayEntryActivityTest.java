/*
 * Tests that WeChat's payment reply reaches a waiting PayActivity. The reply is delivered to
 * WXPayEntryActivity through the SDK's MMessageActV2 channel. payWithWeChat leaves an unpaid
 * WeChat order for lesson 3, and weChatAnswers sends a PayResp with a chosen error code. The test
 * then starts the entry activity from the intent that the send recorded.
 */
package com.dalrorel.cultivatecommon.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer to a payment, sent through the SDK's channel as the WeChat app sends it. */
public class WXPayEntryActivityTest extends AppTest {

    /** The paid lesson 3, paid for with WeChat: the order is made, WeChat is not installed here. */
    private static PayActivity payWithWeChat() {
        loginAs("U0001");
        // The server's lesson row is serialised and parsed back as OnLineTrainResponse, so that it
        // can go into the intent as that type.
        OnLineTrainResponse lesson = JSON.parseObject(server.first("lessons", "ID", "3").toJSONString(), OnLineTrainResponse.class);
        Intent intent = new Intent(context(), PayActivity.class).putExtra("data", lesson).putExtra("type", "study");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        click(pay, R.id.rl_weixin);
        click(pay, R.id.btn_pay);
        // Waiting for this toast keeps the order check below from running before the payment
        // attempt has finished.
        waitForToast("未安装微信，无法使用微信支付");
        assertEquals("2", order().getString("PayType"));
        return pay;
    }

    private static JSONObject order() {
        return server.first("orders", "UserCode", "U0001");
    }

    private static WXPayEntryActivity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK drops an incoming intent whose wx_token_key is not this value, so without it the
        // reply would not be handled.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(context(), args));
        // Robolectric records the started activity instead of launching it, so the test builds the
        // entry activity from that recorded intent.
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void aPaymentWeChatReportsClosesThePaymentScreen() {
        PayActivity pay = payWithWeChat();
        // 0 is the SDK's success code.
        weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFailedOrCancelledPaymentOnlyTellsTheUser() {
        PayActivity pay = payWithWeChat();
        // -1 is the SDK's general error code and -2 is its user-cancel code.
        weChatAnswers(-1);
        assertEquals("支付失败", toast());
        weChatAnswers(-2);
        assertEquals("取消支付", toast());
        assertFalse(pay.isFinishing());
        // Neither reply may change the order that the test server holds.
        assertEquals("0", order().getString("PayStatus"));
    }
}
