/*
 * Covers the special-topic screens: SpecialActivity lists topic types, and a tapped type starts
 * SpecialListActivity, which loads that type's lessons and banner from the test server. openType
 * replays a type tap by taking the intent SpecialActivity started and building the list screen
 * from it. tap does the same for a lesson row and checks which screen the row starts: courses,
 * video, payment, file or login. Some tests change server tables and then pause and resume the
 * kept controller so the list loads again. rows gives the list's data items and row gives a row's
 * view.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.layout;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.pull;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.CoursewareListActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Special topics: the types (SpecialActivity), a type's lessons (SpecialListActivity), and opening a lesson. */
public class SpecialActivityTest extends AppTest {
    /** Opens the topic types and then the type at a position, as its row does. */
    private static ActivityController<SpecialListActivity> openType(int position) {
        SpecialActivity types = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        View root = types.getWindow().getDecorView();
        // Two types must be loaded before the row at position can be clicked.
        waitFor("the types", () -> rows(root, R.id.rv_layout).size() == 2);
        row(root, R.id.rv_layout, position).performClick();
        // getNextStartedActivity removes the intent from the queue. Building the list screen from
        // that same intent gives it the extras the type row put in.
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals(SpecialListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SpecialListActivity.class, intent).setup();
    }

    /**
     * Lesson names in adapter order. Every data item is cast to SpecialListResponse, so any other
     * kind of item would fail here.
     */
    private static List<String> lessons(Activity a) {
        List<String> out = new ArrayList<>();
        for (Object o : rows(a.getWindow().getDecorView(), R.id.rv_layout)) {
            out.add(((SpecialListResponse) o).getLessonName());
        }
        return out;
    }

    private static String name(String lesson) {
        // Expected names are read from the lessons table by ID, so the asserts follow the fixture
        // data rather than copies of its text.
        return server.first("lessons", "ID", lesson).getString("LessonName");
    }

    private static Intent tap(Activity a, int position, Class<?> screen) {
        row(a.getWindow().getDecorView(), R.id.rv_layout, position).performClick();
        // The start may happen after a server reply, so the queue is peeked until an intent
        // appears. The get below then removes it, so a later tap sees only its own start.
        waitFor(screen.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aTopicTypeShowsItsBannerAndLessons() {
        loginAs("U0001");
        SpecialListActivity list = openType(0).get();
        waitFor("the lessons", () -> lessons(list).size() == 1);
        // Type 0 shows exactly one lesson, the one with ID 7.
        assertEquals(Arrays.asList(name("7")), lessons(list));
        GalleryView gallery = list.findViewById(R.id.roll_galleryview);
        waitFor("the banner", () -> gallery.getAdapter() != null);
        // The banner's image path arrives as a full file URL from the server, for example
        // fileUrl("banner-special.png").
        assertEquals(server.fileUrl("banner-special.png"), ((BannerData) gallery.getAdapter().getItem(0)).getImgUrl());
    }

    @Test
    public void aLessonOpensItsCoursesItsVideoItsPaymentOrItsFile() {
        loginAs("U0001");
        SpecialListActivity several = openType(0).get();
        waitFor("the lessons", () -> lessons(several).size() == 1);
        Intent courses = tap(several, 0, CoursewareListActivity.class);
        // Lesson 7 opens the course list with flag "zt" and the lesson itself in "data".
        assertEquals("zt", courses.getStringExtra("myflag"));
        assertEquals("7", ((SpecialListResponse) courses.getSerializableExtra("data")).getID());

        // The controller is kept so that the same screen can be paused and resumed after the
        // server data changes.
        ActivityController<SpecialListActivity> c = openType(1);
        SpecialListActivity list = c.get();
        waitFor("the lessons", () -> lessons(list).size() == 1);
        // Lesson 8, under type 1, opens the video detail in "look" mode with the lesson as
        // "data1".
        Intent video = tap(list, 0, VideoCourseDetailActivity.class);
        assertEquals("look", video.getStringExtra("flag"));
        assertEquals("8", ((OnLineTrainResponse) video.getSerializableExtra("data1")).getID());

        // the one course of the paid lesson becomes a file: unpaid it goes to payment, paid it opens
        server.first("courses", "CourseID", "11").fluentPut("FileType", "2").fluentPut("Remark", "course11.html");
        // Pausing and resuming makes the list load again, and the wait below stops only once the
        // new FileType has arrived.
        c.pause().resume();
        waitFor("the file lesson", () -> "2".equals(((SpecialListResponse) rows(list.getWindow().getDecorView(), R.id.rv_layout).get(0)).getFileType()));
        // A file lesson that is not paid goes to payment with type "study" and flag "zt".
        Intent pay = tap(list, 0, PayActivity.class);
        assertEquals("study", pay.getStringExtra("type"));
        assertEquals("zt", pay.getStringExtra("myflag"));

        // A paid order for lesson 8 and this user, with PayStatus "1", is what turns the same row
        // into a paid lesson after the next reload.
        server.table("orders").add(new JSONObject().fluentPut("OrderNo", "T1").fluentPut("TargetID", "8")
                .fluentPut("UserCode", "U0001").fluentPut("PayStatus", "1"));
        c.pause().resume();
        waitFor("the paid lesson", () -> "1".equals(((SpecialListResponse) rows(list.getWindow().getDecorView(), R.id.rv_layout).get(0)).getIsPay()));
        // Once paid, the file lesson opens FileWebActivity with its single course. The course's
        // Remark has been turned from a file name into a full URL.
        Intent file = tap(list, 0, FileWebActivity.class);
        VideoListModel course = (VideoListModel) file.getSerializableExtra("data");
        assertEquals("11", course.getCourseID());
        assertEquals("8", course.getLessonID());
        assertEquals(server.fileUrl("course11.html"), course.getRemark());
    }

    @Test
    public void aGuestSeesTheLessonsAndATapAsksForLogin() {
        // No loginAs here, so the lessons still load for a guest, but tapping one starts the login
        // screen.
        SpecialListActivity list = openType(0).get();
        waitFor("the lessons", () -> lessons(list).size() == 1);
        tap(list, 0, LoginNewActivity.class);
    }

    @Test
    public void aTypeWithoutLessonsShowsTheEmptyViewAndPullingUpLoadsTheNextPage() {
        loginAs("U0001");
        // Removes every lesson with ThematicTypeID 2. As the waits below show, that is the type at
        // position 1.
        server.table("lessons").removeAll(server.find("lessons", "ThematicTypeID", "2"));
        SpecialListActivity empty = openType(1).get();
        android.support.v7.widget.RecyclerView rv = empty.findViewById(R.id.rv_layout);
        // With no lessons the adapter holds exactly one item, the empty view, and no lesson data.
        waitFor("the empty view", () -> rv.getAdapter().getItemCount() == 1 && lessons(empty).isEmpty());

        // Twelve lessons give one page of 10 and a second page of 2, indexed 0 to 11, so the last
        // has index 11.
        for (int i = 0; i < 12; i++) {
            server.table("lessons").add(new JSONObject().fluentPut("ID", "" + (50 + i)).fluentPut("FunType", "5201")
                    .fluentPut("ThematicTypeID", "2").fluentPut("OrganizationID", "0").fluentPut("LessonName", "职业健康第" + i + "讲")
                    .fluentPut("LessonPrice", "0").fluentPut("StartTime", "2024-01-01T00:00:00").fluentPut("EndTime", "2099-12-31T23:59:59")
                    .fluentPut("LessonPicture", "health.png"));
        }
        SpecialListActivity list = openType(1).get();
        waitFor("the first page", () -> lessons(list).size() == 10);
        View ptr = list.findViewById(R.id.ptr_layout);
        // The pull layout needs a size before the pull below can be applied.
        layout(ptr);
        // Scrolling far past the end puts the list at its bottom; the negative pull then counts as
        // pulling up to load more.
        list.findViewById(R.id.rv_layout).scrollBy(0, 100000);
        pull(ptr, -1200);
        waitFor("the next page", () -> lessons(list).size() == 12);
        // The second page is appended after the first, so the last name is the last lesson added.
        assertEquals("职业健康第11讲", lessons(list).get(11));
    }
}
