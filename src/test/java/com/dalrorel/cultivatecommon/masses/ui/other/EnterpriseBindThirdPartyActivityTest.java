/*
 * Drives the account login screen's two third-party icons against the shared stub server. One icon
 * logs in at once as the user its id is bound to. The other opens the bind screen, carrying the
 * third-party identity as an extra. That form is checked field by field, then with a wrong
 * password and then a right one. Both the stored login and the server's users table are read back.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Third-party sign-in from the account login screen: a bound WeChat id logs in, an unknown QQ id is bound by ID card. */
public class EnterpriseBindThirdPartyActivityTest extends AppTest {
    @Test
    public void theWechatIconSignsInWithTheBoundWechatId() {
        LoginRailActivity a = Robolectric.buildActivity(LoginRailActivity.class).setup().get();
        click(a, R.id.iv_wx_login);
        // next, from the base class, yields the started screen of the given class; landing on the
        // main screen is what proves the login.
        next(a, AppMainActivity.class);
        assertEquals("U0003", LoginAcacheUtil.getLoginData().getUserCode());
    }

    @Test
    public void anUnknownQqIdIsBoundByIdCardAndPasswordThenLogsIn() {
        LoginRailActivity a = Robolectric.buildActivity(LoginRailActivity.class).setup().get();
        click(a, R.id.imageView2);
        EnterpriseBindThirdPartyActivity bind = next(a, EnterpriseBindThirdPartyActivity.class);
        // The bind screen receives the third-party identity as a serializable "data" extra; this
        // open id is the one later written to the user record.
        assertEquals("QQ_device", ((ThirdPartyInfo) bind.getIntent().getSerializableExtra("data")).getThirdPartyOpenID());
        // Tapping the icon of an unbound id stores no login; only a successful bind does.
        assertNull(LoginAcacheUtil.getLoginData());

        // An empty form is refused locally, so toast() can read the message at once, with no wait
        // for a reply.
        click(bind, R.id.login_submit);
        assertEquals("请输入身份证号码", toast());
        type(bind, R.id.login_username, "110101198506150027");
        click(bind, R.id.login_submit);
        assertEquals("请输入登录密码", toast());
        type(bind, R.id.code_eidt, "123456");
        click(bind, R.id.login_submit);
        // A wrong password goes to the server, so the test polls for the toast, and the bind
        // screen must stay open.
        waitForToast("身份证号或密码错误");
        assertFalse(bind.isFinishing());

        // Only the password is retyped; the ID number from before stays in its field.
        type(bind, R.id.code_eidt, "654321");
        click(bind, R.id.login_submit);
        next(bind, AppMainActivity.class);
        // Binding writes the open id onto the user that the ID card matched, U0002.
        assertEquals("QQ_device", server.first("users", "UserCode", "U0002").getString("ThirdPartyOpenID"));
        assertEquals("U0002", LoginAcacheUtil.getLoginData().getUserCode());
    }
}
