/*
 * Opens lessons in the video detail screen and checks study records, collect and like rows, and
 * the finish screen. open() builds the intent a course list sends, with one courseware and, for an
 * unpaid lesson, the "look" flag for trial viewing. startOnMobileData() gets past the mobile-data
 * hint and waits until the 30-second video has loaded. play() advances looper time, and
 * wallClock() lets real time pass, because shown progress needs both. record(), mine() and
 * dialogText() read back server rows and the latest dialog.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.masses.adapter.VideoCatalogAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.VideoCoursewareAdapter;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.StudyFinishNewActivity;
import com.tencent.rtmp.TXLiveConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class VideoCourseDetailActivityTest extends AppTest {

    /** A one-video lesson opened from the course list, as HomeTrainAdapter opens it. */
    public static VideoCourseDetailActivity open(String lessonId, String isPay) {
        OnLineTrainResponse item = JSON.parseObject(server.first("lessons", "ID", lessonId).toJSONString(), OnLineTrainResponse.class);
        item.setIsPay(isPay);
        // The courseware count is forced to 1, both on the item and as its own extra.
        item.setLessonCourseCount("1");
        Intent intent = new Intent(context(), VideoCourseDetailActivity.class);
        intent.putExtra("data1", item);
        intent.putExtra("LessonCourseCount", "1");
        if ("0".equals(isPay)) {
            intent.putExtra("flag", "look");
        }
        VideoCourseDetailActivity a = Robolectric.buildActivity(VideoCourseDetailActivity.class, intent).setup().get();
        // Courseware loads asynchronously; a filled course name means the screen has its video.
        waitFor("courseware", () -> text(a, R.id.tv_course_name).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the player run for some seconds. */
    static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The screen shows a progress only 500 ms (wall clock) after the last one it showed. */
    static void wallClock() {
        try {
            // Waits 10 ms beyond the 500 ms gap so the next looper second does show progress; an
            // interruption fails the test.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void startOnMobileData(VideoCourseDetailActivity a) {
        // On mobile data, playback waits behind this hint until Continue is tapped; a duration of
        // 00:30 means the video has loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_network_hint).getVisibility());
        click(a, R.id.btn_continue);
        waitFor("playing", () -> text(a, R.id.duration).equals("00:30"));
    }

    private static JSONObject record(String user, String course) {
        // Returns the first study record of the user for that course, or null, so callers can wait
        // for one to appear or check that none exists.
        for (JSONObject r : server.find("study_records", "UserCode", user)) {
            if (course.equals(r.getString("CourseID"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JSONObject> mine() {
        return server.find("collects", "UserCode", "U0001");
    }

    /** The texts of the latest dialog (e.g. an info HUD). */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Depth-first over the dialog's views, appending each TextView's text in child order;
        // other views add nothing.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void watchesAVideoWithAFaceCheckThenTheServerFinishesTheStudy() {
        loginAs("U0001");
        VideoCourseDetailActivity a = open("1", "1");
        // Lesson 1's video runs 30 seconds and is estimated at about 3.00MB.
        assertEquals("视频时长 00:30 | 流量 约3.00MB", text(a, R.id.tv_video_info));
        startOnMobileData(a);
        waitFor("start record", () -> record("U0001", "1") != null);

        // Nine looper seconds, a real 510 ms pause, then a tenth second bring the face check at
        // the ten-second mark.
        play(9);
        wallClock();
        play(1);
        ShadowActivity.IntentForResult face = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FaceCheckActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(200, face.requestCode);
        assertEquals("2", face.intent.getStringExtra("faceCount"));
        assertEquals("3", face.intent.getStringExtra("cameraCount"));
        // The face check also sits in the plain started-activity queue; taking it out leaves the
        // finish screen as the next started activity.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(face.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertEquals("人脸识别通过", toast());

        // 21 more seconds reach the 30-second end, which completes the study: state "1", 5 points,
        // TimeCount 30 on the record.
        play(21);
        Intent end = next(a, StudyFinishNewActivity.class).getIntent();
        assertEquals("1", end.getStringExtra("lessonId"));
        assertEquals("1", end.getStringExtra("studyState"));
        assertEquals("5", end.getStringExtra("integral"));
        assertEquals("1", end.getStringExtra("isGoExam"));
        JSONObject r = record("U0001", "1");
        assertEquals("1", r.getString("IsComplete"));
        assertEquals(30, r.getIntValue("TimeCount"));
        assertEquals(5, r.getIntValue("Points"));
    }

    @Test
    public void resumesFromTheFurthestOfTheStoredAndTheLocalPosition() {
        loginAs("U0001");
        // A stored position of 20 seconds on the server, with 12 saved locally.
        server.table("study_records").add(new JSONObject().fluentPut("UserCode", "U0001").fluentPut("CourseID", "1")
                .fluentPut("FunType", "5200").fluentPut("TimeCount", 20).fluentPut("IsComplete", "0"));
        new VideoTimeShare(context(), "U0001", "1").saveTime("12");
        VideoCourseDetailActivity a = open("1", "1");
        startOnMobileData(a);
        // max(20, 12) = 20, and the player starts at 00:18, two seconds earlier.
        assertEquals("00:18", text(a, R.id.play_start));

        new VideoTimeShare(context(), "U0001", "1").saveTime("25");
        a = open("1", "1");
        startOnMobileData(a);
        // With 25 saved locally, max(20, 25) = 25 and playback starts at 00:23, two seconds
        // earlier again.
        assertEquals("00:23", text(a, R.id.play_start));
    }

    @Test
    public void aTrialStopsAtItsSecondsAndOffersToSubscribe() {
        loginAs("U0001");
        VideoCourseDetailActivity a = open("6", "0");
        assertEquals(View.VISIBLE, a.findViewById(R.id.subscribe_visible).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hint_look).getVisibility());
        click(a, R.id.tv_collect);
        // An unsubscribed lesson cannot be collected; the dialog says so.
        assertEquals("订阅课程才能收藏", dialogText());

        click(a, R.id.iv_play_btn);
        waitFor("playing", () -> text(a, R.id.duration).equals("00:25"));
        // The trial ends after five seconds, and three more ticks leave the position at 00:05, so
        // playback stopped there.
        play(5);
        assertEquals("试看结束,点击按钮购买课程", text(a, R.id.tv_video_info));
        assertEquals("立即订阅", text(a, R.id.btn_continue));
        play(3);
        assertEquals("00:05", text(a, R.id.play_start));

        // 立即订阅 opens the payment screen for result with code 201, passing lesson 6 and type
        // "study".
        click(a, R.id.btn_continue);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(201, pay.requestCode);
        assertEquals("6", ((OnLineTrainResponse) pay.intent.getSerializableExtra("data")).getID());
        assertEquals("study", pay.intent.getStringExtra("type"));
        assertNull(record("U0001", "8"));
    }

    @Test
    public void collectsAndLikesAreStoredAndTakenBack() {
        loginAs("U0001");
        VideoCourseDetailActivity a = open("1", "1");
        click(a, R.id.tv_collect);
        waitFor("collect", () -> mine().size() == 1);
        waitFor("count", () -> text(a, R.id.tv_collect).equals("1"));
        click(a, R.id.tv_look_up);
        waitFor("like", () -> mine().size() == 2);
        List<JSONObject> mine = mine();
        // Rows come back in the order made: the collect (ObjectType "1") and then the like ("0"),
        // both pointing at lesson 1.
        assertEquals("1", mine.get(0).getString("ObjectType"));
        assertEquals("0", mine.get(1).getString("ObjectType"));
        assertEquals("1", mine.get(0).getString("CommentObjectID"));

        // Tapping collect again removes only the collect row, and the like count is untouched.
        click(a, R.id.tv_collect);
        waitFor("collect taken back", () -> mine().size() == 1);
        waitFor("count", () -> text(a, R.id.tv_collect).equals("0"));
        assertEquals("1", text(a, R.id.tv_look_up));

        // A fresh screen reads both counts back from the server.
        VideoCourseDetailActivity again = open("1", "1");
        assertEquals("0", text(again, R.id.tv_collect));
        assertEquals("1", text(again, R.id.tv_look_up));
    }

    @Test
    public void theCatalogueOfALessonWithoutExamsListsAllItsCoursewares() {
        loginAs("U0001");
        VideoCourseDetailActivity a = open("3", "1");
        RecyclerView catalogue = a.findViewById(R.id.fragment_list_rv);
        waitFor("the catalogue", () -> ((VideoCatalogAdapter) catalogue.getAdapter()).getData().size() == 1);
        // The RecyclerView must be measured and laid out before it creates view holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        catalogue.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        catalogue.layout(0, 0, 1080, catalogue.getMeasuredHeight());
        RecyclerView group = catalogue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_layout);
        List<?> coursewares = ((VideoCoursewareAdapter) group.getAdapter()).getData();
        // The one catalogue group of lesson 3 holds all three coursewares, the third being a file.
        assertEquals(3, coursewares.size());
        assertEquals("危化品事故应急预案（文件）", ((VideoListModel) coursewares.get(2)).getCourseTitle());
    }

    @Test
    public void aBrokenVideoIsNotCountedAsStudied() {
        loginAs("U0001");
        // Without the media file, Continue leads straight to the finish screen with state "4" and
        // no finish button.
        server.table("media").removeAll(server.find("media", "name", "course1.mp4"));
        VideoCourseDetailActivity a = open("1", "1");
        click(a, R.id.btn_continue);
        StudyFinishNewActivity end = next(a, StudyFinishNewActivity.class);
        assertEquals("4", end.getIntent().getStringExtra("studyState"));
        assertEquals("学习时长不足", text(end, R.id.tv_thank));
        assertEquals(View.GONE, end.findViewById(R.id.btn_finish).getVisibility());
        assertFalse("1".equals(record("U0001", "1").getString("IsComplete")));
    }

    @Test
    public void aVideoCutOffMidwayCountsOnlyWhatWasWatched() {
        loginAs("U0001");
        VideoCourseDetailActivity a = open("1", "1");
        startOnMobileData(a);
        play(5);
        Bundle lost = new Bundle();
        lost.putString(TXLiveConstants.EVT_MSG, "网络断开");
        // A network-loss event after five seconds ends the study with state "4", and the record is
        // not marked complete.
        a.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, lost);
        assertEquals("4", next(a, StudyFinishNewActivity.class).getIntent().getStringExtra("studyState"));
        assertFalse("1".equals(record("U0001", "1").getString("IsComplete")));
    }
}
