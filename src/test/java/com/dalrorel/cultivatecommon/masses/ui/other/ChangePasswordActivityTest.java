/*
 * Tests password reset reached from the login screen. The first test follows the whole chain: an
 * ID card number is looked up to find its phone, and an image code must be typed back before an
 * SMS code is sent. The SMS code plus a repeated new password then resets the password. Afterwards
 * it logs in to show that the old password fails and the new one works. The codes are read
 * straight from the test server's img_codes and codes tables rather than guessed. The second test
 * shows that a wrong SMS code leaves the password unchanged.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Forgotten password, reached from the login screen's "忘记密码？". */
public class ChangePasswordActivityTest extends AppTest {
    /**
     * Current text of a TextView on the reset screen, such as the phone number or the countdown
     * label.
     */
    private static String text(ChangePasswordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theIdCardsPhoneGetsACodeForTheImageCodeAndTheNewPasswordReplacesTheOld() {
        LoginRailActivity login = Robolectric.buildActivity(LoginRailActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ChangePasswordActivity a = next(login, ChangePasswordActivity.class);

        click(a, R.id.tv_check_idcard);
        assertEquals("请输入身份证号码", toast());
        type(a, R.id.et_id_card, "110101199003070012");
        click(a, R.id.tv_check_idcard);
        waitForToast("该身份证号未注册");
        type(a, R.id.et_id_card, "110101199003070011");
        click(a, R.id.tv_check_idcard);
        waitFor("the phone", () -> text(a, R.id.tv_phone).equals("13800000001"));
        // The image code arrives only as a bitmap, so just its presence is checked; the value
        // itself is read from the server below.
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_img_code)).getDrawable()).getBitmap());
        String imageCode = server.first("img_codes", "Phone", "13800000001").getString("VCode");

        click(a, R.id.tv_code);
        assertEquals("请输入右侧图形验证码", toast());
        // Types a value sure to differ from the real code: 1001 if the code is 1000, otherwise
        // 1000.
        type(a, R.id.et_img_code, imageCode.equals("1000") ? "1001" : "1000");
        click(a, R.id.tv_code);
        waitForToast("图形验证码错误");
        type(a, R.id.et_img_code, imageCode);
        click(a, R.id.tv_code);
        waitForToast("验证码已发送");
        // After sending, the code button is disabled while it shows the countdown.
        assertFalse(a.findViewById(R.id.tv_code).isClickable());
        // With two seconds run on the main looper, the label reads 57S.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("57S", text(a, R.id.tv_code));
        String sms = server.first("codes", "Phone", "13800000001").getString("Code");

        click(a, R.id.btn_commit);
        assertEquals("请输入短信验证码", toast());
        type(a, R.id.et_code, sms);
        click(a, R.id.btn_commit);
        assertEquals("请输入新密码", toast());
        type(a, R.id.et_new_pwd, "new456");
        click(a, R.id.btn_commit);
        assertEquals("请再次输入新密码", toast());
        type(a, R.id.et_again_pwd, "new457");
        click(a, R.id.btn_commit);
        assertEquals("两次密码输入不一致", toast());
        type(a, R.id.et_again_pwd, "new456");
        click(a, R.id.btn_commit);
        waitForToast("密码重置成功");
        // Success closes the reset screen, leaving the login activity still held in login.
        waitFor("the screen to close", a::isFinishing);

        type(login, R.id.login_username, "zhangsan");
        // The old password now fails, so the reset replaced it.
        type(login, R.id.code_eidt, "123456");
        click(login, R.id.login_submit);
        waitForToast("账号或密码错误");
        type(login, R.id.code_eidt, "new456");
        click(login, R.id.login_submit);
        // The new password logs in, and the stored login belongs to the user whose ID card was
        // used.
        next(login, AppMainActivity.class);
        assertEquals("U0001", LoginAcacheUtil.getLoginData().getUserCode());
    }

    @Test
    public void aWrongSmsCodeLeavesThePasswordAlone() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_id_card, "110101198506150027");
        click(a, R.id.tv_check_idcard);
        waitFor("the phone", () -> text(a, R.id.tv_phone).equals("13800000002"));
        // The other fields are valid, so only the SMS check can refuse this never-sent code.
        type(a, R.id.et_code, "000000");
        type(a, R.id.et_new_pwd, "new456");
        type(a, R.id.et_again_pwd, "new456");
        click(a, R.id.btn_commit);
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());
        // The second user's password stays as it was.
        assertEquals("654321", server.first("users", "UserCode", "U0002").getString("PassWord"));
    }
}
