/*
 * Drives registration end to end against the test server: the region list, the organisation screen
 * and its industry dialog, the company list, then the register form, and finally a phone login as
 * the new user. Each screen is taken with next() from the one before it, so the steps must run in
 * this order. Rows are reached through list(), which gives the first list in a window a fixed size
 * so its rows exist. clickRow checks a row's text before clicking it and then drains the main
 * looper. The test finally checks the server's users table and the saved login data.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.RegisterActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Register: region → organisation → industry → company → the form; the new user then logs in by phone. */
public class SelectorRegionActivityTest extends AppTest {
    /** The screen's (or dialog's) list, laid out so that its rows exist. */
    private static RecyclerView list(View root) {
        // With null text, find returns the first RecyclerView in a depth-first walk, so a window
        // with several lists yields the earliest one. Measuring and laying it out at an exact
        // 1080x1920 makes it bind rows; without a layout, findViewHolderForAdapterPosition would
        // return null.
        RecyclerView rv = (RecyclerView) find(root, null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Counts the adapter's items rather than the views laid out, so items beyond the visible area
     * count too.
     */
    private static int rows(Activity a) {
        return list(a.getWindow().getDecorView()).getAdapter().getItemCount();
    }

    private static void clickRow(View root, int position, String text) {
        // The row must be laid out, which list() ensures. The text check fails the test before a
        // click on the wrong entry.
        View row = list(root).findViewHolderForAdapterPosition(position).itemView;
        assertNotNull(find(row, text));
        row.performClick();
        // Running the queued main-looper work lets the click's result, such as a started screen or
        // a shown dialog, exist before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text, or with text null the first list. */
    private static View find(View v, String text) {
        // Checks the node itself before its children, so the outermost match wins. With non-null
        // text only a TextView whose whole text equals it matches, so a partial match is not
        // found.
        if (text == null ? v instanceof RecyclerView : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match anywhere below v gives null; clickRow turns that into an assertion failure.
        return null;
    }

    private static String codeSentTo(String phone) {
        // The code record is written by the server only after the request triggered by the tap, so
        // its presence is awaited before it is read.
        waitFor("the SMS code", () -> server.first("codes", "Phone", phone) != null);
        return server.first("codes", "Phone", phone).getString("Code");
    }

    @Test
    public void aNewUserRegistersInACompanyAndThenLogsInByPhone() {
        SelectorRegionActivity region = Robolectric.buildActivity(SelectorRegionActivity.class).setup().get();
        // Waits until the adapter holds three items, the count the region screen shows once both
        // of its lists have loaded.
        waitFor("both region lists", () -> rows(region) == 3);
        assertNotNull(find(list(region.getWindow().getDecorView()), "重庆市万州区"));
        clickRow(region.getWindow().getDecorView(), 0, "重庆市渝中区");
        SelectorMechanismActivity org = next(region, SelectorMechanismActivity.class);
        // Both conditions are needed: the organisation row comes from one load and org.lists from
        // another.
        waitFor("organisations and industries", () -> rows(org) == 1 && org.lists != null);
        clickRow(org.getWindow().getDecorView(), 0, "渝中区安全监管局");
        // Tapping the organisation shows the industry dialog, which is the latest dialog; its row
        // at position 1 is then picked.
        Dialog industries = ShadowDialog.getLatestDialog();
        clickRow(industries.getWindow().getDecorView(), 1, "建筑施工");
        SelectorCompanyActivity company = next(org, SelectorCompanyActivity.class);
        waitFor("companies", () -> rows(company) == 1);
        clickRow(company.getWindow().getDecorView(), 0, "示例建筑工程公司");
        RegisterActivity form = next(company, RegisterActivity.class);

        // The form checks its fields one at a time, so each submit reports only the first empty
        // one: name, then review date, then phone, then code.
        click(form, R.id.login_submit);
        assertEquals("请输入真实姓名", toast());
        type(form, R.id.login_name, "赵六");
        click(form, R.id.login_submit);
        assertEquals("请选择年审时间", toast());
        click(form, R.id.limited_time);
        // Confirming the date dialog without changing it stores today, which is why the expected
        // text is built from the current date.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) form.findViewById(R.id.limited_time)).getText().toString());
        click(form, R.id.login_submit);
        assertEquals("请输入手机号", toast());
        type(form, R.id.login_username, "13800000001");
        // An already registered number is refused when a code is requested, before any code is
        // sent.
        click(form, R.id.tv_get_code);
        waitForToast("该手机号已注册");
        type(form, R.id.login_username, "13900000009");
        click(form, R.id.login_submit);
        assertEquals("请输入验证码", toast());
        // The code is requested for the fresh number, and the value stored on the server is typed
        // back in.
        click(form, R.id.tv_get_code);
        type(form, R.id.code_eidt, codeSentTo("13900000009"));
        click(form, R.id.login_submit);
        waitForToast("注册成功，请用手机号登录");
        LoginNewActivity login = next(form, LoginNewActivity.class);

        // The record that registration wrote must carry the typed name, the chosen company's name,
        // the picked date and the IDs sent from the selection screens.
        JSONObject user = server.first("users", "Phone", "13900000009");
        assertEquals("赵六", user.getString("UserName"));
        assertEquals("103", user.getString("OrganizationID"));
        assertEquals("示例建筑工程公司", user.getString("OrganizationName"));
        assertEquals("101", user.getString("OrgID"));
        assertEquals(today, user.getString("LimitedTime"));
        // After registration the login screen opens on page 1 of its pager, not page 0.
        assertEquals(1, ((android.support.v4.view.ViewPager) login.findViewById(R.id.vp_login)).getCurrentItem());

        View tab = null;
        // Keeps the view of the last CommonLoginFragment among the login screen's fragments; if
        // there were none, tab would stay null and the next lines would throw.
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            tab = f instanceof com.dalrorel.cultivatecommon.masses.ui.other.CommonLoginFragment ? f.getView() : tab;
        }
        ((TextView) tab.findViewById(R.id.login_username)).setText("13900000009");
        tab.findViewById(R.id.tv_get_code).performClick();
        ((TextView) tab.findViewById(R.id.code_eidt)).setText(codeSentTo("13900000009"));
        tab.findViewById(R.id.login_submit).performClick();
        // A successful login finishes the login screen; only then is the saved login data checked
        // against the server's user code.
        waitFor("the login", login::isFinishing);
        assertEquals(user.getString("UserCode"), LoginAcacheUtil.getLoginData().getUserCode());
    }
}
