/*
 * Covers SpecialItemActivity, a course's detail page, reached the way a user does: open logs in,
 * waits for the six courses of the training list, finds the row with the lesson ID and builds the
 * detail page from the intent that row started. The bottom bar's button and hint change with the
 * user's subscription, study records and pending exam. The catalogue in TabFragment shows groups
 * of coursewares, each with a nested list. Tests check which screen each tap starts through
 * started, and change server tables before a pause and resume makes the page load again.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator.TabFragment;
import com.dalrorel.cultivatecommon.masses.view.Periods1Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A course's detail (SpecialItemActivity): its catalogue (TabFragment) and the bottom bar, as my training opens it. */
public class SpecialItemActivityTest extends AppTest {
    /** Opens my training and taps the row of the lesson, as the user does. */
    private static ActivityController<SpecialItemActivity> open(String user, String lesson) {
        loginAs(user);
        OnLineTrainActivity list = Robolectric.buildActivity(OnLineTrainActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("the courses", () -> rows(root, R.id.rv_layout).size() == 6);
        int position = 0;
        // Searches by lesson ID rather than a fixed position, so the fixture's order of courses
        // does not matter.
        while (!lesson.equals(((OnLineTrainResponse) rows(root, R.id.rv_layout).get(position)).getID())) {
            position++;
        }
        row(root, R.id.rv_layout, position).performClick();
        // Building the detail page from the intent the training row started gives it the same
        // extras a real tap would.
        return Robolectric.buildActivity(SpecialItemActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // Takes and removes the next started intent, so each call checks only the most recent
        // start after the previous check.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The catalogue's group at a position, laid out. */
    private static View group(SpecialItemActivity a, int position) {
        // The catalogue is the first TabFragment among the activity's fragments; get() throws if
        // there is none.
        TabFragment tab = (TabFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabFragment).findFirst().get();
        // The catalogue fills asynchronously, so its group rows are awaited before one is laid out
        // and returned.
        waitFor("the catalogue", () -> !rows(tab.getView(), R.id.fragment_list_rv).isEmpty());
        return row(tab.getView(), R.id.fragment_list_rv, position);
    }

    private static View item(View group, int position) {
        // The group's nested list must already be laid out, as row() in group() does; otherwise
        // the view holder is null.
        return ((RecyclerView) group.findViewById(R.id.rv_layout)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anUnpaidCourseOffersTheSubscriptionAndATrialOfItsVideo() {
        SpecialItemActivity a = open("U0001", "3").get();
        // For an unpaid course the button offers a subscription, and the hint mentions a 5-second
        // trial.
        waitFor("the bottom bar", () -> text(a, R.id.tv_watch).equals("立即订阅"));
        assertEquals("您还未订阅当前课程,无法进行学习，可试看5秒", text(a, R.id.tv_hint));
        assertEquals("危化品的分类与标识", text(a, R.id.tv_title_name));
        // The trial link is visible only here; tapping it opens the video in "look" mode with
        // course 3.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_look).getVisibility());
        click(a, R.id.tv_look);
        Intent trial = started(a, VideoCourseDetailActivity.class);
        assertEquals("look", trial.getStringExtra("flag"));
        assertEquals("3", ((VideoListModel) trial.getSerializableExtra("data")).getCourseID());
        click(a, R.id.tv_watch);
        assertEquals("study", started(a, PayActivity.class).getStringExtra("type"));

        // the catalogue holds the three coursewares in one group without an exam
        View all = group(a, 0);
        // The nested adapter holds one item more than the coursewares, so a count of 4 means three
        // coursewares.
        assertEquals(3, ((RecyclerView) all.findViewById(R.id.rv_layout)).getAdapter().getItemCount() - 1);
        // No exam in this group, so its exam row is hidden.
        assertEquals(View.GONE, all.findViewById(R.id.rl_onclick).getVisibility());
        // The first courseware opens as a trial, while the third, not open to a trial, sends the
        // user to payment.
        item(all, 0).performClick();
        assertEquals("look", started(a, VideoCourseDetailActivity.class).getStringExtra("flag"));
        item(all, 2).performClick();
        started(a, PayActivity.class);
    }

    @Test
    public void whenTheCatalogueCantBeLoadedNoLoadingStaysAndTheCoursewaresThatCameStillShow() {
        // Every exam-list request now throws, but the courseware request still succeeds, so the
        // group's three coursewares must still appear.
        server.on("api/Train/TrainManage/get_lesson_ExamList", req -> {
            throw new IllegalStateException("exams down");
        });
        SpecialItemActivity a = open("U0001", "3").get();
        assertEquals(3, ((RecyclerView) group(a, 0).findViewById(R.id.rv_layout)).getAdapter().getItemCount() - 1);
        assertNoLoading();

        // Now the courseware request fails too. This open is not followed by group(), since no
        // catalogue rows would arrive to wait for.
        server.on("api/Train/TrainManage/get_course_list", req -> {
            throw new IllegalStateException("coursewares down");
        });
        open("U0001", "3");
        // The condition is true at once, so only the pending responses get their turn before the
        // loading check.
        waitFor("the answers", () -> true);
        assertNoLoading();
    }

    private static void assertNoLoading() {
        // Every dialog shown so far must now be hidden; a loading dialog left open after a failed
        // request fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void aFreeCourseStartsAndLaterContinuesWhereTheUserStopped() {
        ActivityController<SpecialItemActivity> c = open("U0001", "1");
        SpecialItemActivity a = c.get();
        // A free course with no study record offers to start, and the button opens the video for
        // course 1.
        waitFor("the bottom bar", () -> text(a, R.id.tv_hint).equals("课件学习还未开始"));
        assertEquals("立即学习", text(a, R.id.tv_watch));
        click(a, R.id.tv_watch);
        assertEquals("1", ((VideoListModel) started(a, VideoCourseDetailActivity.class).getSerializableExtra("data")).getCourseID());

        // A record for 15 seconds that is not complete turns the bar into continue, and 15 seconds
        // is shown as 00:15.
        server.table("study_records").add(new JSONObject().fluentPut("UserCode", "U0001").fluentPut("CourseID", "1")
                .fluentPut("LessonID", "1").fluentPut("FunType", "5200").fluentPut("TimeCount", 15).fluentPut("IsComplete", "0"));
        c.pause().resume();
        waitFor("the continue bar", () -> text(a, R.id.tv_watch).equals("继续学习"));
        assertEquals("课件学习还未完成,您上次观看到00:15", text(a, R.id.tv_hint));
    }

    @Test
    public void aStudiedCourseLeadsToItsExamWhoseDetailsShowInTheCatalogue() {
        // User U0002 has finished studying course 1 and has an exam pending, so the bar offers the
        // exam with ID 1.
        SpecialItemActivity a = open("U0002", "1").get();
        waitFor("the exam bar", () -> text(a, R.id.tv_watch).equals("立即考试"));
        assertEquals("你还有考试未结束,请参加考试", text(a, R.id.tv_hint));
        click(a, R.id.tv_watch);
        assertEquals("1", started(a, StartExamActivity.class).getStringExtra("examId"));

        // With an exam pending, the first catalogue group shows the exam row, and tapping it
        // starts the same exam.
        View exam = group(a, 0);
        assertEquals("立即考试", ((TextView) exam.findViewById(R.id.tv_exam)).getText().toString());
        exam.findViewById(R.id.rl_onclick).performClick();
        assertEquals("1", started(a, StartExamActivity.class).getStringExtra("examId"));
        exam.findViewById(R.id.detail).performClick();
        // The exam's details open a Periods1Dialog whose button is hidden.
        assertEquals(View.GONE, HomeViews.dialog(Periods1Dialog.class).findViewById(R.id.button).getVisibility());
    }
}
