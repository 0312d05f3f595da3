/*
 * Robolectric tests for the screen that shows one library file, reached the way a user gets there:
 * search, then tap the first result. The screen counts visits, keeps collects and likes as
 * records, and takes comments through a dialog. For files that need timed study, finishing goes
 * through a wait dialog and a face check, and then a submit page. The tests check the screen and
 * the rows in the test server's tables, and `fetch` drives the submit page over HTTP.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import static com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragmentTest.clickRow;
import static com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DatabaseFileWebActivityTest extends AppTest {
    /** Finds the file by its title, as a user would, and opens it from the results. */
    static DatabaseFileWebActivity openFile(String title) {
        // `setup()` takes the results screen through creation with the term in the "search" extra,
        // so its query to the server starts here.
        DatabaseSearchResultActivity result = Robolectric.buildActivity(DatabaseSearchResultActivity.class,
                new Intent(context(), DatabaseSearchResultActivity.class).putExtra("search", title)).setup().get();
        View root = result.getWindow().getDecorView();
        // Results arrive asynchronously. The click below always takes row 0, so this relies on the
        // searched title being the first result once it appears.
        waitFor(title, () -> titles(root, R.id.rv_data_info).contains(title));
        clickRow(root, R.id.rv_data_info, 0);
        return next(result, DatabaseFileWebActivity.class);
    }

    /**
     * Throws a ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first library_records row for this file and user U0001, or null; the tests treat
     * null as "no study record stored".
     */
    private static JSONObject record(String fileId) {
        for (JSONObject r : server.find("library_records", "DataID", fileId)) {
            if ("U0001".equals(r.getString("UserCode"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Counts the collects rows that U0001 holds on file 1001 with the given ObjectType. By the
     * buttons they follow, the tests use "1" for a collect and "0" for a like.
     */
    private static int mine(String type) {
        int n = 0;
        for (JSONObject c : server.find("collects", "CommentObjectID", "1001")) {
            n += "U0001".equals(c.getString("UserCode")) && type.equals(c.getString("ObjectType")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Sends a GET when `form` is null and a POST with the form otherwise, and returns the body as
     * a string; an IOException from the call propagates to the test.
     */
    static String fetch(String url, FormBody form) throws IOException {
        Request.Builder r = new Request.Builder().url(url);
        return new OkHttpClient().newCall(form == null ? r.build() : r.post(form).build()).execute().body().string();
    }

    @Test
    public void viewsAFileRecordsTheVisitCollectsLikesAndComments() {
        loginAs("U0001");
        DatabaseFileWebActivity a = openFile("安全生产法解读");
        assertEquals("安全生产法解读", text(a, R.id.tv_file_title));
        // The screen shows "2" while library_visits holds 3 rows for 1001 afterwards, so opening
        // stores a visit that the shown count does not include yet.
        assertEquals("2", text(a, R.id.tv_look_count));
        assertEquals(server.fileUrl("lib-law.html"), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // This file's bottom bar is hidden; the duty file tested below shows it because it needs
        // timed study.
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        ListView comments = a.findViewById(R.id.lv_comment);
        // The one comment that exists beforehand loads asynchronously, so the count is awaited
        // rather than read at once.
        waitFor("comments", () -> comments.getAdapter().getCount() == 1);
        assertEquals(3, server.find("library_visits", "FileID", "1001").size());

        // Collect toggles: the first click raises the count to 2 and stores one type "1" row, and
        // the second click removes the row and shows 1 again.
        click(a, R.id.ll_collect);
        assertEquals("2", text(a, R.id.tv_collect_count));
        waitForToast("收藏成功");
        assertEquals(1, mine("1"));
        click(a, R.id.ll_collect);
        waitForToast("取消收藏成功");
        assertEquals(0, mine("1"));
        assertEquals("1", text(a, R.id.tv_collect_count));

        // Two clicks on like leave the count at 1 and a single type "0" row, so a second like
        // neither undoes nor duplicates the first.
        click(a, R.id.ll_good);
        click(a, R.id.ll_good);
        assertEquals("1", text(a, R.id.tv_good_count));
        waitForToast("点赞成功");
        assertEquals(1, mine("0"));

        // An empty submit only shows a prompt and keeps the dialog. Text padded with spaces plus a
        // rating of 5 is then accepted.
        click(a, R.id.btn_send);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn1).performClick();
        assertEquals("说点什么吧!", toast());
        ((TextView) dialog.findViewById(R.id.edit_commment)).setText(" 收获很大 ");
        ((RatingBar) dialog.findViewById(R.id.rb_score)).setRating(5);
        dialog.findViewById(R.id.dialog_btn1).performClick();
        // After the accepted comment the list grows from 1 to 2, the dialog closes and the comment
        // bar is hidden.
        waitFor("new comment", () -> comments.getAdapter().getCount() == 2);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.ll_comment).getVisibility());

        // the list counts it all from the records: the visits, the user's like, the collects left
        DatabaseFileWebActivity again = openFile("安全生产法解读");
        // The visit stored by the first opening shows up now: 2 before, 3 after.
        assertEquals("3", text(again, R.id.tv_look_count));
        assertEquals("1", text(again, R.id.tv_good_count));
        assertEquals("1", text(again, R.id.tv_collect_count));
        // The user already liked this file, so the click leaves the count at 1.
        again.findViewById(R.id.ll_good).performClick();
        assertEquals("1", text(again, R.id.tv_good_count));
    }

    @Test
    public void aFileStudiedTooShortAsksForMoreTimeThenTheFaceCheckAndTheSubmitPageCloseIt() throws IOException {
        loginAs("U0001");
        // File 1004 is the one DatabaseFragmentTest reads with an exam time length of "60".
        DatabaseFileWebActivity a = openFile("安全生产责任制考核");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        // Finishing before the time is up opens a wait dialog and starts no activity.
        click(a, R.id.btn_finish);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wait.findViewById(R.id.tv_info)).getText().toString().startsWith("学习暂未完成，请认真学习完"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Moves the main looper's clock on by the file's 60 seconds. The same dialog then changes
        // its text in place rather than a new one opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("已达到学习时长", ((TextView) wait.findViewById(R.id.tv_info)).getText().toString());
        // Confirming starts the face check with faceCount "1" and cameraCount "30".
        wait.findViewById(R.id.tv_sure).performClick();
        Intent face = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceCheckActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("1", face.getStringExtra("faceCount"));
        assertEquals("30", face.getStringExtra("cameraCount"));

        String photo = server.fileUrl("face-U0001.jpg");
        // A passing result with a photo URL makes the screen open WebActivity and store record
        // 1004 with State "0".
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("result", true).putExtra("url", photo));
        WebActivity web = next(a, WebActivity.class);
        waitFor("exam record", () -> record("1004") != null);
        assertEquals("0", record("1004").getString("State"));

        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // faceDistinguishImg carries the photo URL's bytes Base64-encoded with NO_WRAP, so no line
        // breaks land in the query.
        assertTrue(url, url.startsWith(NetConstans.COMMIT_PAGE + "?platform=android&id=1004&recordid=1004&usercode=U0001&faceDistinguishImg="
                + Base64.encodeToString(photo.getBytes(), Base64.NO_WRAP) + "&UserCode=U0001&OrgID=101"));
        String page = fetch(url, null);
        assertTrue(page, page.contains("安全生产责任制考核") && page.contains("<form"));
        FormBody.Builder form = new FormBody.Builder();
        // Copies every name="..." value="..." pair on the page into the form, as a browser would
        // post the hidden fields. Only attributes in that order, with one space between them,
        // match.
        Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2));
        }
        // The accepted post answers with a script calling LoginOut, and it sets the record's State
        // to "1" and its FaceImg to the photo URL.
        String done = fetch(NetConstans.COMMIT_PAGE, form.add("Content", "落实岗位安全责任").build());
        assertTrue(done, done.contains("window.android.LoginOut()"));
        assertEquals("1", record("1004").getString("State"));
        assertEquals(photo, record("1004").getString("FaceImg"));

        // the page's script calls the object the screen gave the WebView as "android"
        ((WebActivity) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("android")).LoginOut();
        // LoginOut finishes WebActivity with RESULT_OK. Robolectric does not deliver that result
        // back, so the test hands it to the file screen, which then finishes too.
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(a).receiveResult(web.getIntent(), Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        DatabaseFileWebActivity done2 = openFile("安全生产责任制考核");
        // Once the record is submitted, reopening the file hides the bottom bar.
        assertEquals(View.GONE, done2.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void withoutAFaceCheckTheRecordIsStoredAndThePageOpensWithNoPhoto() {
        loginAs("U0001");
        // File 1002 skips the wait and the face check: finishing at once opens the page with an
        // empty faceDistinguishImg, and the record is still stored.
        DatabaseFileWebActivity a = openFile("地方安全生产条例");
        click(a, R.id.btn_finish);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("link").endsWith("&faceDistinguishImg="));
        waitFor("exam record", () -> record("1002") != null);
    }

    @Test
    public void aFailedFaceCheckEndsTheStudyWithoutARecord() {
        loginAs("U0001");
        DatabaseFileWebActivity a = openFile("安全生产责任制考核");
        // 61 seconds is past the 60-second length, so finishing goes straight to the face check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(a, R.id.btn_finish);
        Intent face = shadowOf(a).getNextStartedActivity();
        // A failing result shows a toast and closes the screen. No record is left, since the
        // record only appears after a passing check.
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("result", false));
        assertEquals("人脸识别未通过", toast());
        assertTrue(a.isFinishing());
        assertNull(record("1004"));
    }

    @Test
    public void theSubmitPageRefusesAnUnknownFileAndAnEmptyText() throws IOException {
        // An id the server does not hold gets the not-found message instead of a form.
        assertTrue(fetch(NetConstans.COMMIT_PAGE + "?platform=android&id=9999&recordid=9999&usercode=U0001&faceDistinguishImg=", null)
                .contains("记录不存在"));
        // A blank Content (one space) is rejected with the prompt to write it, without the
        // LoginOut script, and no record for 1002 is created.
        String page = fetch(NetConstans.COMMIT_PAGE, new FormBody.Builder().add("id", "1002").add("usercode", "U0001")
                .add("faceDistinguishImg", "").add("Content", " ").build());
        assertTrue(page, page.contains("请填写学习心得") && !page.contains("LoginOut"));
        assertNull(record("1002"));
    }
}
