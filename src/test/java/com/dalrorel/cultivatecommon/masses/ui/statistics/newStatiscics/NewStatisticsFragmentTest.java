/*
 * Checks two dialogs on the company screen's total page after branchesStudy has seeded study
 * records: the study group's explanation dialog and the dialog listing the companies above the
 * average rate. Group views are built fresh from the expandable list's adapter. Figures are read
 * and tapped by group and row through the Stats helpers.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.branchesStudy;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.figure;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.open;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.page;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.tapFigure;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.StatisticsDialog;
import com.dalrorel.cultivatecommon.masses.view.StatisticsConfigDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewStatisticsFragmentTest extends AppTest {
    @Test
    public void aGroupExplainsItsFiguresAndTheAboveAverageFiguresListTheCompanies() {
        branchesStudy(server);
        loginAs("U0002");
        NewStatisticsFragment total = page(open("101", "示例安全培训公司"), 0);
        ExpandableListView list = total.getView().findViewById(R.id.exp_list_view);
        // Group 0 is built expanded, with no view to recycle, so its title can be read and its
        // hint tapped directly.
        View study = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("学习情况", text(study, R.id.tv_type_title));
        // The click sits inside the condition, so the hint is tapped again on each check until the
        // explanation dialog is the latest one shown.
        waitFor("explanation", () -> {
            study.findViewById(R.id.iv_hint).performClick();
            return ShadowDialog.getLatestDialog() instanceof StatisticsConfigDialog;
        });
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("参学率：已学习人数 ÷ 总人数。\n\n完成率：学完本期全部课件的人数 ÷ 总人数。", text(explanation.getWindow().getDecorView(), R.id.tv_info).trim());
        explanation.findViewById(R.id.iv_close).performClick();
        assertFalse(explanation.isShowing());

        // This row has no value text; its figure is the list of companies, which appears only when
        // the row is tapped.
        assertEquals("超过平均参学率公司=", figure(total, 0, 7));
        tapFigure(total, 0, 7);
        Dialog above = ShadowDialog.getLatestDialog();
        assertTrue(above instanceof StatisticsDialog);
        assertEquals("超过平均参学率公司", text(above.getWindow().getDecorView(), R.id.tv_title_name));
        ListView companies = above.findViewById(R.id.list_view);
        // Three companies are above the average participation rate, and the list starts with the
        // second branch.
        assertEquals(3, companies.getAdapter().getCount());
        assertEquals("示例培训二分公司", text(companies.getAdapter().getView(0, null, companies), R.id.tv_company_name));
        assertEquals(View.GONE, above.findViewById(R.id.tv_no_data).getVisibility());
        above.findViewById(R.id.tv_close).performClick();
        assertFalse(above.isShowing());

        // The exam group's matching row opens the same dialog; with no exam records, its no-data
        // message is shown.
        tapFigure(total, 1, 8);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("超过平均参考率公司", text(none.getWindow().getDecorView(), R.id.tv_title_name));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data).getVisibility());
    }
}
