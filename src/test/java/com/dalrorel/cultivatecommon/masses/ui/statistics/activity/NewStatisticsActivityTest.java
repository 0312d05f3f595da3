/*
 * Covers the statistics screens that take the company from the stored login and choose a stage
 * through the period dialog instead of from intent extras. mayStage seeds one lesson of a May 2024
 * stage for the company, with one finished and one unfinished study record. It has to run before
 * openMay, which logs in as the company's leader, waits for the opening month's pages and then
 * steps the dialog to that stage. Actions that replace the screen's pages, such as choosing a
 * stage or tapping a branch, go through rebuilt before those pages are read. The last test drives
 * the single-branch screen, where the stage is chosen without rebuilt.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.fragment;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pages;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.rebuilt;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.tabs;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older screens that read the company from the stored login and the stage from the stage dialog ("2024年05月第1期"). */
public class NewStatisticsActivityTest extends AppTest {
    /** A lesson of the stage "2024年05月第1期", which two branches studied. */
    private static void mayStage() {
        // The stage name and the May start and end times tie this lesson to the stage that
        // chooseMay picks in the dialog.
        server.table("lessons").add(new JSONObject(true).fluentPut("ID", "90").fluentPut("FunType", "5200").fluentPut("OrganizationID", "101")
                .fluentPut("LessonName", "五月安全教育").fluentPut("StageName", "2024年05月第1期")
                .fluentPut("StartTime", "2024-05-01T00:00:00").fluentPut("EndTime", "2024-05-31T23:59:59"));
        server.table("courses").add(new JSONObject(true).fluentPut("CourseID", "90").fluentPut("LessonID", "90").fluentPut("CourseTitle", "五月课件"));
        // One learner finishes the lesson and another starts it without finishing, so learners
        // from two branches took part in the stage.
        study(server, "S0001", "90", true, "2024-05-06");
        study(server, "S0004", "90", false, "2024-05-07");
    }

    private static void chooseMay(android.app.Activity a) {
        a.findViewById(R.id.ll_periods).performClick();
        Dialog periods = ShadowDialog.getLatestDialog();
        // Steps the month forward until the dialog shows May 2024; the loop ends as soon as both
        // the year and the month match.
        while (!"2024年".equals(text(periods.getWindow().getDecorView(), R.id.tv_year))
                || !"5月".equals(text(periods.getWindow().getDecorView(), R.id.tv_month))) {
            periods.findViewById(R.id.iv_month_up).performClick();
        }
        // One step down must show 第2期, which the assertion checks, and the step up that follows
        // goes back to period 1 before the query.
        periods.findViewById(R.id.iv_period_down).performClick();
        assertEquals("第2期", text(periods.getWindow().getDecorView(), R.id.tv_period));
        periods.findViewById(R.id.iv_period_up).performClick();
        periods.findViewById(R.id.btn_query).performClick();
    }

    /** The company screen of 示例安全培训公司's leader, turned to the stage "2024年05月第1期". */
    private static NewStatisticsActivity openMay() {
        loginAs("U0002");
        // Company level 1 is set on the stored login after loginAs and before the screen is built,
        // because the screen takes the company from that login.
        MyApplication.getUserInfo().setCompLevel("1");
        NewStatisticsActivity a = Robolectric.buildActivity(NewStatisticsActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // More than one page means the opening month's figures have arrived, and the May stage is
        // chosen only after that.
        waitFor("the current month's figures", () -> pager.getAdapter().getCount() > 1);
        rebuilt(a, () -> chooseMay(a));
        return a;
    }

    @Test
    public void theCompanyScreenOfTheStoredLoginCountsTheChosenStage() {
        mayStage();
        NewStatisticsActivity a = openMay();
        assertEquals("2024年05月第1期", text(a.getWindow().getDecorView(), R.id.tv_periods));
        GridView joined = a.findViewById(R.id.gv_company);
        // Two branches took part in the stage and three did not, so the two grids together hold
        // the company's five branches.
        assertEquals(2, joined.getCount());
        assertEquals(3, ((GridView) a.findViewById(R.id.gv_no_study_company)).getCount());
        assertEquals("[综合统计, 示例安全培训公司, 示例培训一分公司, 示例培训二分公司, 示例培训三分公司, 示例培训四分公司, 示例培训五分公司]", tabs(a));
        View total = fragment(a, 0).getView();
        // 10 is the company's whole headcount and 2 is the number of learners seeded by mayStage.
        assertEquals("10", text(total, R.id.tv_study_total));
        assertEquals("2", text(total, R.id.tv_study));
        assertEquals("10%", text(total, R.id.tv_study_scale));

        // Tapping the second joined branch narrows the tabs to the total and that branch, whose
        // page counts its one person.
        rebuilt(a, () -> joined.getAdapter().getView(1, null, joined).performClick());
        assertEquals("[综合统计, 示例培训二分公司]", tabs(a));
        assertEquals("1", text(fragment(a, 1).getView(), R.id.tv_study_total));
    }

    @Test
    public void aCompanysNextLevelShowsItsProjectsFiguresAndPeopleOfTheStage() {
        mayStage();
        // A third learner, who belongs to the first branch's project, gives the level below a
        // person to list.
        study(server, "S0003", "90", true, "2024-05-06");
        NewStatisticsActivity a = openMay();
        GridView joined = a.findViewById(R.id.gv_company);
        rebuilt(a, () -> joined.getAdapter().getView(0, null, joined).performClick());
        assertEquals("[综合统计, 示例培训一分公司]", tabs(a));
        // The branch page's look-next button opens the older company screen for the level below,
        // which here has a single project tab.
        fragment(a, 1).getView().findViewById(R.id.btn_look_next).performClick();
        MainStatisticsActivity next = next(a, MainStatisticsActivity.class);
        waitFor("the project's tab", () -> pages(next) > 1);
        assertEquals("[综合统计, 一分公司第一项目部]", tabs(next));
        View project = fragment(next, 1).getView();
        assertEquals("1", text(project, R.id.tv_study));
        project.findViewById(R.id.rl_study).performClick();
        StudyStatisticsActivity learners = next(next, StudyStatisticsActivity.class);
        ListView list = fragment(learners, 0).getView().findViewById(R.id.list_view);
        waitFor("the project's learner", () -> list.getAdapter().getCount() == 1);
        assertEquals("孙三", text(list.getAdapter().getView(0, null, list), R.id.tv_user_name));
    }

    @Test
    public void theBranchScreenShowsItsOwnFigures() {
        mayStage();
        loginAs("S0001");
        MyApplication.getUserInfo().setFName("示例安全培训公司");
        // Built with no intent, because the branch screen takes its organisation from the login;
        // chooseMay runs here without rebuilt.
        SubsidiaryStatisticsActivity a = Robolectric.buildActivity(SubsidiaryStatisticsActivity.class).setup().get();
        chooseMay(a);
        // The studied count reads 1 only once the May stage's figures have loaded.
        waitFor("figures", () -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_study)));
        assertEquals("示例安全培训公司(示例培训一分公司)", text(a.getWindow().getDecorView(), R.id.tv_role));
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_study_total));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_finish_study));

        a.findViewById(R.id.rl_study).performClick();
        StudyStatisticsActivity learners = next(a, StudyStatisticsActivity.class);
        // The learner screen keeps the stage that was chosen on the branch screen.
        assertEquals("2024年05月第1期", text(learners.getWindow().getDecorView(), R.id.tv_periods));
        ListView list = fragment(learners, 0).getView().findViewById(R.id.list_view);
        waitFor("the branch's learner", () -> list.getAdapter().getCount() == 1);
        assertEquals("赵一", text(list.getAdapter().getView(0, null, list), R.id.tv_user_name));
    }
}
