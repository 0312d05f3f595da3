/*
 * Checks the "我的" tab of the main screen: the header with the user and the counts, the menu items
 * and the screens they start, the logged-out state that sends gated items to login, and a user
 * unknown to the server. The tab is reached either through the real main screen or hosted alone in
 * a bare FragmentActivity; both store the host in main, which started() and classOf then use to
 * read the next started activity. The tab is one RecyclerView whose row 0 is the header holding a
 * nested grid of counts, and whose rows 1 to 3 each hold a group of menu items.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.OverdueExamActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.OverdueTrainActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineCenterFragmentTest extends AppTest {
    /**
     * The host activity of the tab under test, set by openTab or tab and read by started().
     */
    private FragmentActivity main;

    /** The main screen on its fourth tab, "我的". */
    private View openTab() {
        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        click(main, R.id.radioButtonFour);
        // Drains the activities that the other tabs started while the main screen was set up, so
        // that started() later returns only what this tab starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the other tabs started
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MineCenterFragment");
    }

    /** The tab alone, for the cases that need no other tab. */
    private MineCenterFragment tab() {
        // Hosts the fragment in a bare activity with commitNow, so its view exists as soon as the
        // call returns and no other tab starts anything.
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineCenterFragment f = new MineCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_layout);
    }

    private static View header(View root) {
        return row(list(root), 0);
    }

    /** The grid of counts: collects, training time. */
    private static RecyclerView counts(View root) {
        // The counts grid reuses the id rv_layout inside the header row, so it is searched from
        // the header and not from the root.
        return header(root).findViewById(R.id.rv_layout);
    }

    private static String count(View root, int position) {
        return text(row(counts(root), position), R.id.tv_train_num);
    }

    /** Taps a menu item by its title; the three groups follow the headers (the profile and the counts). */
    private static void tapMenu(View root, String title) {
        // Groups are rows 1 to 3 of the outer list, row 0 being the header; each group's items are
        // searched in order and the first one holding the title is tapped.
        for (int group = 1; group < 4; group++) {
            RecyclerView items = row(list(root), group).findViewById(R.id.rv_layout);
            for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
                View item = row(items, i);
                if (withText(item, title) != null) {
                    Views.click(item);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private Class<?> started() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Yields null when nothing was started since the last read, so a test can assert that a
        // tap opened no screen.
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            // Turns the started intent's component name into its class so it can be compared with
            // the expected activity class.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheUsersNameOrganisationAndCountsFromTheirRecords() {
        loginAs("U0002");
        // Both tables are emptied before the rows are added, so the counts come only from the
        // records added here: one collect and 5400 seconds of study.
        server.table("collects").clear();
        server.table("study_records").clear();
        server.table("collects").add(new JSONObject().fluentPut("UserCode", "U0002").fluentPut("CommentObjectID", "3")
                .fluentPut("ObjectFID", "3").fluentPut("ObjectType", "1").fluentPut("FunType", "5200").fluentPut("Type", "1"));
        server.table("study_records").add(new JSONObject().fluentPut("UserCode", "U0002").fluentPut("CourseID", "3")
                .fluentPut("FunType", "5200").fluentPut("TimeCount", 5400).fluentPut("IsComplete", "0"));
        View root = openTab();
        assertEquals("lisi", text(header(root), R.id.tv_user_name));
        assertEquals("示例安全培训公司", text(header(root), R.id.tv_company_name));
        // 5400 s of study: 90 minutes.
        waitFor("counts", () -> "1".equals(count(root, 0)));
        assertEquals("1小时30分钟", count(root, 1));

        // Tapping the collect count opens the collect list.
        Views.click(row(counts(root), 0));
        assertEquals(MyCollectActivity.class, started());
    }

    @Test
    public void theMenuOpensEachItem() {
        loginAs("U0001");
        View root = tab().getView();
        Object[][] items = {{"历史课程", OverdueTrainActivity.class}, {"历史考试", OverdueExamActivity.class},
                {"培训计划", TrainPlanActivity.class}, {"我的档案", MyArchivesActivity.class}, {"我的证书", MyCertificateActivity.class},
                {"我的消息", MyMsgActivity.class}, {"问题反馈", FeedbackActivity.class}, {"修改密码", UpdatePwdActivity.class},
                {"关于我们", WebActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] item : items) {
            tapMenu(root, (String) item[0]);
            // The title is the failure message, so a failing row names the menu item that opened
            // the wrong screen.
            assertEquals(item[0].toString(), item[1], started());
        }
        Views.click(header(root).findViewById(R.id.tv_user_name));
        // When logged in, tapping the name starts nothing, while tapping the photo's change button
        // opens the photo screen for a result.
        assertNull(shadowOf(main).getNextStartedActivity());
        Views.click(header(root).findViewById(R.id.iv_change));
        Intent photo = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangePhotoActivity.class, classOf(photo));
    }

    @Test
    public void loggedOutTheHeaderAndTheGatedItemsLeadToLogin() {
        View root = tab().getView();
        // With no user logged in, the header shows the login prompt and both counts read zero.
        assertEquals("登录", text(header(root), R.id.tv_user_name));
        assertEquals("0", count(root, 0));
        assertEquals("0小时0分钟", count(root, 1));
        Views.click(header(root).findViewById(R.id.tv_user_name));
        assertEquals(LoginNewActivity.class, started());
        Views.click(header(root).findViewById(R.id.iv_photo));
        assertEquals(LoginNewActivity.class, started());
        // Every item in this list sends a logged-out user to the login screen, while 设置 opens
        // settings without a login.
        for (String gated : new String[]{"历史课程", "历史考试", "培训计划", "我的档案", "我的证书", "我的消息", "问题反馈", "修改密码"}) {
            tapMenu(root, gated);
            assertEquals(gated, LoginNewActivity.class, started());
        }
        tapMenu(root, "设置");
        assertEquals(SettingActivity.class, started());
    }

    @Test
    public void aUserTheServerDoesNotKnowGetsItsMessageAndKeepsTheCounts() {
        loginAs("U0001");
        // The user is removed from the server after logging in, so the app still holds the login
        // while the server answers with an error.
        server.table("users").remove(server.first("users", "UserCode", "U0001"));
        MineCenterFragment f = tab();
        waitForToast("用户不存在");
        // The header keeps the name from the login, and the counts stay at 0 because no counts
        // arrive.
        assertEquals("zhangsan", text(header(f.getView()), R.id.tv_user_name));
        assertEquals("0", count(f.getView(), 0));
    }
}
