/*
 * Checks how the history exam list labels each exam and what its buttons do, given the exam
 * records the test adds to the server. open builds the activity and waits until the adapter holds
 * the expected number of items. row lays the list out 8000 pixels tall so the wanted position has
 * a bound view. failedAttempt adds one submitted record with a score of 30 and one right answer;
 * the tests add these before opening, so the labels reflect them.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** History exams (OverdueExamActivity) as the exam records make them: retake, review, over. */
public class OverdueExamRetakeTest extends AppTest {
    private static OverdueExamActivity open(int rows) {
        OverdueExamActivity a = Robolectric.buildActivity(OverdueExamActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_layout);
        // The expected count is of adapter items, not of data rows.
        waitFor("the exams", () -> rv.getAdapter().getItemCount() == rows);
        return a;
    }

    private static View row(OverdueExamActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_layout);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static void failedAttempt(String user, String examId) {
        // The ID comes from server.nextId for exam_records, so repeated calls add separate
        // attempts.
        server.table("exam_records").add(new JSONObject().fluentPut("ID", "" + server.nextId("exam_records", "ID"))
                .fluentPut("ExamID", examId).fluentPut("UserCode", user).fluentPut("Score", "30").fluentPut("RightCount", "1")
                .fluentPut("UseTimeCount", "120").fluentPut("IsSubmit", "1"));
    }

    @Test
    public void aFailedExamIsRetakenOrReviewedFromTheHistory() {
        loginAs("U0001");
        failedAttempt("U0001", "1");
        OverdueExamActivity a = open(2);
        View taken = row(a, 0);
        assertEquals("安全生产基础知识考试", text(taken, R.id.tv_exam_title).getText().toString());
        assertEquals("正常考试", text(taken, R.id.tv_exam_is_finish).getText().toString());
        // One right answer gives 33%, consistent with the three questions the answer grid shows
        // below (1 / 3).
        assertEquals("33%", text(taken, R.id.tv_exam_zql).getText().toString());
        assertEquals("补考", text(taken, R.id.tv_exam_end).getText().toString());
        assertEquals("暂未考试", text(row(a, 1), R.id.tv_exam_is_finish).getText().toString());

        // The start text opens the review of the answers; the end text opens the retake.
        text(taken, R.id.tv_exam_start).performClick();
        ExamineErrorActivity e = next(a, ExamineErrorActivity.class);
        GridView grid = e.findViewById(R.id.gv_subject);
        waitFor("the answers", () -> grid.getAdapter().getCount() == 3);

        text(taken, R.id.tv_exam_end).performClick();
        StartExamActivity exam = next(a, StartExamActivity.class);
        TextView title = exam.findViewById(R.id.tv_subject_title);
        waitFor("the questions", () -> title.getText().toString().equals("1、发现火灾应首先拨打的电话是？"));
    }

    @Test
    public void aPassedExamNeedsNoRetakeAndUsedUpOrEndedExamsAreOver() {
        loginAs("U0002");
        // Two failed attempts on exam 1: its end button then reads as over, and tapping it only
        // shows a toast that the retakes are used up.
        failedAttempt("U0002", "1");
        failedAttempt("U0002", "1");
        OverdueExamActivity a = open(3);
        assertEquals("考试结束", text(row(a, 0), R.id.tv_exam_end).getText().toString());
        text(row(a, 0), R.id.tv_exam_end).performClick();
        assertEquals("补考次数已用完", toast());
        // The passed exam at 100% shows no end button. The third exam has ended, and tapping it
        // only shows a toast.
        assertEquals(View.GONE, text(row(a, 1), R.id.tv_exam_end).getVisibility());
        assertEquals("100%", text(row(a, 1), R.id.tv_exam_zql).getText().toString());
        text(row(a, 2), R.id.tv_exam_end).performClick();
        assertEquals("考试已结束", toast());
        // None of the taps in this test started a screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
