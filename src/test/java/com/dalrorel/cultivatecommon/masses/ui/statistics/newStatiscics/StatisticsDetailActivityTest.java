/*
 * Follows a figure on the company screen into the detail screen. That screen shows the figure's
 * people for the chosen stage, in tabs of paged lists with a name search. Each test opens the
 * company screen, taps a figure by group and row, and takes the detail screen that the tap starts.
 * The lists fill only after requests answer, so people waits until the shown tab's list reaches a
 * count before any rows are read. shown picks the fragment on the pager's current page, so the
 * list reads and pullUp follow tab changes.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.branchesStudy;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.exam;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.open;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.page;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pickStage;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.tapFigure;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDetailActivityTest extends AppTest {
    private static String screen(StatisticsDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Fragment shown(StatisticsDetailActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Looks up the fragment through the adapter at the pager's current index, so the result
        // changes when another tab is selected.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static ListView people(StatisticsDetailActivity a, int count) {
        ListView list = shown(a).getView().findViewById(R.id.list_view);
        waitFor(count + " people", () -> list.getAdapter().getCount() == count);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row view is built fresh from the adapter, so the names cover every loaded row, not
        // only the rows on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.tv_user_name));
        }
        return out;
    }

    private static void search(StatisticsDetailActivity a, String name) {
        // The title bar's right button opens the search dialog; the name is typed into it and then
        // confirmed.
        click(a, R.id.title_bar_right);
        ShadowDialog.getLatestDialog().<android.widget.EditText>findViewById(R.id.et_name).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Loads the next page as a pull-up gesture would, by calling the shown fragment's footer
     * handler with that fragment's own pull view.
     */
    private static void pullUp(StatisticsDetailActivity a) {
        ((StatisticsFragment) shown(a)).onFooterLoad((AbPullToRefreshView) shown(a).getView().findViewById(R.id.mPullRefreshView));
    }

    @Test
    public void theTotalsLearnersArePagedAndSearchedByName() {
        branchesStudy(server);
        // Twelve more learners, X0001 to X0012 named 学员01 to 学员12, join the second branch and
        // study lesson 3 without finishing, so the 4 seeded learners become the 16 shown below.
        for (int i = 1; i <= 12; i++) {
            String code = String.format("X%04d", i);
            server.table("users").add(new JSONObject(true).fluentPut("UserCode", code).fluentPut("UserName", String.format("学员%02d", i))
                    .fluentPut("OrganizationID", "1012").fluentPut("OrganizationName", "示例培训二分公司"));
            study(server, code, "3", false, "2024-05-09");
        }
        loginAs("U0002");
        NewStatisticsFragment total = page(open("101", "示例安全培训公司"), 0);
        tapFigure(total, 0, 1);
        StatisticsDetailActivity a = next(total.getActivity(), StatisticsDetailActivity.class);
        assertEquals("已学习人数", screen(a, R.id.title_bar_title));
        assertEquals("16", screen(a, R.id.tv_total));
        assertEquals("2024年第二期", screen(a, R.id.tv_periods));
        assertEquals("示例安全培训公司(综合统计)", screen(a, R.id.tv_company_name));
        // The detail screen has four tabs; the test later switches to the one at index 1.
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());

        // The first page holds 10 of the 16 learners, and one pull-up loads the remaining 6.
        ListView list = people(a, 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("赵一", text(first, R.id.tv_user_name));
        assertEquals("3", text(first, R.id.tv_course_num));
        assertEquals("2024-05-06 10:00:00", text(first, R.id.tv_time));
        pullUp(a);
        people(a, 16);

        // Searching restarts paging: first 10 of the 12 matching learners, then all 12 after a
        // pull-up, with 学员12 last.
        search(a, "学员");
        list = people(a, 10);
        pullUp(a);
        list = people(a, 12);
        assertEquals("学员12", names(list).get(11));

        // Searching with another name gives its single match.
        search(a, "周");
        assertEquals("[周五]", names(people(a, 1)).toString());

        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab selection is handled through the main looper; idling it runs the switch before the
        // title and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未学习人数", screen(a, R.id.title_bar_title));
        assertEquals("[钱二, 孙三]", names(people(a, 2)).toString());
        // People who have not studied have no time, which shows as a dash.
        assertEquals("-", text(people(a, 2).getAdapter().getView(0, null, people(a, 2)), R.id.tv_time));
    }

    @Test
    public void theExamTakersShowTheirAttemptsAndOpenTheirWrongAnswers() {
        exam(server, "S0002", "1", 40, 1, true);
        exam(server, "S0002", "1", 100, 3, true);
        for (String subject : new String[]{"11", "12", "13"}) {
            // The three answers belong to the newest exam record, whose ID is taken as one below
            // the next ID the table would assign, so the error screen has three questions to show.
            server.table("exam_answers").add(new JSONObject(true).fluentPut("RecordID", server.nextId("exam_records", "ID") - 1 + "")
                    .fluentPut("SubjectID", subject).fluentPut("AnswerCode", "B").fluentPut("UserScore", "10"));
        }
        loginAs("U0002");
        NewMainStatisticsActivity company = open("101", "示例安全培训公司");
        pickStage(company, 1);
        NewStatisticsFragment total = page(company, 0);
        tapFigure(total, 1, 1);
        StatisticsDetailActivity a = next(company, StatisticsDetailActivity.class);
        assertEquals("已考试人数", screen(a, R.id.title_bar_title));
        ListView list = people(a, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("钱二", text(row, R.id.tv_user_name));
        // The two records show as 2次, and the row carries the 100 score and a pass.
        assertEquals("2次", text(row, R.id.tv_exam_num));
        assertEquals("100分", text(row, R.id.tv_score));
        assertEquals("合格", text(row, R.id.tv_qualified));
        assertEquals("2024-05-06 09:10:00", text(row, R.id.tv_exam_time));

        row.findViewById(R.id.tv_look_error).performClick();
        // The intent is peeked rather than taken, so next can still build the error screen from
        // the same start.
        Intent wrong = shadowOf(a).peekNextStartedActivity();
        assertEquals("1", wrong.getStringExtra("examId"));
        assertEquals("statistics", wrong.getStringExtra("type"));
        assertEquals("S0002", wrong.getStringExtra("userCode"));
        assertEquals("1011", wrong.getStringExtra("companyID"));
        ExamineErrorActivity answers = next(a, ExamineErrorActivity.class);
        GridView subjects = answers.findViewById(R.id.gv_subject);
        waitFor("the answered questions", () -> subjects.getAdapter().getCount() == 3);

        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View notTaken = people(a, 2).getAdapter().getView(0, null, people(a, 2));
        assertEquals("未考试", text(notTaken, R.id.tv_qualified));
        // A person who did not take the exam has no wrong answers to open, so the button is
        // hidden.
        assertEquals(View.GONE, notTaken.findViewById(R.id.tv_look_error).getVisibility());
    }

    @Test
    public void aFigureWithNobodyShowsNoDataAndAStageTheServerDoesNotHoldShowsItsMessage() {
        loginAs("U0002");
        NewMainStatisticsActivity company = open("101", "示例安全培训公司");
        NewStatisticsFragment total = page(company, 0);
        // Group 0 row 3 is the completed count; no records are seeded, so nobody has completed.
        tapFigure(total, 0, 3);
        // getNextStartedActivity takes the intent, so the detail screen is built from it by hand,
        // and the same intent is used again below.
        Intent intent = shadowOf(company).getNextStartedActivity();
        StatisticsDetailActivity a = org.robolectric.Robolectric.buildActivity(StatisticsDetailActivity.class, intent).setup().get();
        View noData = shown(a).getView().findViewById(R.id.layout_no_data);
        waitFor("no data", () -> noData.getVisibility() == View.VISIBLE);

        // Stage index 99 is one the server holds nothing for, so the screen reports that the stage
        // does not exist.
        intent.putExtra("periodInt", 99);
        org.robolectric.Robolectric.buildActivity(StatisticsDetailActivity.class, intent).setup();
        waitForToast("该期培训不存在");
    }
}
