/*
 * Exercises the file lesson screen for lesson 2. open builds the intent the way the home list
 * does, from the stored lesson row marked paid with one course, and waits for the courseware title
 * to load. The tests read the study record the screen writes on the server. They follow the finish
 * button through the required-time dialog, the face check started for a result, and the end
 * screen. They also show that reading time carries over between visits, and that comments,
 * collects and likes reach the server. Elapsed reading time passes only when a test advances the
 * main looper with idleFor.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.FinishFileDialog;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.view.ComentDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class FileTrainWebActivityTest extends AppTest {

    /** The one-file lesson 2 as HomeTrainAdapter opens it. */
    private static ActivityController<FileTrainWebActivity> open() {
        // The stored lesson row is turned into the response type through fastjson, then overridden
        // as paid with a course count of one before being passed as data1.
        OnLineTrainResponse item = JSON.parseObject(server.first("lessons", "ID", "2").toJSONString(), OnLineTrainResponse.class);
        item.setIsPay("1");
        item.setLessonCourseCount("1");
        VideoListModel model = new VideoListModel();
        model.setCourseFee(item.getLessonPrice());
        model.setLessonID(item.getID());
        model.setLessonName(item.getLessonName());
        Intent intent = new Intent(context(), FileTrainWebActivity.class).putExtra("data", model).putExtra("data1", item)
                .putExtra("tag", "train").putExtra("myflag", "train").putExtra("fileCount", 1);
        ActivityController<FileTrainWebActivity> c = Robolectric.buildActivity(FileTrainWebActivity.class, intent).setup();
        // Waiting for the title keeps tests from reading an empty header. The controller is
        // returned so that a test can drive pause, stop and destroy.
        waitFor("courseware", () -> text(c.get(), R.id.tv_file_title).length() > 0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogInfo() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString();
    }

    /**
     * Returns the given user's study record whose CourseID is 2, or null before the screen has
     * posted its start record.
     */
    private static JSONObject record(String user) {
        for (JSONObject r : server.find("study_records", "UserCode", user)) {
            if ("2".equals(r.getString("CourseID"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void readsTheFileForTheRequiredTimeThenPassesTheFaceCheckAndFinishes() {
        loginAs("U0001");
        FileTrainWebActivity a = open().get();
        assertEquals("消防安全管理制度（文件）", text(a, R.id.tv_file_title));
        assertEquals("李老师", text(a, R.id.tv_teacher));
        assertEquals("2024-01-01至2099-12-31", text(a, R.id.tv_time));
        waitFor("exam tab", () -> text(a, R.id.tv_catalogue).equals("考试"));
        // The start record must exist before finishing, so that its IsComplete can be checked at
        // the end.
        waitFor("start record", () -> record("U0001") != null);

        click(a, R.id.btn_finish);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishFileDialog);
        // Only the start of the remaining-time text is fixed, because some seconds already passed
        // while loading; the actual text is the failure message.
        assertTrue(dialogInfo(), dialogInfo().startsWith("学习时长未到\n还需学习0分2"));
        // Twenty more seconds covers the remaining time, and the dialog that is still open changes
        // its own text to say the time is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("已达到学习时长", dialogInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();

        // Robolectric records an activity started for a result in both its for-result and plain
        // queues, so the plain entry is dropped next, leaving the end screen as the next plain
        // start.
        ShadowActivity.IntentForResult face = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(FaceCheckActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals("2", face.intent.getStringExtra("faceCount"));
        assertEquals("2", ((VideoListModel) face.intent.getSerializableExtra("videoData")).getLessonID());
        // A true result lets the screen end the study, open the end screen with lesson id 2, exam
        // flag 1 and 3 points, finish itself, and mark the record complete.
        shadowOf(a).receiveResult(face.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));

        StudyFinishNewActivity end = next(a, StudyFinishNewActivity.class);
        assertEquals("2", end.getIntent().getStringExtra("lessonId"));
        assertEquals("1", end.getIntent().getStringExtra("isGoExam"));
        assertEquals("3", end.getIntent().getStringExtra("integral"));
        assertTrue(a.isFinishing());
        assertEquals("1", record("U0001").getString("IsComplete"));
    }

    @Test
    public void theTimeAddsUpOverVisitsAndAFailedFaceCheckEndsTheStudy() {
        loginAs("U0002");
        ActivityController<FileTrainWebActivity> c = open();
        // Eight seconds pass on the first visit before the screen is destroyed; the second visit's
        // remaining time shows that they were kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        c.pause().stop().destroy();

        FileTrainWebActivity a = open().get();
        click(a, R.id.btn_finish);
        // The remaining time is exactly 12 seconds here, so the eight seconds of the first visit
        // counted.
        assertEquals("学习时长未到\n还需学习0分12秒", dialogInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Twelve more seconds use up the rest, so the next finish goes straight to the face check
        // with no dialog to confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        click(a, R.id.btn_finish);
        ShadowActivity.IntentForResult face = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(face.intent, Activity.RESULT_OK, new Intent().putExtra("result", false));
        // A false result toasts, finishes the screen and leaves the record at IsComplete 0.
        assertEquals("人脸识别未通过", toast());
        assertTrue(a.isFinishing());
        assertEquals("0", record("U0002").getString("IsComplete"));
    }

    @Test
    public void commentsCollectsAndLikesGoToTheServer() {
        loginAs("U0001");
        FileTrainWebActivity a = open().get();
        click(a, R.id.tv_appraise);
        // The first send with an empty box only toasts and keeps the dialog open; the second, with
        // text, posts the comment, closes the dialog and fills the list with one entry.
        click(a, R.id.btn_send);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ComentDialog);
        dialog.findViewById(R.id.dialog_btn1).performClick();
        assertEquals("说点什么吧!", toast());
        ((TextView) dialog.findViewById(R.id.edit_commment)).setText("制度写得很清楚");
        dialog.findViewById(R.id.dialog_btn1).performClick();
        ListView comments = a.findViewById(R.id.lv_comment);
        waitFor("comment", () -> comments.getAdapter().getCount() == 1);
        assertFalse(dialog.isShowing());
        JSONObject posted = server.first("comments", "Content", "制度写得很清楚");
        // The comment is filed against lesson 2 under the logged-in user.
        assertEquals("2", posted.getString("CommentObjectID"));
        assertEquals("U0001", posted.getString("UserCode"));

        // Collect and like both write to the collects table: after one of each the user has two
        // rows, and taking the like back leaves one.
        click(a, R.id.ll_collect);
        waitForToast("收藏成功");
        assertEquals("1", text(a, R.id.tv_collect_count));
        click(a, R.id.ll_good);
        waitForToast("点赞成功");
        assertEquals(2, server.find("collects", "UserCode", "U0001").size());
        click(a, R.id.ll_good);
        waitForToast("取消点赞成功");
        assertEquals("0", text(a, R.id.tv_good_count));
        assertEquals(1, server.find("collects", "UserCode", "U0001").size());
    }
}
