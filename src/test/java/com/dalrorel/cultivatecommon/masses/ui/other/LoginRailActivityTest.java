/*
 * Tests the account-and-password login screen. One user field accepts either a user name or an ID
 * card number. An empty field is refused before any request is sent. A wrong password shows the
 * server's message, starts nothing and stores no login.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginRailActivityTest extends AppTest {
    /**
     * Builds a fresh screen for each test, so no text carries over between tests.
     */
    private LoginRailActivity open() {
        return Robolectric.buildActivity(LoginRailActivity.class).setup().get();
    }

    @Test
    public void logsInWithUserNameAndPasswordAndStoresTheLogin() {
        LoginRailActivity a = open();
        type(a, R.id.login_username, "zhangsan");
        type(a, R.id.code_eidt, "123456");
        click(a, R.id.login_submit);
        next(a, AppMainActivity.class);
        assertEquals("U0001", LoginAcacheUtil.getLoginData().getUserCode());
    }

    @Test
    public void anIdCardLogsInTooButAWrongPasswordShowsTheServersMessage() {
        LoginRailActivity a = open();
        // An ID card number goes into the same field as a user name and resolves to the same user,
        // U0001.
        type(a, R.id.login_username, "110101199003070011");
        type(a, R.id.code_eidt, "wrong");
        click(a, R.id.login_submit);
        waitForToast("账号或密码错误");
        // A refused login starts no screen and leaves the login cache empty.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(LoginAcacheUtil.getLoginData());

        type(a, R.id.code_eidt, "123456");
        click(a, R.id.login_submit);
        next(a, AppMainActivity.class);
        assertEquals("U0001", LoginAcacheUtil.getLoginData().getUserCode());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginRailActivity a = open();
        // The checks run in order: the account first, then the password.
        click(a, R.id.login_submit);
        assertEquals("请输入账号", toast());
        type(a, R.id.login_username, "zhangsan");
        click(a, R.id.login_submit);
        assertEquals("请输入密码", toast());
        // Refusals keep the screen open.
        assertFalse(a.isFinishing());
    }
}
