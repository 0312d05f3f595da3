/*
 * Exercises the newer company statistics screen. It has a header naming the opened organisation
 * and stage, a grid of the branches that took part with a more/less toggle, a grid of those that
 * did not, and a pager with a total tab plus one tab per shown branch. Tests seed records on the
 * shared fake server with branchesStudy, study and exam before logging in. The screen is then
 * opened either from the home screen or through open with an organisation ID and name. Each page's
 * figures are read as "label=value" strings by group and row, where group 0 holds the study
 * figures and group 1 the exam figures.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.branchesStudy;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.exam;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.figure;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.loaded;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.open;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.page;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pages;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pickStage;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.rebuilt;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.tabs;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewMainStatisticsActivityTest extends AppTest {
    /**
     * Reads a text field anywhere in the screen's window, so header fields and grid cells can both
     * be checked.
     */
    private static String root(NewMainStatisticsActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static GridView grid(NewMainStatisticsActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Builds the cell view at position i fresh from the grid's adapter and returns its
     * organisation name.
     */
    private static String cell(GridView grid, int i) {
        return text(grid.getAdapter().getView(i, null, grid), R.id.tv_company_name);
    }

    @Test
    public void anAdministratorSeesTheLatestStageWithATabForTheTotalAndEachBranchThatTookPart() {
        branchesStudy(server);
        loginAs("U0002");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        click(home, R.id.tv_onclick);
        NewMainStatisticsActivity a = loaded(next(home, NewMainStatisticsActivity.class));

        assertEquals("示例安全培训公司", root(a, R.id.tv_role));
        assertEquals("2024年第二期", root(a, R.id.tv_periods));
        // Four branches took part, but the collapsed grid shows three of them, so the more control
        // is visible.
        assertEquals(3, grid(a, R.id.gv_company).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_more).getVisibility());
        // The fifth branch has no records in the latest stage and is the only one in the
        // not-joined grid.
        assertEquals(1, grid(a, R.id.gv_no_study_company).getCount());
        assertEquals("示例培训五分公司", cell(grid(a, R.id.gv_no_study_company), 0));

        // Only the four joined branches get tabs after the total, in the grid's order.
        assertEquals("[综合统计, 示例培训一分公司, 示例培训二分公司, 示例培训三分公司, 示例培训四分公司]", tabs(a));
        NewStatisticsFragment total = page(a, 0);
        assertEquals("总人数=6", figure(total, 0, 0));
        assertEquals("已学习人数=4", figure(total, 0, 1));
        assertEquals("完成人数=1", figure(total, 0, 3));
        // 参学率 is studied over total, so 4 of 6 rounds to 67%; 完成率 is 1 of 6, about 16.7%, which
        // shows as 17%.
        assertEquals("参学率=67%", figure(total, 0, 5));
        assertEquals("完成率=17%", figure(total, 0, 6));
        // Only study records are seeded, so the exam group's due count is 0.
        assertEquals("应考人数=0", figure(total, 1, 0));
        NewStatisticsFragment first = page(a, 1);
        assertEquals("总人数=3", figure(first, 0, 0));
        assertEquals("已学习人数=1", figure(first, 0, 1));
    }

    @Test
    public void anotherStageCountsItsOwnRecordsAndExamAttempts() {
        branchesStudy(server);
        // The first stage gets one study record and two exam records for the same person, scoring
        // 40 and then 100.
        study(server, "S0002", "1", true, "2024-03-02");
        exam(server, "S0002", "1", 40, 1, true);
        exam(server, "S0002", "1", 100, 3, true);
        loginAs("U0002");
        NewMainStatisticsActivity a = open("101", "示例安全培训公司");

        pickStage(a, 1);
        assertEquals("2024年第一期", root(a, R.id.tv_periods));
        assertEquals(1, grid(a, R.id.gv_company).getCount());
        assertEquals("示例培训一分公司", cell(grid(a, R.id.gv_company), 0));
        // The single joined branch fits in the collapsed grid, so the more control is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_more).getVisibility());
        assertEquals(4, grid(a, R.id.gv_no_study_company).getCount());
        assertEquals(2, pages(a));
        NewStatisticsFragment total = page(a, 0);
        assertEquals("总人数=3", figure(total, 0, 0));
        assertEquals("已学习人数=1", figure(total, 0, 1));
        // Three people are due and one took the exam, so 参考率 is 1 of 3, or 33%; that person
        // passed, so 合格率 is 1 of 1, or 100%, while the first-time pass count stays 0.
        assertEquals("应考人数=3", figure(total, 1, 0));
        assertEquals("已考试人数=1", figure(total, 1, 1));
        assertEquals("合格人数=1", figure(total, 1, 3));
        assertEquals("一次及格人数=0", figure(total, 1, 4));
        assertEquals("参考率=33%", figure(total, 1, 6));
        assertEquals("合格率=100%", figure(total, 1, 7));
    }

    @Test
    public void aStageWithNoRecordsShowsTheOpenedOrganisationWithZeros() {
        loginAs("L0001");
        NewMainStatisticsActivity a = open("101", "示例安全培训公司");
        // Stage index 2 is an older stage in which nothing was recorded.
        pickStage(a, 2);
        assertEquals("2020年第一期", root(a, R.id.tv_periods));
        assertEquals(0, grid(a, R.id.gv_company).getCount());
        assertEquals(5, grid(a, R.id.gv_no_study_company).getCount());
        assertEquals(2, pages(a));
        // With no joined branch, the only tab after the total is the opened organisation itself,
        // counting its 10 people with none studied.
        assertEquals("[综合统计, 示例安全培训公司]", tabs(a));
        assertEquals("总人数=10", figure(page(a, 1), 0, 0));
        assertEquals("已学习人数=0", figure(page(a, 1), 0, 1));
    }

    @Test
    public void anOrganisationWithoutStagesShowsNoFiguresAndStopsLoading() {
        loginAs("L0001");
        NewMainStatisticsActivity a = Robolectric.buildActivity(NewMainStatisticsActivity.class,
                new android.content.Intent(context(), NewMainStatisticsActivity.class).putExtra("companyCode", company("104", "万州示例培训公司"))
                        .putExtra("period", "")).setup().get();
        // Without a stage list no figures load; the test passes once every shown dialog has
        // closed, so the screen does not stay in its loading state.
        waitFor("loading ends", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("", root(a, R.id.tv_periods));
        assertEquals(0, pages(a));
    }

    @Test
    public void moreAndLessShowTheJoinedBranchesAndTappingOneShowsOnlyIt() {
        branchesStudy(server);
        loginAs("U0002");
        NewMainStatisticsActivity a = open("101", "示例安全培训公司");
        // Each tap on the more control switches between all four joined branches with 收起 and the
        // first three with 更多.
        click(a, R.id.ll_more);
        assertEquals(4, grid(a, R.id.gv_company).getCount());
        assertEquals("收起", root(a, R.id.tv_more));
        assertEquals("示例培训四分公司", cell(grid(a, R.id.gv_company), 3));
        click(a, R.id.ll_more);
        assertEquals(3, grid(a, R.id.gv_company).getCount());
        assertEquals("更多", root(a, R.id.tv_more));

        GridView branches = grid(a, R.id.gv_company);
        // Tapping a branch cell marks it with the select icon, narrows the pager to the total and
        // that branch, and moves to the branch's page; the total then counts only that branch's
        // one person.
        rebuilt(a, () -> branches.getAdapter().getView(1, null, branches).performClick());
        assertEquals(View.VISIBLE, branches.getAdapter().getView(1, null, branches).findViewById(R.id.iv_select).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("[综合统计, 示例培训二分公司]", tabs(a));
        assertEquals("总人数=1", figure(page(a, 0), 0, 0));

        // Tapping the same cell again clears the choice: all five pages come back and the pager
        // returns to the total.
        rebuilt(a, () -> branches.getAdapter().getView(1, null, branches).performClick());
        assertEquals(5, pages(a));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void lookingAtTheNextLevelOpensTheSameScreenForTheBranch() {
        branchesStudy(server);
        loginAs("U0002");
        NewMainStatisticsActivity a = open("101", "示例安全培训公司");
        // The first branch's page offers the look-next button, while the second branch's page
        // hides it.
        assertEquals(View.VISIBLE, page(a, 1).getView().findViewById(R.id.btn_look_next).getVisibility());
        assertEquals(View.GONE, page(a, 2).getView().findViewById(R.id.btn_look_next).getVisibility());
        page(a, 1).getView().findViewById(R.id.btn_look_next).performClick();
        // The button opens this same screen for the branch in the stage already shown; its project
        // has no records, so the project appears in the not-joined grid.
        NewMainStatisticsActivity branch = loaded(next(a, NewMainStatisticsActivity.class));
        assertEquals("示例培训一分公司", root(branch, R.id.tv_role));
        assertEquals("2024年第二期", root(branch, R.id.tv_periods));
        assertEquals("一分公司第一项目部", cell(grid(branch, R.id.gv_no_study_company), 0));
        assertEquals("总人数=3", figure(page(branch, 1), 0, 0));
    }

    /**
     * Builds the organisation extra the screen reads from its intent, with only the ID and name
     * set.
     */
    private static CompanyResult company(String id, String name) {
        CompanyResult c = new CompanyResult();
        c.setOrganizationID(id);
        c.setOrganizationName(name);
        return c;
    }
}
