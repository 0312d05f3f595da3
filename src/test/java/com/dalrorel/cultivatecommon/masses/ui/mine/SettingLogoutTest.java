/*
 * Tests the logout button on the settings screen against the test server's users table. The first
 * test gives the user a device registration id and expects logout to clear it, along with the
 * stored login and the user code, and then open the login screen. The second renames the user on
 * the server so the logout call is refused and the login stays.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginRailActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging out from the settings (sign_out_login_url). */
public class SettingLogoutTest extends AppTest {
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void loggingOutDropsTheStoredLoginAndShowsTheLoginScreen() {
        loginAs("U0001");
        // A RegID gives the test something to see cleared on the server by logout.
        server.first("users", "UserCode", "U0001").put("RegID", "jpdevice");
        SettingActivity a = open();
        click(a, R.id.btn_exit_login);
        next(a, LoginRailActivity.class);
        assertNull(LoginAcacheUtil.getLoginData());
        assertEquals("", new UserInfo(context()).getUserCode());
        assertNull(server.first("users", "UserCode", "U0001").get("RegID"));
        // A fresh settings screen after logout hides the exit button, as it does for a user who
        // never logged in.
        assertEquals(View.GONE, open().findViewById(R.id.btn_exit_login).getVisibility());
    }

    @Test
    public void aRefusedLogoutKeepsTheLogin() {
        loginAs("U0001");
        // Changing the stored code means the server no longer finds U0001, so it answers with a
        // user-not-found error.
        server.first("users", "UserCode", "U0001").put("UserCode", "U9999");
        SettingActivity a = open();
        click(a, R.id.btn_exit_login);
        waitForToast("用户不存在");
        assertNotNull(LoginAcacheUtil.getLoginData());
        assertFalse(a.isFinishing());
    }
}
