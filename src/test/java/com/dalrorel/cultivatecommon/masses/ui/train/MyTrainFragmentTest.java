/*
 * Tests the course tab fragment, hosted alone in a bare FragmentActivity that openTab keeps in
 * main so that popups and started activities can be read from it. Helpers read the quick adapter's
 * lesson rows, force a layout so that a row's view holder exists, and synthesize a drag gesture
 * for pull-to-refresh. The tests check per-user row states and the train-type popup, the
 * logged-out hint and the reload after a login event, and which screen each row's button opens.
 * Paging is also covered: a first page of 10, a second adding the last 3, no third, and a pull
 * down returning to page one.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTrainFragmentTest extends AppTest {
    /**
     * Set by openTab; the tests read the title bar button and started activities through this
     * host.
     */
    private FragmentActivity main;

    /** The third tab of the main screen, "我的课程", shown alone. */
    private View openTab() {
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyTrainFragment f = new MyTrainFragment();
        // commitNow attaches the fragment synchronously, so getView is available when openTab
        // returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    private static BaseQuickAdapter<?, ?> lessons(View root) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.rv_train)).getAdapter();
    }

    private static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (Object o : lessons(root).getData()) {
            out.add(((OnLineTrainResponse) o).getLessonName());
        }
        return out;
    }

    /** The row of a lesson, laid out. */
    private static View row(View root, int position) {
        return row((RecyclerView) root.findViewById(R.id.rv_train), position);
    }

    /**
     * Package-visible so that other tests reuse it. The list is laid out 1080 px wide and up to
     * 20000 px tall so that these short lists get view holders; without a layout,
     * findViewHolderForAdapterPosition returns null.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling after the click runs the work the click posted to the main looper.
     */
    static void clickRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list by dy pixels (negative: up, for more) and lets go. */
    private static void drag(View v, int dy) {
        // All events share the down time t. Ten moves, 10 ms apart, step the finger dy/10 further
        // from y 800; for example, dy -400 moves 40 px up per step to 400. The up comes 20 ms
        // after the last move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500, 800 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 500, 800 + dy, 0));
    }

    @Test
    public void showsTheCoursesOfTheFirstTrainTypeWithTheUsersStateAndSwitchesType() {
        loginAs("U0002");
        View root = openTab();
        // For U0002 the first type lists five lessons in server order: row 0 done and free, row 2
        // unpaid, and rows 3 and 4 marked not started and expired.
        waitFor("lessons", () -> !lessons(root).getData().isEmpty());
        assertEquals("安全生产培训", text(root, R.id.tv_train_type));
        assertEquals(Arrays.asList("安全生产基础知识", "消防安全管理制度", "危险化学品安全管理", "职业病防治", "安全操作规程（旧版）"), names(root));
        View done = row(root, 0);
        assertEquals("已完成", text(done, R.id.tv_task));
        assertEquals("免费", text(done, R.id.tv_pay));
        assertEquals("1人已学习", text(done, R.id.tv_total));
        assertEquals("重复学习", text(done, R.id.btn_jump));
        View paid = row(root, 2);
        assertEquals("未完成", text(paid, R.id.tv_task));
        assertEquals("未支付", text(paid, R.id.tv_pay));
        assertEquals("立即学习", text(paid, R.id.btn_jump));
        assertEquals("培训未开始", text(row(root, 3), R.id.btn_jump));
        assertEquals("培训已过期", text(row(root, 4), R.id.btn_jump));

        // Picking the second type in the popup reloads the list with that type's single lesson,
        // changes the header and closes the popup.
        main.findViewById(R.id.title_bar_right).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView types = pop.getContentView().findViewById(R.id.rv_layout);
        clickRow(types, 1);
        waitFor("type 2", () -> names(root).equals(Arrays.asList("特种设备安全操作")));
        assertEquals("特种作业培训", text(root, R.id.tv_train_type));
        assertEquals("未支付", text(row(root, 0), R.id.tv_pay));
        assertFalse(pop.isShowing());
    }

    @Test
    public void aLoggedOutUserSeesTheHintAndTheListComesWithTheLogin() {
        // Without a login the list is hidden and the hint is shown, and tapping the hint opens the
        // login screen.
        View root = openTab();
        assertEquals(View.GONE, root.findViewById(R.id.ll_list).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_login_hint).getVisibility());
        root.findViewById(R.id.tv_login_hint).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("U0001");
        // After the user is set, the login event posted on the default EventBus makes the fragment
        // load its lessons.
        EventBus.getDefault().post(new MyEvent("login"));
        waitFor("lessons", () -> names(root).size() == 5);
        assertEquals("安全生产培训", text(root, R.id.tv_train_type));
    }

    @Test
    public void theButtonOfARowOpensTheLessonAsItsKindWants() {
        loginAs("U0001");
        View root = openTab();
        waitFor("lessons", () -> names(root).size() == 5);
        // Row buttons route by lesson: row 0 to the video detail with the lesson row as data1 and
        // no flag, row 1 to the file screen with lesson 2, and row 2 to the special item screen.
        // Rows 3 and 4 only toast, as the final null start confirms.
        row(root, 0).findViewById(R.id.btn_jump).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", ((OnLineTrainResponse) video.getSerializableExtra("data1")).getID());
        assertNull(video.getStringExtra("flag"));
        row(root, 1).findViewById(R.id.btn_jump).performClick();
        Intent file = shadowOf(main).getNextStartedActivity();
        assertEquals(FileTrainWebActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2", ((VideoListModel) file.getSerializableExtra("data")).getLessonID());
        row(root, 2).findViewById(R.id.btn_jump).performClick();
        assertEquals(SpecialItemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(root, 3).findViewById(R.id.btn_jump).performClick();
        assertEquals("培训尚未开始，开始时间：2098-01-01 08:00:00", toast());
        row(root, 4).findViewById(R.id.btn_jump).performClick();
        assertEquals("培训已结束", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageAndPullingDownStartsAgain() {
        // Twelve extra lessons of type 2 join the one seeded lesson to make 13: a full first page
        // of 10 and a second page of 3.
        for (int i = 0; i < 12; i++) {
            server.table("lessons").add(new JSONObject().fluentPut("ID", String.valueOf(100 + i)).fluentPut("FunType", "5200")
                    .fluentPut("TrainTypeID", "2").fluentPut("OrganizationID", "101").fluentPut("LessonName", "课程" + i)
                    .fluentPut("LessonPrice", "0").fluentPut("StartTime", "2024-01-01T00:00:00")
                    .fluentPut("EndTime", "2099-12-31T23:59:59").fluentPut("LessonPicture", "l.png"));
        }
        loginAs("U0001");
        View root = openTab();
        waitFor("lessons", () -> names(root).size() == 5);
        main.findViewById(R.id.title_bar_right).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_layout), 1);
        waitFor("page 1", () -> names(root).size() == 10);
        View ptr = root.findViewById(R.id.ptr_layout);
        // The refresh layout's first child is the scroll view; scrolling it to the bottom makes
        // the upward drag reach load-more rather than scroll the content.
        NestedScrollView content = (NestedScrollView) ((ViewGroup) ptr).getChildAt(0);
        content.scrollTo(0, 100000);
        drag(ptr, -400);
        waitFor("page 2", () -> names(root).size() == 13);
        // Page two is appended to page one: the seeded lesson stays first and the last added
        // lesson is thirteenth.
        assertEquals("特种设备安全操作", names(root).get(0));
        assertEquals("课程11", names(root).get(12));
        drag(ptr, -400);
        // With all 13 loaded, another pull adds nothing and the footer returns to its idle pull-up
        // text.
        waitFor("no page 3", () -> "上拉加载更多".equals(footer(ptr)));
        assertEquals(13, names(root).size());
        content.scrollTo(0, 0);
        // Back at the top, a downward drag refreshes the list back to the first page of 10.
        drag(ptr, 600);
        waitFor("page 1 again", () -> names(root).size() == 10);
    }

    /**
     * Returns the text of the first direct TextView child of the refresh layout, which is the
     * footer here, or null if there is none.
     */
    private static String footer(View ptr) {
        ViewGroup g = (ViewGroup) ptr;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) {
                return String.valueOf(((TextView) g.getChildAt(i)).getText());
            }
        }
        return null;
    }
}
