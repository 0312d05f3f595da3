/*
 * Follows a special topic's file from the catalogue of topic 7 into the file screen. It checks
 * that the screen works under the file's own course id 10 and fun type 5201, while keeping topic 7
 * as the parent in the collect and as the lesson id on the end screen. The study record, the
 * collect and the finish are all covered.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FileWebActivityTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The file row of the special topic's catalogue opens the file with the topic's flag. */
    @Test
    public void aTopicsFileIsRecordedCollectedAndFinishedUnderItsOwnIds() {
        loginAs("U0001");
        CoursewareListActivity list = CoursewareListActivityTest.open("7", "1");
        CoursewareListActivityTest.row(list, 1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The zt flag comes from the catalogue row, and the screen is built from the very intent
        // the list started.
        assertEquals("zt", intent.getStringExtra("myflag"));
        FileWebActivity a = Robolectric.buildActivity(FileWebActivity.class, intent).setup().get();
        assertEquals("安全生产月宣传材料（文件）", text(a, R.id.tv_file_title));
        waitFor("start record", () -> server.first("study_records", "CourseID", "10") != null);
        assertEquals("5201", server.first("study_records", "CourseID", "10").getString("FunType"));

        click(a, R.id.ll_collect);
        waitForToast("收藏成功");
        JSONObject collect = server.find("collects", "UserCode", "U0001").get(0);
        assertEquals("10", collect.getString("CommentObjectID"));
        assertEquals("7", collect.getString("ObjectFID"));
        assertEquals("5201", collect.getString("FunType"));

        // After ten seconds, finish opens the end screen directly, with no time dialog or face
        // check in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(a, R.id.btn_finish);
        StudyFinishNewActivity end = next(a, StudyFinishNewActivity.class);
        assertEquals("7", end.getIntent().getStringExtra("lessonId"));
        // isGoExam is 0 for this topic file, where the train lesson passes 1.
        assertEquals("0", end.getIntent().getStringExtra("isGoExam"));
        assertEquals("1", server.first("study_records", "CourseID", "10").getString("IsComplete"));
    }
}
