/*
 * Checks how the main screen's home page renews a stored login when it starts. Each test seeds the
 * stored login and the server's user record, builds the main activity, then waits either for the
 * stored login to change or for a toast. A renewed login must carry the server's current user name
 * and keep the stored password. A refusal must clear both the stored login and the
 * application-level user code.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** HomeFragment.doLogin: the home tab logs the stored user in again, or logs out when the server refuses. */
public class HomeAutoLoginTest extends AppTest {
    /**
     * Setting up the activity starts the renewal. The wait passes only once a stored login exists
     * and carries the given name, so a name the stored login did not have proves the renewal
     * landed.
     */
    private static void openHomeAndWaitForTheName(String name) {
        Robolectric.buildActivity(AppMainActivity.class).setup();
        waitFor("the renewed login", () -> LoginAcacheUtil.getLoginData() != null
                && name.equals(LoginAcacheUtil.getLoginData().getUserName()));
    }

    @Test
    public void aStoredPasswordLoginIsRenewedWithTheServersUser() {
        // This also checks the premise: the seeded user has a password, so renewal takes the
        // password path.
        assertEquals("123456", loginAs("U0001").getPassword());
        server.first("users", "UserCode", "U0001").put("UserName", "张三");
        openHomeAndWaitForTheName("张三");
        assertEquals("123456", LoginAcacheUtil.getLoginData().getPassword());
    }

    @Test
    public void aLoginWithoutPasswordIsRenewedByPhoneAndUserCodeEvenWithAnIdCard() {
        UserInfo sms = loginAs("U0001");
        // With no password and a phone account, the stored login must be renewed another way.
        sms.setPassword(null);
        sms.setAccount("13800000001");
        LoginAcacheUtil.saveLoginData(sms);
        server.first("users", "UserCode", "U0001").put("UserName", "张三");
        openHomeAndWaitForTheName("张三");
    }

    @Test
    public void aRefusedLoginLogsOut() {
        loginAs("U0001");
        // A changed server-side password makes the stored one stale, so the server refuses the
        // renewal.
        server.first("users", "UserCode", "U0001").put("PassWord", "changed");
        Robolectric.buildActivity(AppMainActivity.class).setup();
        waitForToast("账号或密码错误");
        assertNull(LoginAcacheUtil.getLoginData());
        // The application-level UserInfo, a different class from the entity imported above, must
        // report an empty user code once logged out.
        assertEquals("", new com.dalrorel.cultivatecommon.application.UserInfo(context()).getUserCode());
    }
}
