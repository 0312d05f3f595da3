/*
 * Opens the expert column and an expert's page, and follows taps on their list rows to the screens
 * they start. HomeViews' row() and rows() find list rows under a window's decor view. tap() clicks
 * a row, waits until a start is recorded, checks the target class and returns the intent, so a
 * test can build that screen or read its extras. Server rows are edited in place to force a reload
 * through event 9999 and to show the empty-experts placeholder.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.ExpertListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.train.CoursewareListActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The expert column (ExpertColumnActivity) and an expert's page (SpecialDetailActivity), started as declared. */
public class ExpertColumnActivityTest extends AppTest {
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static Intent tap(Activity a, int list, int position, Class<?> screen) {
        row(root(a), list, position).performClick();
        // The start may happen after asynchronous work, so the test peeks until an intent exists
        // before taking it.
        waitFor(screen.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecommendedExpertsAndTheAlbumsShowAndAnExpertOpensHisPage() {
        loginAs("U0001");
        ExpertColumnActivity a = Robolectric.buildActivity(ExpertColumnActivity.class).setup().get();
        // One recommended expert and two albums are expected on the column.
        waitFor("experts and albums", () -> rows(root(a), R.id.rv_expert).size() == 1 && rows(root(a), R.id.rv_layout).size() == 2);
        GalleryView gallery = a.findViewById(R.id.roll_galleryview);
        waitFor("the banner", () -> gallery.getAdapter() != null);
        assertEquals(server.fileUrl("banner-experts.png"), ((BannerData) gallery.getAdapter().getItem(0)).getImgUrl());
        View wang = row(root(a), R.id.rv_expert, 0);
        assertEquals("王建国", text(wang, R.id.tv_exp_name));
        // The course count spans two lines in the view, so the newline is removed before
        // comparing.
        assertEquals("1门课程", text(wang, R.id.tv_course_num).replace("\n", ""));
        assertEquals(server.first("lessons", "ID", "9").getString("LessonName"), ((SpecialListResponse) rows(root(a), R.id.rv_layout).get(0)).getLessonName());

        Intent expert = tap(a, R.id.rv_expert, 0, SpecialDetailActivity.class);
        SpecialDetailActivity page = Robolectric.buildActivity(SpecialDetailActivity.class, expert).setup().get();
        assertEquals("王建国", text(root(page), R.id.tv_special_name));
        assertEquals("注册安全工程师，从事安全管理二十年", text(root(page), R.id.tv_special_info).trim());
        waitFor("his albums", () -> rows(root(page), R.id.rv_layout).size() == 1);
        // The page's row 1 opens album 9's courseware list with the "zj" flag.
        Intent courses = tap(page, R.id.rv_layout, 1, CoursewareListActivity.class);
        assertEquals("zj", courses.getStringExtra("myflag"));
        assertEquals("9", ((SpecialListResponse) courses.getSerializableExtra("data")).getID());

        // a finished exam (9999) reloads his albums
        server.first("lessons", "ID", "9").put("LessonName", "安全管理体系（修订版）");
        // The renamed lesson shows only after the event makes the page fetch its albums again.
        EventBus.getDefault().post(new DataEnvent(9999));
        waitFor("the reload", () -> "安全管理体系（修订版）".equals(((SpecialListResponse) rows(root(page), R.id.rv_layout).get(0)).getLessonName()));
    }

    @Test
    public void anAlbumOfOneFileOpensTheFile() {
        loginAs("U0001");
        ExpertColumnActivity a = Robolectric.buildActivity(ExpertColumnActivity.class).setup().get();
        waitFor("albums", () -> rows(root(a), R.id.rv_layout).size() == 2);
        // An album holding a single file skips the list and opens FileWebActivity for course 14 of
        // lesson 10.
        Intent file = tap(a, R.id.rv_layout, 1, FileWebActivity.class);
        assertEquals("zj", file.getStringExtra("myflag"));
        VideoListModel course = (VideoListModel) file.getSerializableExtra("data");
        assertEquals("14", course.getCourseID());
        assertEquals("10", course.getLessonID());
    }

    @Test
    public void withoutRecommendedExpertsTheRowShowsThePlaceholder() {
        // With the one recommended expert unflagged, the row list holds a single placeholder item
        // of type 2, and no login is needed.
        server.first("experts", "ID", "1").put("IsRecommend", "0");
        ExpertColumnActivity a = Robolectric.buildActivity(ExpertColumnActivity.class).setup().get();
        waitFor("the placeholder", () -> rows(root(a), R.id.rv_expert).size() == 1);
        assertEquals(2, ((ExpertListResponse) rows(root(a), R.id.rv_expert).get(0)).getItemType());
    }
}
