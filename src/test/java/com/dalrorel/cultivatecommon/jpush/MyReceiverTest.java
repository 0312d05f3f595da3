/*
 * Sends MyReceiver the broadcast actions and extras that push notifications arrive with, and
 * follows the screens that result. Notification taps go through opened, which builds the extra as
 * JSON holding FunType and an Extlist JSON string, and returns the next activity the application
 * started. Most FunTypes lead to TransparentActivity. That screen then loads data from the test
 * server and either opens the target screen, shows a toast and closes, or asks for a login first.
 * Custom messages go through forcedLogout. waitFor and next let server answers arrive before the
 * checks run.
 */
package com.dalrorel.cultivatecommon.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.Web1Activity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginRailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pushes as the host delivers them: the broadcasts jpush.MyReceiver reads, and the screens they open. */
public class MyReceiverTest extends AppTest {

    private static void broadcast(Intent intent) {
        // setClass makes the broadcast explicit to MyReceiver. Idling the main looper delivers it
        // before the caller checks results.
        context().sendBroadcast(intent.setClass(context(), MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user opens a notification whose extra names a FunType and, as JSON text, the Extlist. */
    private static Intent opened(String funType, String extlist) {
        // Extlist goes in as a string value, so the extra holds JSON text nested inside JSON.
        String extra = new JSONObject().fluentPut("FunType", funType).fluentPut("Extlist", extlist).toJSONString();
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        // Null when the push started nothing.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    private static TransparentActivity transparent(String funType, String extlist) {
        Intent intent = opened(funType, extlist);
        // Checks that the push screen is the target and that the intent marks its origin as push
        // before building that screen.
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("push", intent.getStringExtra("from"));
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Waits until the screen closes and checks that it opened nothing. */
    private static void closesEmpty(Activity a) {
        waitFor("the screen to close", a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theRegistrationIdIsStored() {
        broadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        // The registration id is read back through a new UserInfo, so it must have been stored
        // rather than only held in memory.
        assertEquals("reg-42", new UserInfo(context()).getRegId());
    }

    @Test
    public void anArticlePushOpensTheArticleAndCountsTheRead() {
        loginAs("U0001");
        // FunType 5300 with a SafetyID leads to the article screen; id 2 is a seeded safety
        // record.
        TransparentActivity t = transparent("5300", "{\"SafetyID\":2}");
        Web1Activity a = next(t, Web1Activity.class);
        assertTrue(t.isFinishing());
        assertEquals("危险化学品管理条例要点", ((SwitchModel) a.getIntent().getSerializableExtra("data")).getTitle());
        assertEquals(server.fileUrl("article-chem.html"), loaded(a));
        // The server records the read as a safety_reads row for the logged-in user.
        assertEquals("U0001", server.first("safety_reads", "SafetyID", "2").getString("UserCode"));
    }

    @Test
    public void aCoursePushOpensItsOnlyVideo() {
        loginAs("U0001");
        // A course with a single video goes straight to the player. waitFor lets the courseware
        // answer arrive before its name is read.
        VideoCourseDetailActivity a = next(transparent("5200", "{\"LessonID\":1}"), VideoCourseDetailActivity.class);
        assertEquals("安全生产基础知识", ((OnLineTrainResponse) a.getIntent().getSerializableExtra("data1")).getLessonName());
        waitFor("the courseware", () -> text(a, R.id.tv_course_name).equals("安全生产法律法规"));
    }

    @Test
    public void aGroupCoursePushOpensTheCourseAndALessonNotStartedShowsItsTip() {
        loginAs("U0001");
        // FunType 5400 opens the group course screen with the course id in the data extra.
        SpecialItemActivity a = next(transparent("5400", "{\"LessonID\":3}"), SpecialItemActivity.class);
        assertEquals("3", ((OnLineTrainResponse) a.getIntent().getSerializableExtra("data")).getID());
        waitFor("the bottom bar", () -> text(a, R.id.tv_watch).equals("立即订阅"));

        // Lesson 4 is seeded with a start time in the future, so a 5200 push only shows the
        // not-started toast and closes.
        TransparentActivity t = transparent("5200", "{\"LessonID\":4}");
        waitForToast("培训尚未开始，开始时间：2098-01-01 08:00:00");
        closesEmpty(t);
    }

    @Test
    public void aLibraryPushOpensTheFile() {
        loginAs("U0001");
        // A library push for a document opens the file view with tag column, and its page loads
        // from the server's file URL.
        DatabaseFileWebActivity a = next(transparent("5500", "{\"ID\":1001}"), DatabaseFileWebActivity.class);
        assertEquals("column", a.getIntent().getStringExtra("tag"));
        assertEquals("安全生产法解读", text(a, R.id.tv_file_title));
        assertEquals(server.fileUrl("lib-law.html"), loaded(a));
    }

    @Test
    public void aLibraryVideoPushOpensThePlayer() {
        loginAs("U0001");
        // Library id 1003 is a video, so the same FunType opens the player instead, with myflag
        // set to database.
        VideoCourseDetailActivity a = next(transparent("5500", "{\"ID\":1003}"), VideoCourseDetailActivity.class);
        assertEquals("database", a.getIntent().getStringExtra("myflag"));
        assertEquals(server.fileUrl("lib-fire-drill.mp4"), ((VideoListModel) a.getIntent().getSerializableExtra("data")).getVideoUrl());
        assertEquals("消防演练.mp4", text(a, R.id.tv_course_name));
    }

    @Test
    public void aLoggedOutUserLogsInFirstThenThePushOpens() {
        // Without loginAs there is no stored login, so the push screen starts the login screen for
        // a result.
        TransparentActivity t = transparent("5500", "{\"ID\":1001}");
        LoginRailActivity login = next(t, LoginRailActivity.class);
        assertEquals("push", login.getIntent().getStringExtra("from"));
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.code_eidt, "123456");
        click(login, R.id.login_submit);
        waitFor("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not pass results between activities by itself, so the login's result is
        // handed to the push screen by hand; only then does it open the file.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("1001", ((ColumnResult) next(t, DatabaseFileWebActivity.class).getIntent().getSerializableExtra("data")).getID());
    }

    @Test
    public void leavingTheLoginClosesThePushScreen() {
        TransparentActivity t = transparent("5500", "{\"ID\":1001}");
        // A cancelled login result makes the push screen finish.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(t.isFinishing());
    }

    @Test
    public void idsTheServerDoesNotHoldOpenNothing() {
        loginAs("U0001");
        // Ids absent from the seed data: each push screen must close without starting an activity.
        closesEmpty(transparent("5200", "{\"LessonID\":99}"));
        closesEmpty(transparent("5300", "{\"SafetyID\":99}"));
        closesEmpty(transparent("5500", "{\"ID\":9999}"));
    }

    @Test
    public void aLibraryPushTheServerRefusesShowsItsMessage() {
        loginAs("U0001");
        // Deleting the user makes the server refuse the request, and its message is shown as a
        // toast.
        server.table("users").removeAll(server.find("users", "UserCode", "U0001"));
        TransparentActivity t = transparent("5500", "{\"ID\":1001}");
        waitForToast("学员不存在");
        closesEmpty(t);
    }

    @Test
    public void aWebPushOpensItsLinkForTheUserAndOneWithoutLinkOpensNothing() {
        loginAs("U0001");
        String link = server.fileUrl("notice.html");
        Intent intent = opened("6000", new JSONObject().fluentPut("Url", link).toJSONString());
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The link gets the user's code and organisation ids appended as query parameters, taken
        // from the seeded user U0001.
        assertEquals(link + "?UserCode=U0001&OrgID=101&OrganizationID=101&UserID=1", loaded(Robolectric.buildActivity(WebActivity.class, intent).setup().get()));

        // An empty Url starts nothing, so opened returns null.
        assertNull(opened("6100", "{\"Url\":\"\"}"));
    }

    @Test
    public void anUnknownFunTypeOpensTheMainScreen() {
        // A FunType with no specific screen opens the main screen, with funType passed along in
        // the intent.
        Intent intent = opened("7000", "{}");
        assertEquals(AppMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7000", intent.getStringExtra("funType"));
    }

    /** A custom message (FunType -1) forces the logout; the dialog shows it. */
    private static TransparentActivity forcedLogout(String funType) {
        String extra = new JSONObject().fluentPut("FunType", funType).toJSONString();
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "您的账号已在其他设备登录")
                .putExtra("cn.jpush.android.EXTRA", extra));
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        // Null when the message started no screen; callers use this for FunTypes other than -1.
        if (intent == null) {
            return null;
        }
        TransparentActivity t = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_sure)).getText().toString());
        // Tapping the button sends the logout request.
        dialog.findViewById(R.id.tv_sure).performClick();
        return t;
    }

    @Test
    public void aForcedLogoutSignsOutOnTheServerAndOpensLogin() {
        loginAs("U0001");
        // Gives the server a RegID to clear, so the test can see that the sign-out reached it.
        server.first("users", "UserCode", "U0001").put("RegID", "reg-42");
        TransparentActivity t = forcedLogout("-1");
        next(t, LoginRailActivity.class);
        assertTrue(t.isFinishing());
        assertNull(LoginAcacheUtil.getLoginData());
        // The server-side sign-out cleared the stored registration id.
        assertNull(server.first("users", "UserCode", "U0001").get("RegID"));
    }

    @Test
    public void aLogoutTheServerRefusesKeepsTheLoginAndOtherMessagesOpenNothing() {
        loginAs("U0001");
        // With the user gone the server refuses the logout: the toast shows, the screen closes and
        // the local login stays.
        server.table("users").removeAll(server.find("users", "UserCode", "U0001"));
        TransparentActivity t = forcedLogout("-1");
        waitForToast("用户不存在");
        closesEmpty(t);
        assertNotNull(LoginAcacheUtil.getLoginData());

        // A message with FunType 0 starts no screen.
        assertNull(forcedLogout("0"));
    }
}
