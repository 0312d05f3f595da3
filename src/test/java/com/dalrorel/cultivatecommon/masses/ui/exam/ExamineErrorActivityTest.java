/*
 * Tests the screen that grids one person's answers in an exam and opens a detail per question,
 * whose options are told apart by icon. `open` waits until the grid holds the expected count.
 * `detail` taps a cell and follows the started activity, and `assertIcons` compares the option
 * icons in order.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import static com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivityTest.icon;
import static com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExamineErrorActivityTest extends AppTest {
    private static GridView open(Intent intent, int count) {
        ExamineErrorActivity e = Robolectric.buildActivity(ExamineErrorActivity.class, intent).setup().get();
        GridView grid = e.findViewById(R.id.gv_subject);
        // The answers load asynchronously; the count doubles as the check that all questions
        // arrived.
        waitFor("the answers", () -> grid.getAdapter().getCount() == count);
        return grid;
    }

    private static ErrorDetailActivity detail(GridView grid, int position) {
        // Builds a fresh cell view through the adapter and clicks it, which runs whatever click
        // listener the adapter set on that view.
        grid.getAdapter().getView(position, null, grid).performClick();
        return next((ExamineErrorActivity) grid.getContext(), ErrorDetailActivity.class);
    }

    private static void assertIcons(ErrorDetailActivity d, int... expected) {
        ListView options = d.findViewById(R.id.lv_answer);
        // The option count must match the number of icons given before each row is checked.
        assertEquals(expected.length, options.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], icon(options.getAdapter().getView(i, null, options)));
        }
    }

    @Test
    public void marksTheUsersWrongPickAndTheRightAnswer() {
        loginAs("U0002");
        GridView grid = open(new Intent(context(), ExamineErrorActivity.class).putExtra("examId", "3"), 1);
        // Exam 3 has one question for U0002, shown with the ic_dxt_cw icon.
        assertEquals(R.mipmap.ic_dxt_cw, icon(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_subject)));

        ErrorDetailActivity d = detail(grid, 0);
        assertEquals("错题详情", text(d, R.id.tv_title_name));
        assertEquals("1、特种作业人员必须持证上岗吗？", text(d, R.id.tv_subject_title));
        // The three options carry three different icons in the order ic_zxks_cw, ic_zxks_wz,
        // ic_zxks_zq.
        assertIcons(d, R.mipmap.ic_zxks_cw, R.mipmap.ic_zxks_wz, R.mipmap.ic_zxks_zq);
        click(d, R.id.btn_sure);
        assertTrue(d.isFinishing());
    }

    @Test
    public void aLeadersStatisticsOpenAnotherPersonsAnswers() {
        loginAs("U0001");
        // With type "statistics", U0001 opens U0002's answers by passing that user code and the
        // company id.
        GridView grid = open(new Intent(context(), ExamineErrorActivity.class).putExtra("examId", "2")
                .putExtra("type", "statistics").putExtra("userCode", "U0002").putExtra("companyID", "101"), 2);
        assertEquals(R.mipmap.ic_dxt_yz, icon(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_subject)));
        // The detail of the second question shows four options.
        assertIcons(detail(grid, 1), R.mipmap.ic_zxks_wz, R.mipmap.ic_zxks_zq, R.mipmap.ic_zxks_wz, R.mipmap.ic_zxks_zq);
    }
}
