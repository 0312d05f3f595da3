/*
 * Drives the payment screen for paid lesson 6 and checks the order rows it leaves on the server
 * for user U0001. Each test logs in, opens the screen with open(), taps pay (and the WeChat row),
 * then waits for the screen's toast. Order rows are read back with orders() and marked paid in
 * place with paid(), and the screen's next request sees the change.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PayActivityTest extends AppTest {

    /** The paid lesson 6 as the video screen's "立即订阅" opens the payment. */
    private static PayActivity open() {
        // The server row is round-tripped through JSON into the extra's own type, so the screen
        // gets a Serializable lesson; setIsPay("0") marks it as not bought.
        OnLineTrainResponse lesson = JSON.parseObject(server.first("lessons", "ID", "6").toJSONString(), OnLineTrainResponse.class);
        lesson.setIsPay("0");
        Intent intent = new Intent(context(), PayActivity.class).putExtra("data", lesson).putExtra("type", "study");
        // setup() runs create, start and resume, so the views are filled before the first lookup.
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static List<JSONObject> orders() {
        return server.find("orders", "UserCode", "U0001");
    }

    private static void paid(JSONObject order) {
        // Changes the row object held by the server, so no save step is needed before the screen
        // asks again.
        order.put("PayStatus", "1");
    }

    @Test
    public void anAlipayOrderIsMadeOnceAndStaysUnpaid() {
        loginAs("U0001");
        PayActivity a = open();
        assertEquals("特种设备安全操作", ((TextView) a.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("￥20", ((TextView) a.findViewById(R.id.tv_pay_money)).getText().toString());
        click(a, R.id.btn_pay);
        waitForToast("支付失败");
        JSONObject order = orders().get(0);
        assertEquals("6", order.getString("TargetID"));
        assertEquals("20", order.getString("OrderMoney"));
        // PayType "1" is the default choice; tapping rl_weixin gives "2".
        assertEquals("1", order.getString("PayType"));
        assertEquals("0", order.getString("PayStatus"));

        // Clears the recorded toasts so the wait below must see a second failure, not the first
        // one.
        ShadowToast.reset();
        click(a, R.id.btn_pay);
        waitForToast("支付失败");
        // Still one row: the second tap reused the unpaid order instead of making another.
        assertEquals(1, orders().size());
    }

    @Test
    public void aWechatPaymentNeedsWechatAndIsConfirmedByTheServer() {
        loginAs("U0001");
        PayActivity a = open();
        click(a, R.id.rl_weixin);
        click(a, R.id.btn_pay);
        // WeChat is not installed on the test device, yet the order is already stored with PayType
        // "2".
        waitForToast("未安装微信，无法使用微信支付");
        assertEquals("2", orders().get(0).getString("PayType"));

        paid(orders().get(0));
        // Event 8888 makes the screen check the order again; the row now reads paid, so the screen
        // succeeds, finishes with RESULT_OK and returns the lesson.
        EventBus.getDefault().post(new DataEnvent(8888));
        waitForToast("支付成功");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("6", ((OnLineTrainResponse) shadowOf(a).getResultIntent().getSerializableExtra("data")).getID());
    }

    @Test
    public void aPaidLessonOrOrderIsRefused() {
        loginAs("U0001");
        PayActivity a = open();
        click(a, R.id.btn_pay);
        waitForToast("支付失败");
        paid(orders().get(0));
        click(a, R.id.btn_pay);
        waitForToast("订单已支付，请勿重复支付");
        assertTrue(a.isFinishing());

        // A fresh screen for the already-paid lesson refuses before creating any order, so the
        // count stays 1.
        PayActivity again = open();
        click(again, R.id.btn_pay);
        waitForToast("您已订阅该课程，无需重复支付");
        assertEquals(1, orders().size());
    }
}
