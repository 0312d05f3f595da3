/*
 * Drives the feedback screen under Robolectric for a logged-in user: it checks the listed
 * questions and answers, the submit form with its checks, and paging. Each test calls open, which
 * logs in before building the activity so the first load is made for that user, then waits for the
 * server's rows before reading the list.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.item;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackActivityTest extends AppTest {
    /**
     * Gives the feedback list afresh on each call, so lambdas passed to waitFor read the view
     * live.
     */
    private static ListView questions(FeedbackActivity a) {
        return a.findViewById(R.id.list_view);
    }

    private static FeedbackActivity open() {
        loginAs("U0001");
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void listsMyQuestionsWithTheAnswersAndSubmitsANewOne() {
        FeedbackActivity a = open();
        waitFor("questions", () -> Views.count(questions(a)) == 2);
        View open = item(questions(a), 0);
        assertEquals("证书什么时候可以邮寄？", text(open, R.id.tv_question));
        assertEquals("2024-04-20 15:30", text(open, R.id.tv_time));
        // A question without an answer hides the answer label, and an answered one shows it.
        assertEquals(View.GONE, open.findViewById(R.id.tv_da).getVisibility());
        View answered = item(questions(a), 1);
        assertEquals("请切换到Wi-Fi网络后重试。", text(answered, R.id.tv_answer));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.tv_da).getVisibility());

        click(a, R.id.btn_question);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_question_layout).getVisibility());
        // The phone field is filled in from the logged-in user when the form opens.
        assertEquals("13800000001", text(a, R.id.et_phone));
        type(a, R.id.et_question, "考试成绩在哪里查看？");
        click(a, R.id.tv_commit);
        waitForToast("提交成功，我们会尽快回复");
        assertEquals(View.GONE, a.findViewById(R.id.rl_question_layout).getVisibility());
        // After a successful submit the form closes and the question field is cleared, and the
        // list reloads with the new question on top.
        assertEquals("", text(a, R.id.et_question));
        waitFor("the new question", () -> Views.count(questions(a)) == 3);
        assertEquals("考试成绩在哪里查看？", text(item(questions(a), 0), R.id.tv_question));
        assertEquals("13800000001", server.first("feedback", "Content", "考试成绩在哪里查看？").getString("Phone"));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        FeedbackActivity a = open();
        click(a, R.id.btn_question);
        type(a, R.id.et_phone, "");
        click(a, R.id.tv_commit);
        assertEquals("请填写手机号", toast());
        type(a, R.id.et_phone, "1380000");
        click(a, R.id.tv_commit);
        assertEquals("请填写正确的手机号", toast());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_question, "  ");
        click(a, R.id.tv_commit);
        assertEquals("请填写问题", toast());
        // The user still has only the two starting rows, so none of the refused submits reached
        // the server.
        assertEquals(2, server.find("feedback", "UserCode", "U0001").size());

        click(a, R.id.tv_cancel);
        assertEquals(View.GONE, a.findViewById(R.id.rl_question_layout).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Ten questions dated 2024-03-10 to 2024-03-19 join the two existing ones, making twelve:
        // page 1 is expected to show 10 and page 2 to bring the total to 12, with the oldest added
        // question last at index 11.
        for (int i = 10; i < 20; i++) {
            server.table("feedback").add(new JSONObject().fluentPut("ID", 100 + i).fluentPut("UserCode", "U0001")
                    .fluentPut("Content", "问题" + i).fluentPut("CreationTime", "2024-03-" + i + "T10:00:00")
                    .fluentPut("Remark", "").fluentPut("TargetId", "0"));
        }
        FeedbackActivity a = open();
        waitFor("page 1", () -> Views.count(questions(a)) == 10);
        // Moving to the last loaded row first is what lets the pull up load more.
        questions(a).setSelection(9);
        Views.drag(a.findViewById(R.id.mPullRefreshView), -600);
        waitFor("page 2", () -> Views.count(questions(a)) == 12);
        assertEquals("问题10", text(item(questions(a), 11), R.id.tv_question));
    }
}
