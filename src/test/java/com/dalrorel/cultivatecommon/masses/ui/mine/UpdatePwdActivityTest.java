/*
 * Walks the change-password form for a logged-in user through every check in order: each empty
 * field, mismatched repeats, a wrong old password refused by the server, and finally a successful
 * change. After the change it checks both the server's users row and the stored login, which must
 * hold the new password for the next automatic login.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the password while logged in; the stored login keeps the new one for the next automatic login. */
public class UpdatePwdActivityTest extends AppTest {
    @Test
    public void theLoggedInUserChangesThePasswordAfterTheOldOneChecksOut() {
        loginAs("U0001");
        UpdatePwdActivity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // The form validates field by field, so each tap with one more field filled shows the next
        // message.
        click(a, R.id.btn_commit);
        assertEquals("请输入旧密码", toast());
        type(a, R.id.et_old_pwd, "111111");
        click(a, R.id.btn_commit);
        assertEquals("请输入新密码", toast());
        type(a, R.id.et_new_pwd, "abc123");
        click(a, R.id.btn_commit);
        assertEquals("请再次输入新密码", toast());
        type(a, R.id.et_again_pwd, "abc124");
        click(a, R.id.btn_commit);
        assertEquals("两次密码输入不一致", toast());
        type(a, R.id.et_again_pwd, "abc123");
        click(a, R.id.btn_commit);
        waitForToast("旧密码错误");
        assertFalse(a.isFinishing());
        // A wrong old password leaves the server's password unchanged.
        assertEquals("123456", server.first("users", "UserCode", "U0001").getString("PassWord"));

        // Only the old password is retyped; the new and repeated ones are still filled in from
        // before.
        type(a, R.id.et_old_pwd, "123456");
        click(a, R.id.btn_commit);
        waitForToast("密码修改成功");
        waitFor("the screen to close", a::isFinishing);
        assertEquals("abc123", server.first("users", "UserCode", "U0001").getString("PassWord"));
        assertEquals("abc123", LoginAcacheUtil.getLoginData().getPassword());
    }
}
