/*
 * Opens a special topic's lesson screen with the lesson record from the fake server, a pay flag
 * and the "zt" marker. It checks the catalogue and introduction tabs, the bottom bar and where
 * each button leads. controller builds the screen and waits until the bottom bar's hint has text.
 * row waits until the catalogue reaches a position and then hands over to the row reader shared
 * with the training list test.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class CoursewareListActivityTest extends AppTest {

    /** A special topic's lesson as SpecialListActivity opens it. */
    static CoursewareListActivity open(String lessonId, String isPay) {
        return controller(lessonId, isPay).get();
    }

    private static ActivityController<CoursewareListActivity> controller(String lessonId, String isPay) {
        // The lesson row is serialised and parsed back as the topic model that the intent carries;
        // isPay then sets whether the lesson counts as paid, "1" or "0".
        SpecialListResponse lesson = JSON.parseObject(server.first("lessons", "ID", lessonId).toJSONString(), SpecialListResponse.class);
        lesson.setIsPay(isPay);
        Intent intent = new Intent(context(), CoursewareListActivity.class).putExtra("data", lesson).putExtra("myflag", "zt");
        ActivityController<CoursewareListActivity> c = Robolectric.buildActivity(CoursewareListActivity.class, intent).setup();
        // Non-empty hint text marks the bottom bar as filled in.
        waitFor("bottom bar", () -> text(c.get(), R.id.tv_hint).length() > 0);
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.fragment_list_rv);
        // The recycler fills only after loading; reading before it has more than position items
        // would fail.
        waitFor("coursewares", () -> rv.getAdapter().getItemCount() > position);
        return MyTrainFragmentTest.row(rv, position);
    }

    @Test
    public void showsTheCatalogueTheIntroductionAndWhereToGoOn() {
        loginAs("U0001");
        CoursewareListActivity a = open("7", "1");
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("目录", tabs.getTabAt(0).getText());
        assertEquals("介绍", tabs.getTabAt(1).getText());
        assertEquals("安全生产月系列学习。", text(a, R.id.tv_des).trim());
        View video = row(a, 0);
        assertEquals("安全生产月启动讲话", ((TextView) video.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("视频", ((TextView) video.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("时长: 00:20", ((TextView) video.findViewById(R.id.tv_video_time)).getText().toString());
        assertEquals("文件", ((TextView) row(a, 1).findViewById(R.id.tv_type)).getText().toString());

        // With no study record, the bar invites the user to start the first courseware.
        assertEquals("安全生产月启动讲话课件学习还未开始", text(a, R.id.tv_hint));
        assertEquals("立即学习", text(a, R.id.tv_watch));
        click(a, R.id.tv_watch);
        Intent study = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), study.getComponent().getClassName());
        // Starting study opens the video detail for the first courseware, ID 9, and passes the
        // topic marker on.
        assertEquals("9", ((VideoListModel) study.getSerializableExtra("data")).getCourseID());
        assertEquals("zt", study.getStringExtra("myflag"));

        // A partial record of 8 seconds on courseware 9; the screen is opened again so that it
        // reads this record.
        server.table("study_records").add(new JSONObject().fluentPut("UserCode", "U0001").fluentPut("CourseID", "9")
                .fluentPut("FunType", "5201").fluentPut("TimeCount", 8).fluentPut("IsComplete", "0"));
        a = open("7", "1");
        // TimeCount 8 shows as 00:08, and the button changes to continue.
        assertEquals("安全生产月启动讲话课件学习还未完成,您上次观看到00:08秒", text(a, R.id.tv_hint));
        assertEquals("继续学习", text(a, R.id.tv_watch));

        // Tapping the file row opens the web viewer with the train tag, carrying courseware 10 and
        // its lesson 7.
        row(a, 1).performClick();
        Intent file = shadowOf(a).getNextStartedActivity();
        assertEquals(FileWebActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("train", file.getStringExtra("tag"));
        assertEquals("10", ((VideoListModel) file.getSerializableExtra("data")).getCourseID());
        assertEquals("7", ((VideoListModel) file.getSerializableExtra("data")).getLessonID());
    }

    @Test
    public void anUnpaidLessonOffersATrialAndTheSubscription() {
        loginAs("U0001");
        // Lesson 8 with pay flag "0" shows as not subscribed, with a trial bar and a trial label
        // on its rows.
        ActivityController<CoursewareListActivity> c = controller("8", "0");
        CoursewareListActivity a = c.get();
        assertEquals("您还未订阅此课程,无法学习", text(a, R.id.tv_hint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_look).getVisibility());
        assertEquals("点击试看", ((TextView) row(a, 0).findViewById(R.id.tv_stuty_pro)).getText().toString());

        click(a, R.id.tv_look);
        Intent trial = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("look", trial.getStringExtra("flag"));
        // Pausing, opening the trial screen from its intent and pressing back, then resuming,
        // reproduces the user coming back from the trial.
        c.pause();
        Robolectric.buildActivity(VideoCourseDetailActivity.class, trial).setup().get().onBackPressed();
        ((TextView) a.findViewById(R.id.tv_hint)).setText("");
        // The hint is cleared before resuming, so the wait below passes only after the screen
        // fills it again on resume.
        c.resume();
        waitFor("bottom bar again", () -> text(a, R.id.tv_hint).length() > 0);
        assertEquals("您还未订阅此课程,无法学习", text(a, R.id.tv_hint));

        click(a, R.id.tv_watch);
        // Subscribing starts the pay screen for a result, with request code 201.
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(201, pay.requestCode);
    }

    @Test
    public void anUnpaidLessonWithoutCoursewaresStillOffersTheSubscription() {
        loginAs("U0001");
        // With every courseware of lesson 8 removed, the subscribe button remains and the trial
        // bar is hidden.
        server.table("courses").removeAll(server.find("courses", "LessonID", "8"));
        CoursewareListActivity a = open("8", "0");
        assertEquals("立即订阅", text(a, R.id.tv_watch));
        assertEquals(View.GONE, a.findViewById(R.id.rl_look).getVisibility());
    }
}
