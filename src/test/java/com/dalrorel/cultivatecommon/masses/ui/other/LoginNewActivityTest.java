/*
 * Tests the tabbed login screen, whose "index" extra picks the enterprise tab (0) or the common
 * tab (1). Each test works on the chosen tab's fragment view through local tap and type helpers.
 * The bind screen that a tab opens is an activity, so the base class's click and type are used
 * there. Results are read from the stored login, from the older UserInfo store, and from the stub
 * server's users and codes tables. Text typed into a field stays between taps, so each step only
 * changes the field it is testing.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Each test opens a fresh screen through open, which also sets host.
 */
public class LoginNewActivityTest extends AppTest {
    /**
     * The activity built by the last open; tests watch it finish and start the bind screen from
     * it.
     */
    private LoginNewActivity host;

    /** The login screen on the given tab; returns that tab's view. */
    private View open(int index, Class<? extends Fragment> tab) {
        host = Robolectric.buildActivity(LoginNewActivity.class,
                new Intent(context(), LoginNewActivity.class).putExtra("index", index)).setup().get();
        // Finds the fragment of the requested class among those the activity added; its view
        // exists once setup has run.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when the requested tab was never added.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Clicks inside a fragment's view, then idles the main looper so posted work such as toasts
     * and screen starts has run before the next assertion.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An overload that works on a fragment view root instead of an activity.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The server makes the SMS code, so the test polls the codes table for the phone's row and
     * then reads its code back.
     */
    private static String codeSentTo(String phone) {
        waitFor("the SMS code", () -> server.first("codes", "Phone", phone) != null);
        return server.first("codes", "Phone", phone).getString("Code");
    }

    @Test
    public void anEnterpriseUserLogsInWithAccountAndPasswordAndTheOlderScreensSeeTheUser() {
        View tab = open(0, EnterpriseLoginFragment.class);
        tap(tab, R.id.login_submit);
        assertEquals("请输入账号", toast());
        type(tab, R.id.login_username, "lisi");
        tap(tab, R.id.login_submit);
        assertEquals("请输入密码", toast());
        type(tab, R.id.code_eidt, "123456");
        tap(tab, R.id.login_submit);
        // The wrong password is refused by the server, not by the form, so the test waits for the
        // message.
        waitForToast("账号或密码错误");
        assertFalse(host.isFinishing());

        type(tab, R.id.code_eidt, "654321");
        tap(tab, R.id.login_submit);
        // A successful login finishes the login screen, so its finishing is the signal to wait
        // for.
        waitFor("the login", host::isFinishing);
        assertEquals("U0002", LoginAcacheUtil.getLoginData().getUserCode());
        assertEquals("654321", LoginAcacheUtil.getLoginData().getPassword());
        // The older UserInfo store sees the same user as the new login cache.
        assertEquals("U0002", new UserInfo(context()).getUserCode());
    }

    @Test
    public void aCommonUserGetsAnSmsCodeWithItsCountdownAndLogsInWithIt() {
        View tab = open(1, CommonLoginFragment.class);
        TextView getCode = tab.findViewById(R.id.tv_get_code);
        // Ten digits fail the local phone check before any request is made.
        type(tab, R.id.login_username, "1380000000");
        tap(tab, R.id.tv_get_code);
        assertEquals("输入电话有误", toast());
        type(tab, R.id.login_username, "13900000000");
        tap(tab, R.id.tv_get_code);
        // An eleven-digit number passes the local check, but the server reports it as
        // unregistered.
        waitForToast("该手机号未注册");

        type(tab, R.id.login_username, "13800000003");
        tap(tab, R.id.tv_get_code);
        String code = codeSentTo("13800000003");
        waitFor("the countdown", () -> !getCode.isEnabled());
        // After 30 s of looper time the button still shows a waiting label with seconds left;
        // after 61 s in total it is back and enabled, so the countdown ends somewhere between 30
        // and 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.getText().toString().matches("等待\\(\\d+秒\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        tap(tab, R.id.login_submit);
        assertEquals("请输入验证码", toast());
        // Picks a code that is sure to be wrong: 111111 if the real code is 000000, else 000000.
        type(tab, R.id.code_eidt, code.equals("000000") ? "111111" : "000000");
        tap(tab, R.id.login_submit);
        waitForToast("验证码错误");
        type(tab, R.id.code_eidt, code);
        tap(tab, R.id.login_submit);
        waitFor("the login", host::isFinishing);
        assertEquals("U0003", LoginAcacheUtil.getLoginData().getUserCode());
        assertEquals("13800000003", LoginAcacheUtil.getLoginData().getAccount());
    }

    @Test
    public void anUnknownQqIdIsBoundToAnAccountByPhoneAndCodeThenLogsIn() {
        View tab = open(1, CommonLoginFragment.class);
        tap(tab, R.id.imageView2);
        // The bind screen is started by the host activity, so next looks there rather than at the
        // fragment.
        CommonBindThirdPartyActivity bind = next(host, CommonBindThirdPartyActivity.class);
        assertNull(LoginAcacheUtil.getLoginData());

        click(bind, R.id.login_submit);
        assertEquals("请输入手机号", toast());
        type(bind, R.id.login_username, "13800000001");
        click(bind, R.id.login_submit);
        assertEquals("请输入验证码", toast());
        // Asking for the code needs the phone already typed; the server's code is then read and
        // typed in.
        click(bind, R.id.tv_get_code);
        type(bind, R.id.code_eidt, codeSentTo("13800000001"));
        click(bind, R.id.login_submit);
        next(bind, AppMainActivity.class);
        // The open id is bound to U0001, the owner of the typed phone number.
        assertEquals("QQ_device", server.first("users", "UserCode", "U0001").getString("ThirdPartyOpenID"));
        assertEquals("U0001", LoginAcacheUtil.getLoginData().getUserCode());
    }

    @Test
    public void aBoundWechatIdLogsInAtOnce() {
        View tab = open(1, CommonLoginFragment.class);
        // A WeChat id that is already bound skips the bind screen, and the host simply finishes.
        tap(tab, R.id.iv_wx_login);
        waitFor("the login", host::isFinishing);
        assertEquals("U0003", LoginAcacheUtil.getLoginData().getUserCode());
    }
}
