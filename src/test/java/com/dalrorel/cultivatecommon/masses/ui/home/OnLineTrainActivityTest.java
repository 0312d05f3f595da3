/*
 * Checks the home area's training lists against the test server: my training, history courses and
 * history exams. Each test logs a seeded user in, adds or removes lessons or exams in the server's
 * tables, builds the activity, and waits for the list's data to reach an expected count. Lists
 * load ten rows per page. pullUp scrolls to the end and pulls up to fetch the next page, and a
 * pause followed by a resume starts again from the first page.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.layout;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.pull;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListModel;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My training (OnLineTrainActivity), the history courses (OverdueTrainActivity) and the history exams' paging. */
public class OnLineTrainActivityTest extends AppTest {
    private static View root(Activity a) {
        // Finding views through the decor view reaches the list anywhere in the window.
        return a.getWindow().getDecorView();
    }

    private static int count(Activity a) {
        return rows(root(a), R.id.rv_layout).size();
    }

    private static String lesson(Activity a, int position) {
        return ((OnLineTrainResponse) rows(root(a), R.id.rv_layout).get(position)).getID();
    }

    /**
     * Adds n lessons to company 101 with IDs from 60. The end passed in decides which list they
     * join: the tests pass a far-future end for my training and a past end for the history.
     */
    private static void addLessons(int n, String end) {
        for (int i = 0; i < n; i++) {
            server.table("lessons").add(new JSONObject().fluentPut("ID", "" + (60 + i)).fluentPut("FunType", "5200")
                    .fluentPut("TrainTypeID", "1").fluentPut("OrganizationID", "101").fluentPut("LessonName", "补充课程" + i)
                    .fluentPut("StageName", "补充期").fluentPut("LessonPrice", "0").fluentPut("StartTime", "2020-01-01T00:00:00")
                    .fluentPut("EndTime", end).fluentPut("LessonPicture", "extra.png"));
        }
    }

    /** Scrolls to the end and pulls up. */
    private static void pullUp(Activity a) {
        View ptr = a.findViewById(R.id.ptr_layout);
        layout(ptr);
        // Scrolls the list far past its end so the upward pull counts as load-more.
        a.findViewById(R.id.rv_layout).scrollBy(0, 100000);
        pull(ptr, -1200);
    }

    @Test
    public void myTrainingListsTheCompanysCoursesAndARowOpensItsCourseDetail() {
        loginAs("U0001");
        OnLineTrainActivity a = Robolectric.buildActivity(OnLineTrainActivity.class).setup().get();
        // Six current courses show. The third holds lesson 3, and tapping it opens
        // SpecialItemActivity with the course as data.
        waitFor("the courses", () -> count(a) == 6);
        assertEquals("3", lesson(a, 2));
        row(root(a), R.id.rv_layout, 2).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialItemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((OnLineTrainResponse) detail.getSerializableExtra("data")).getID());

        click(a, R.id.title_bar_right);
        assertEquals(OverdueTrainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndComingBackStartsAgain() {
        loginAs("U0001");
        // Seven more lessons make 13. The first page stops at 10 and the next adds the last 3,
        // ending with lesson 66 (60 + 6).
        addLessons(7, "2099-12-31T23:59:59");
        ActivityController<OnLineTrainActivity> c = Robolectric.buildActivity(OnLineTrainActivity.class).setup();
        OnLineTrainActivity a = c.get();
        waitFor("the first page", () -> count(a) == 10);
        pullUp(a);
        waitFor("the next page", () -> count(a) == 13);
        assertEquals("66", lesson(a, 12));
        // Pausing and resuming reloads from the first page, cutting the list back to ten rows.
        c.pause().resume();
        waitFor("the first page again", () -> count(a) == 10);
    }

    @Test
    public void aCompanyWithoutCoursesShowsTheEmptyView() {
        loginAs("U0001");
        // With every lesson of company 101 removed, the data is empty, yet the adapter still
        // counts one item: the empty view.
        server.table("lessons").removeAll(server.find("lessons", "OrganizationID", "101"));
        OnLineTrainActivity a = Robolectric.buildActivity(OnLineTrainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_layout);
        waitFor("the empty view", () -> rv.getAdapter().getItemCount() == 1 && count(a) == 0);
    }

    @Test
    public void theHistoryListsTheEndedCoursesPagedAndARowOpensItsDetail() {
        loginAs("U0001");
        OverdueTrainActivity a = Robolectric.buildActivity(OverdueTrainActivity.class).setup().get();
        // At first a single course, lesson 5, has ended. Its row hides the countdown block and
        // says the training is over.
        waitFor("the ended course", () -> count(a) == 1);
        assertEquals("5", lesson(a, 0));
        View ended = row(root(a), R.id.rv_layout, 0);
        assertEquals("本次培训已结束", ((TextView) ended.findViewById(R.id.tv_remain_time)).getText().toString());
        assertEquals(View.GONE, ended.findViewById(R.id.ll_time).getVisibility());
        ended.performClick();
        assertEquals(SpecialItemActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Twelve ended lessons make 13 in the history: a page of 10, then 3 more.
        addLessons(12, "2021-12-31T23:59:59");
        OverdueTrainActivity more = Robolectric.buildActivity(OverdueTrainActivity.class).setup().get();
        waitFor("the first page", () -> count(more) == 10);
        pullUp(more);
        waitFor("the next page", () -> count(more) == 13);
    }

    @Test
    public void pullingUpLoadsMoreHistoryExams() {
        loginAs("U0001");
        // Ten clones of exam 3, with IDs 30 to 39 and their own names, make 11 history exams: ten
        // on the first page and one after the pull.
        for (int i = 0; i < 10; i++) {
            JSONObject exam = (JSONObject) server.first("exams", "ID", "3").clone();
            server.table("exams").add(exam.fluentPut("ID", "" + (30 + i)).fluentPut("ExamName", "往年考试" + i));
        }
        OverdueExamActivity a = Robolectric.buildActivity(OverdueExamActivity.class).setup().get();
        waitFor("the first page", () -> count(a) == 10);
        pullUp(a);
        waitFor("the next page", () -> count(a) == 11);
        // All 11 names differ, so the second page appends a new exam instead of repeating one from
        // the first.
        assertEquals(11, rows(root(a), R.id.rv_layout).stream().map(e -> ((ExamListModel) e).getExamName()).distinct().count());
    }
}
