/*
 * Checks the message screen for user U0001 against the test server's messages table. open logs in,
 * builds the activity and waits for the five messages the user starts with. tap clicks a row and
 * hands back the Intent it started, so the first test can check which screen and extras each kind
 * of message opens, and that the fifth opens none. The second test adds ten more messages to drive
 * paging. It then posts a DataEnvent on the default EventBus to make the screen reload from the
 * first page.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.Web1Activity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyMsgActivityTest extends AppTest {
    private static RecyclerView list(MyMsgActivity a) {
        return a.findViewById(R.id.rv_layout);
    }

    private static int count(MyMsgActivity a) {
        // Adapter item count, which is how each wait tells that a page has arrived.
        return list(a).getAdapter().getItemCount();
    }

    private static MyMsgActivity open() {
        loginAs("U0001");
        MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // Five is the user's message count before any are seeded; the paging test's ten extra
        // bring it to fifteen.
        waitFor("messages", () -> count(a) == 5);
        return a;
    }

    /** Taps a message and answers the screen it starts. */
    private static Intent tap(MyMsgActivity a, int position) {
        Views.click(row(list(a), position));
        waitFor("a screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the Intent it returns, so each tap in a sequence reads
        // only its own start.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares class names, since the started Intent carries only a component name.
     */
    private static void assertStarts(Class<? extends Activity> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    @Test
    public void listsTheUsersMessagesAndOpensEachKind() {
        MyMsgActivity a = open();
        View first = row(list(a), 0);
        assertEquals("安全资讯推荐", text(first, R.id.tv_msg_title));
        assertEquals("2024-05-06 09:00:00", text(first, R.id.tv_time));
        assertEquals("新修订的安全生产法解读已发布", text(first, R.id.tv_content));

        Intent article = tap(a, 0);
        assertStarts(Web1Activity.class, article);
        // This kind of message opens Web1Activity with the article's server URL as "link".
        assertEquals(server.fileUrl("article-law.html"), article.getStringExtra("link"));

        Intent lesson = tap(a, 1);
        assertStarts(VideoCourseDetailActivity.class, lesson);
        assertEquals("安全生产基础知识", ((OnLineTrainResponse) lesson.getSerializableExtra("data1")).getLessonName());

        Intent file = tap(a, 2);
        assertStarts(DatabaseFileWebActivity.class, file);
        assertEquals("安全生产法解读", ((ColumnResult) file.getSerializableExtra("data")).getColumnTitle());

        Intent page = tap(a, 3);
        assertStarts(WebActivity.class, page);
        assertEquals(server.fileUrl("msg-holiday.html"), page.getStringExtra("link"));

        // tap is not used here, because its wait would never end when nothing is started.
        Views.click(row(list(a), 4));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pullingUpAppendsTheNextPageAndARefreshStartsFromTheFirst() {
        // Ten extra messages for the same user bring the total to fifteen: ten on the first page
        // and five on the second.
        for (int i = 10; i < 20; i++) {
            server.table("messages").add(new JSONObject().fluentPut("ID", String.valueOf(i)).fluentPut("UserCode", "U0001")
                    .fluentPut("OrganizationID", "101").fluentPut("Title", "通知" + i).fluentPut("Content", "内容")
                    .fluentPut("PushTime", "2024-04-" + i + "T09:00:00").fluentPut("FunType", "0"));
        }
        loginAs("U0001");
        MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        waitFor("page 1", () -> count(a) == 10);
        // Scrolling to the last of the ten loaded rows puts the list at its end, so the upward
        // drag on the pull-to-refresh layout asks for more.
        list(a).scrollToPosition(9);
        Views.drag(a.findViewById(R.id.ptr_layout), -400);
        waitFor("page 2", () -> count(a) == 15);
        // Row 0 staying the same shows that page two was appended, not swapped in.
        assertEquals("安全资讯推荐", text(row(list(a), 0), R.id.tv_msg_title));
        // Row 14, the last one, holds the seeded message with the earliest push time, so the list
        // runs newest first.
        assertEquals("通知10", text(row(list(a), 14), R.id.tv_msg_title));

        // DataEnvent(true) makes the screen reload, and the count drops back to ten, so a refresh
        // replaces the rows instead of appending.
        EventBus.getDefault().post(new DataEnvent(true));
        waitFor("page 1 again", () -> count(a) == 10);
        assertEquals("安全资讯推荐", text(row(list(a), 0), R.id.tv_msg_title));
    }
}
