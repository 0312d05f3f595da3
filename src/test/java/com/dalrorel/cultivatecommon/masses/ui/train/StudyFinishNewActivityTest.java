/*
 * Opens the study-end screen with the extras the study screens pass, and checks how the message is
 * split at its full stops into thank, finish and points lines, with the bracketed placeholder
 * replaced by the points. It also checks that finishing leads to the lesson's exam, with the
 * exam's details read from the server.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyFinishNewActivityTest extends AppTest {

    /** With the extras the study screens pass from the server's study-end answer. */
    private static StudyFinishNewActivity open(String lessonId, String state, String points, String message, String goExam) {
        Intent intent = new Intent(context(), StudyFinishNewActivity.class).putExtra("lessonId", lessonId)
                .putExtra("studyState", state).putExtra("integral", points).putExtra("examMessage", message)
                .putExtra("isGoExam", goExam);
        return Robolectric.buildActivity(StudyFinishNewActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFirstCompletionShowsItsPointsAndOpensTheLessonsExam() {
        loginAs("U0001");
        // State 1 with 5 points turns the placeholder into " +5" on the third line, and goExam 1
        // shows the exam hint.
        StudyFinishNewActivity a = open("1", "1", "5", "感谢您的认真学习。您已完成本课件的学习。本次学习获得[积分]积分", "1");
        assertEquals("感谢您的认真学习", text(a, R.id.tv_thank));
        assertEquals("您已完成本课件的学习", text(a, R.id.tv_finish));
        assertEquals("本次学习获得 +5积分", text(a, R.id.tv_integral));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_exam_hint).getVisibility());

        click(a, R.id.btn_finish);
        // The exam screen gets exam 1's data: 600 as timeCount, and the TargetTable and
        // PhotoSeconds columns under FaceMinutes and PicturesSeconds; the end screen finishes
        // itself.
        Intent exam = next(a, StartExamActivity.class).getIntent();
        assertEquals("1", exam.getStringExtra("examId"));
        assertEquals("安全生产基础知识考试", exam.getStringExtra("examName"));
        assertEquals(600L, exam.getLongExtra("timeCount", 0));
        assertEquals(server.first("exams", "ID", "1").getString("TargetTable"), exam.getStringExtra("FaceMinutes"));
        assertEquals(server.first("exams", "ID", "1").getString("PhotoSeconds"), exam.getStringExtra("PicturesSeconds"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRepeatedStudyShowsItsMessagePlainAndStillOffersTheExam() {
        loginAs("U0001");
        // State 2 with 0 points shows the third sentence unchanged, and the finish button stays
        // visible so the exam can still be reached.
        StudyFinishNewActivity again = open("1", "2", "0", "感谢您的认真学习。您已学习过本课件。重复学习不再获得积分", "1");
        assertEquals("重复学习不再获得积分", text(again, R.id.tv_integral));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_finish).getVisibility());
    }
}
