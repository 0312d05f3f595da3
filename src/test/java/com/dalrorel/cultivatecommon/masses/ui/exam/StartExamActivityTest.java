/*
 * Runs exam 1 and exam 2 through the question screen, the answer sheet (SubmitAnswerActivity), the
 * result screen and the error review. It checks what lands in the local Realm store and in the
 * server's exam records. Each test starts logged in as U0001 with no MyAnswerInfo rows, and the
 * rows are wiped again afterwards because Realm data outlives a single test. open() builds the
 * extras from the server's exam row and waits for question 1. answer() taps options and then Next,
 * which is the step that stores a choice. tick() advances the main looper a second at a time to
 * drive the screens' timers.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.MyAnswerInfo;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

public class StartExamActivityTest extends AppTest {
    @Before
    public void login() {
        loginAs("U0001");
        clearAnswers();
    }

    @After
    public void clearAnswers() {
        // Deletes every MyAnswerInfo row, whatever its user or exam, so stray answers cannot
        // change the next test's grid or score.
        Realm.getDefaultInstance().where(MyAnswerInfo.class).findAll().deleteAllFromRealm();
    }

    /** Opens an exam with the extras its callers send, read from the server's exam row. */
    static ActivityController<StartExamActivity> open(String examId) {
        JSONObject exam = server.first("exams", "ID", examId);
        // TargetTable goes out as FaceMinutes and PhotoSeconds as PicturesSeconds. TimeCount is
        // parsed to a long, so a non-numeric row fails here. useTime 0 starts the clock from the
        // full limit.
        Intent intent = new Intent(context(), StartExamActivity.class).putExtra("examId", examId)
                .putExtra("examName", exam.getString("ExamName")).putExtra("passMark", exam.getString("PassMark"))
                .putExtra("timeCount", Long.parseLong(exam.getString("TimeCount"))).putExtra("useTime", 0L)
                .putExtra("FaceMinutes", exam.getString("TargetTable")).putExtra("PicturesSeconds", exam.getString("PhotoSeconds"))
                .putExtra("FaceCount", exam.getString("FaceCount"));
        ActivityController<StartExamActivity> c = Robolectric.buildActivity(StartExamActivity.class, intent).setup();
        // Questions load asynchronously, and their titles are numbered, so the "1、" prefix means
        // the first question is on screen.
        waitFor("the questions", () -> title(c.get()).startsWith("1、"));
        return c;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_subject_title)).getText().toString();
    }

    /** Taps the options at these positions, then the next button. */
    static void answer(Activity a, int... options) {
        ListView list = a.findViewById(R.id.lv_answer);
        for (int p : options) {
            // getView builds a fresh row for position p, and clicking it toggles that option.
            // Positions map to letters from A, so answer(a, 0, 2) is stored as "A,C".
            list.getAdapter().getView(p, null, list).performClick();
        }
        // Next stores the selection and moves on; on the last question its label reads 提交答案 and it
        // opens the answer sheet instead.
        click(a, R.id.btn_next);
    }

    static List<MyAnswerInfo> answers(String examId) {
        return Realm.getDefaultInstance().where(MyAnswerInfo.class).equalTo("userCode", "U0001").equalTo("examId", examId).findAll();
    }

    static JSONObject lastRecord() {
        // Each attempt appends a record, so the last one belongs to the attempt under test; an
        // empty list throws here.
        List<JSONObject> records = server.find("exam_records", "UserCode", "U0001");
        return records.get(records.size() - 1);
    }

    /** Answers exam 1 (right: B, then A and C, then D) with these option positions; the last is always D. */
    static SubmitAnswerActivity answerAll(StartExamActivity a, int first, int[] second) {
        // Right answers are position 1 (B), positions 0 and 2 (A,C), and position 3 (D). The
        // weights the tests bear out are 40, 30 and 30: B alone scores 40, D alone 30, and B plus
        // D 70.
        answer(a, first);
        answer(a, second);
        answer(a, 3);
        return next(a, SubmitAnswerActivity.class);
    }

    @Test
    public void takesAnExamQuestionByQuestion() {
        StartExamActivity a = open("1").get();
        assertEquals("1、发现火灾应首先拨打的电话是？", title(a));
        // Opening the exam already creates an unsubmitted record for exam 1.
        assertEquals("0", lastRecord().getString("IsSubmit"));
        assertEquals("1", lastRecord().getString("ExamID"));

        // On question 1, Previous only warns, and Next with nothing chosen warns and stays.
        click(a, R.id.btn_last);
        assertEquals("当前已是第一题", toast());
        click(a, R.id.btn_next);
        assertEquals("请选择答案", toast());

        answer(a, 1);
        assertEquals("2、进入施工现场必须佩戴的有哪些？", title(a));
        MyAnswerInfo first = answers("1").get(0);
        // The answer ID is the user code followed by the subject ID, so subject 11 gives "U0001" +
        // "11".
        assertEquals("U000111", first.getID());
        assertEquals("B", first.getOptionalCode());

        answer(a, 0, 2);
        assertEquals("3、安全生产工作应坚持的方针是？", title(a));
        assertEquals("提交答案", ((Button) a.findViewById(R.id.btn_next)).getText().toString());
        // Stepping back from the last question restores the 下一题 label, and stepping forward again
        // keeps the A,C already saved for question 2.
        click(a, R.id.btn_last);
        assertEquals("下一题", ((Button) a.findViewById(R.id.btn_next)).getText().toString());
        click(a, R.id.btn_next);
        assertEquals("A,C", answers("1").get(1).getOptionalCode());

        answer(a, 3);
        // The last answer opens the sheet and finishes the exam screen; the sheet has one cell per
        // question.
        SubmitAnswerActivity s = next(a, SubmitAnswerActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(3, ((GridView) s.findViewById(R.id.gv_answer)).getAdapter().getCount());
        assertEquals("D", answers("1").get(2).getOptionalCode());
    }

    @Test
    public void aCellReopensItsQuestionToChangeItAndTheSubmissionIsScored() {
        StartExamActivity a = open("1").get();
        answer(a, 0);
        answer(a, 0, 2);
        answer(a, 3);
        // The sheet is built from the intent the exam screen started, and its controller is kept
        // so it can be paused and resumed later.
        ActivityController<SubmitAnswerActivity> sc = Robolectric.buildActivity(SubmitAnswerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        SubmitAnswerActivity s = sc.get();
        GridView grid = s.findViewById(R.id.gv_answer);
        // Tapping cell 0 reopens question 1 in edit mode. The label is 提交答案 at once, and the
        // stored choice A shows the selected icon.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        StartExamActivity edit = next(s, StartExamActivity.class);
        assertEquals("1、发现火灾应首先拨打的电话是？", title(edit));
        assertEquals("提交答案", ((Button) edit.findViewById(R.id.btn_next)).getText().toString());
        ListView options = edit.findViewById(R.id.lv_answer);
        assertEquals(R.mipmap.ic_zxks_zq, icon(options.getAdapter().getView(0, null, options)));
        // A single answer in edit mode finishes that screen and replaces the stored A with B.
        answer(edit, 1);
        assertTrue(edit.isFinishing());
        assertEquals("B", answers("1").get(0).getOptionalCode());

        // The sheet goes through pause and resume, as it would when the edit screen closes over
        // it, before submitting.
        sc.pause().resume();
        click(s, R.id.btn_submit);
        ExamResultActivity r = next(s, ExamResultActivity.class);
        assertTrue(s.isFinishing());
        assertEquals("100", text(r, R.id.tv_user_score));
        assertEquals("恭喜过关！", text(r, R.id.tv_prompt));
        assertEquals("zhangsan", text(r, R.id.tv_user_name));
        assertEquals("安全生产基础知识考试", text(r, R.id.tv_exam_name));
        // After a successful submit, the local answers are gone, and the record holds the score
        // and three answer rows on the server.
        assertEquals(0, answers("1").size());
        JSONObject record = lastRecord();
        assertEquals("1", record.getString("IsSubmit"));
        assertEquals("100", record.getString("Score"));
        assertEquals(3, server.find("exam_answers", "RecordID", record.getString("ID")).size());
        // The edit screen sent its start record again: the attempt still open was used.
        assertEquals(1, server.find("exam_records", "UserCode", "U0001").size());

        click(r, R.id.btn_back_main);
        assertTrue(r.isFinishing());
    }

    @Test
    public void aHalfRightMultipleChoiceScoresNothingAndTheReviewMarksIt() {
        StartExamActivity a = open("1").get();
        SubmitAnswerActivity s = answerAll(a, 1, new int[]{0});
        click(s, R.id.btn_submit);
        ExamResultActivity r = next(s, ExamResultActivity.class);
        // 40 for B, 0 for A alone on the two-answer question, and 30 for D, giving 70: a partly
        // right multiple choice earns nothing.
        assertEquals("70", text(r, R.id.tv_user_score));

        click(r, R.id.btn_look_error);
        ExamineErrorActivity e = next(r, ExamineErrorActivity.class);
        GridView grid = e.findViewById(R.id.gv_subject);
        waitFor("the answers", () -> grid.getAdapter().getCount() == 3);
        // ic_dxt_yz marks a right cell and ic_dxt_cw a wrong one.
        assertEquals(R.mipmap.ic_dxt_yz, icon(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_subject)));
        assertEquals(R.mipmap.ic_dxt_cw, icon(grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_subject)));
        grid.getAdapter().getView(1, null, grid).performClick();
        ErrorDetailActivity d = next(e, ErrorDetailActivity.class);
        assertEquals("2、进入施工现场必须佩戴的有哪些？", text(d, R.id.tv_subject_title));
        ListView options = d.findViewById(R.id.lv_answer);
        // The detail marks the right options A and C with ic_zxks_zq and the others with
        // ic_zxks_wz, independent of the A alone that was chosen.
        int[] expected = {R.mipmap.ic_zxks_zq, R.mipmap.ic_zxks_wz, R.mipmap.ic_zxks_zq, R.mipmap.ic_zxks_wz};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], icon(options.getAdapter().getView(i, null, options)));
        }
    }

    @Test
    public void wrongAnswersBelowThePassMarkFail() {
        SubmitAnswerActivity s = answerAll(open("1").get(), 0, new int[]{1});
        click(s, R.id.btn_submit);
        ExamResultActivity r = next(s, ExamResultActivity.class);
        // Only D is right, so the score is 30, one right answer, below the pass mark.
        assertEquals("30", text(r, R.id.tv_user_score));
        assertEquals("再接再厉！", text(r, R.id.tv_prompt));
        assertEquals("1", lastRecord().getString("RightCount"));
    }

    @Test
    public void whenTimeRunsOutWhatIsAnsweredIsSubmitted() {
        // Shortening the limit to three seconds must happen before open() reads the row.
        server.first("exams", "ID", "1").put("TimeCount", "3");
        StartExamActivity a = open("1").get();
        answer(a, 1);
        // Four ticks pass the three-second limit; the screen submits the one stored answer (B,
        // worth 40) and shows 4秒 while the record stores 3.
        tick(4);
        assertEquals("考试结束", toast());
        ExamResultActivity r = next(a, ExamResultActivity.class);
        assertEquals("40", text(r, R.id.tv_user_score));
        assertEquals("再接再厉！", text(r, R.id.tv_prompt));
        assertEquals("4秒", text(r, R.id.tv_use_time));
        assertEquals("3", lastRecord().getString("UseTimeCount"));
        assertEquals(0, answers("1").size());
    }

    @Test
    public void aFaceCheckRunsAtItsSecondAndAFailedOneEndsTheExam() {
        ActivityController<StartExamActivity> c = open("2");
        StartExamActivity a = c.get();
        // At five seconds exam 2 starts the face check for result with request code 200.
        tick(5);
        ShadowActivity.IntentForResult check = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FaceCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(200, check.requestCode);
        assertEquals("3", check.intent.getStringExtra("faceCount"));
        assertEquals("10", check.intent.getStringExtra("cameraCount"));
        // The result is delivered while the screen is paused, as when returning from the camera
        // screen.
        c.pause();
        shadowOf(a).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertEquals("人脸识别通过", toast());
        c.resume();
        tick(2);
        // After five plus two ticks the clock reads 4:53, so the clock kept counting through the
        // check.
        assertEquals("4:53", text(a, R.id.tv_minute) + ":" + text(a, R.id.tv_second));
        assertFalse(a.isFinishing());

        answer(a, 0);
        // A second run of exam 2 with one answer already saved; a failed check finishes it, and
        // the saved answer is kept in Realm.
        StartExamActivity again = open("2").get();
        tick(5);
        check = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("result", false));
        assertEquals("人脸识别未通过，退出考试", toast());
        assertTrue(again.isFinishing());
        assertEquals(1, answers("2").size());
    }

    @Test
    public void aRefusedSubmissionKeepsTheAnswers() {
        SubmitAnswerActivity s = answerAll(open("1").get(), 1, new int[]{0, 2});
        // With the exam row gone the server refuses the submit, so the sheet stays open and keeps
        // all three answers for another try.
        server.table("exams").remove(server.first("exams", "ID", "1"));
        click(s, R.id.btn_submit);
        waitForToast("考试不存在");
        assertFalse(s.isFinishing());
        assertEquals(3, answers("1").size());
    }

    @Test
    public void theGridHoldsOnlyThisExamsQuestionsInTheirOrder() {
        Realm realm = Realm.getDefaultInstance();
        for (String subject : new String[]{"13", "99"}) {
            // Answers for subjects 13 and 99 that are not in exam 1 but carry its exam ID and
            // index 0. The grid must still show three cells, and cell 2 must open question 3.
            MyAnswerInfo left = realm.createObject(MyAnswerInfo.class, "U0001" + subject);
            left.setUserCode("U0001");
            left.setExamId("1");
            left.setSubjectID(subject);
            left.setSubjectIndex("0");
            left.setOptionalCode("A");
        }
        SubmitAnswerActivity s = answerAll(open("1").get(), 1, new int[]{0, 2});
        GridView grid = s.findViewById(R.id.gv_answer);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        StartExamActivity edit = next(s, StartExamActivity.class);
        assertEquals("3、安全生产工作应坚持的方针是？", title(edit));
        ListView options = edit.findViewById(R.id.lv_answer);
        // Position 3 (D) shows the selected icon, so the edit screen loaded the stored answer for
        // question 3.
        assertEquals(R.mipmap.ic_zxks_zq, icon(options.getAdapter().getView(3, null, options)));
    }

    /** Lets the screens' one-second timers run for these seconds. */
    static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Moves the main looper's clock one second per step, so each per-second callback runs
            // in its own step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // Option rows hold their icon in iv_select, while grid cells carry it as their own
        // background; the result is the resource the background was inflated from.
        View v = row.findViewById(R.id.iv_select) != null ? row.findViewById(R.id.iv_select) : row;
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
