/*
 * Tests the library tab as the main screen shows it: classes, each class's types, and the files of
 * the chosen class or type, limited to the user's company. The fragment is hosted alone in a bare
 * FragmentActivity, and the tests tap rows and read the adapters. The static helpers `adapter`,
 * `clickRow` and `titles` are shared with the other library tests.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseClassResponse;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseFragmentTest extends AppTest {
    /**
     * The hosting activity, kept so the tests can read the intents the fragment starts through it.
     */
    private FragmentActivity main;

    /** The second tab of the main screen, "公司专栏", shown alone. */
    private View openTab() {
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatabaseFragment f = new DatabaseFragment();
        // `commitNow` runs the transaction at once, so `getView` below already returns the
        // fragment's view.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /**
     * Throws if the id is not a RecyclerView or its adapter is not a BaseQuickAdapter.
     */
    static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    static void clickRow(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        // A RecyclerView that has not been measured and laid out has no view holders, and
        // `findViewHolderForAdapterPosition` would return null. A fixed 1080×1920 layout makes the
        // visible rows exist before the click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only rows that fit the 1920-pixel height get holders; a position off screen gives null
        // here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Each row must be a DatabaseDataResponse.RowsBean, or the cast throws.
     */
    static List<String> titles(View root, int id) {
        List<String> out = new ArrayList<>();
        for (Object row : adapter(root, id).getData()) {
            out.add(((DatabaseDataResponse.RowsBean) row).getTitle());
        }
        return out;
    }

    private static List<String> names(View root, int id) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter(root, id).getData()) {
            // The class list holds DatabaseClassResponse items and the type list holds
            // ChildrenBean items, so one helper reads the names of both.
            out.add(o instanceof DatabaseClassResponse ? ((DatabaseClassResponse) o).getName()
                    : ((DatabaseClassResponse.ChildrenBean) o).getName());
        }
        return out;
    }

    @Test
    public void browsesTheClassesTheirTypesAndTheFilesOfTheUsersCompany() {
        loginAs("U0001");
        View root = openTab();
        waitFor("files", () -> !adapter(root, R.id.rv_data).getData().isEmpty());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_login_hint).getVisibility());
        assertEquals(Arrays.asList("安全生产法规", "应急演练", "企业制度"), names(root, R.id.rv_class));
        // The first class starts checked, and its types lead with "全部".
        assertTrue(((DatabaseClassResponse) adapter(root, R.id.rv_class).getData().get(0)).getCheck());
        assertEquals(Arrays.asList("全部", "法律法规", "地方规章"), names(root, R.id.rv_type));
        // "全部" holds the class's own files and those of its types; another company's file is not given out here
        assertEquals(Arrays.asList("安全生产法解读", "地方安全生产条例", "安全生产责任制考核"), titles(root, R.id.rv_data));
        // Row 0's visitor count of 2 is the same count the file screen shows on opening, and its
        // dir name is the type it belongs to.
        DatabaseDataResponse.RowsBean law = (DatabaseDataResponse.RowsBean) adapter(root, R.id.rv_data).getData().get(0);
        assertEquals(2, law.getVisitors());
        assertEquals("法律法规", law.getDirName());

        // Tapping type 2 narrows the list to that type's one file and checks that type.
        clickRow(root, R.id.rv_type, 2);
        waitFor("type files", () -> titles(root, R.id.rv_data).equals(Arrays.asList("地方安全生产条例")));
        assertTrue(((DatabaseClassResponse.ChildrenBean) adapter(root, R.id.rv_type).getData().get(2)).getCheck());

        // Tapping class 2 loads its files, leaves only "全部" among its types, and unchecks class 0.
        clickRow(root, R.id.rv_class, 2);
        waitFor("class files", () -> titles(root, R.id.rv_data).equals(Arrays.asList("员工安全手册")));
        assertEquals(Arrays.asList("全部"), names(root, R.id.rv_type));
        assertFalse(((DatabaseClassResponse) adapter(root, R.id.rv_class).getData().get(0)).getCheck());
    }

    @Test
    public void aVideoFileOpensTheVideoScreenAndAnotherFileTheFileScreen() {
        loginAs("U0001");
        View root = openTab();
        waitFor("files", () -> !adapter(root, R.id.rv_data).getData().isEmpty());
        // Class 1 holds a single video file.
        clickRow(root, R.id.rv_class, 1);
        waitFor("video", () -> titles(root, R.id.rv_data).equals(Arrays.asList("消防演练视频")));
        clickRow(root, R.id.rv_data, 0);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("database", video.getStringExtra("myflag"));
        // The video row is passed on as a course ("data1", ID 1003, IsPay "1") plus a
        // VideoListModel ("data") carrying the file URL and a length of "95".
        OnLineTrainResponse course = (OnLineTrainResponse) video.getSerializableExtra("data1");
        assertEquals("1003", course.getID());
        assertEquals("1", course.getIsPay());
        VideoListModel file = (VideoListModel) video.getSerializableExtra("data");
        assertEquals(server.fileUrl("lib-fire-drill.mp4"), file.getVideoUrl());
        assertEquals("95", file.getVideoLength());

        // Back on class 0, row 2 is the duty file. It opens the file screen with a ColumnResult
        // that maps its id, title, exam time length and URL (as Remark).
        clickRow(root, R.id.rv_class, 0);
        waitFor("files", () -> titles(root, R.id.rv_data).size() == 3);
        clickRow(root, R.id.rv_data, 2);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DatabaseFileWebActivity.class.getName(), page.getComponent().getClassName());
        ColumnResult data = (ColumnResult) page.getSerializableExtra("data");
        assertEquals("1004", data.getID());
        assertEquals("安全生产责任制考核", data.getColumnTitle());
        assertEquals("60", data.getExamTimeLength());
        assertEquals(server.fileUrl("lib-duty.html"), data.getRemark());
    }

    @Test
    public void loggedOutTheHintLeadsToLogin() {
        // Without `loginAs` the tab hides its content and shows the login hint, whose tap opens
        // LoginNewActivity.
        View root = openTab();
        assertEquals(View.GONE, root.findViewById(R.id.ll_main).getVisibility());
        root.findViewById(R.id.tv_login_hint).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDirTheServerNoLongerHoldsShowsItsMessage() {
        loginAs("U0001");
        View root = openTab();
        waitFor("files", () -> !adapter(root, R.id.rv_data).getData().isEmpty());
        // Deletes dir 12 from the server after the lists loaded. The test relies on type row 2
        // being that dir.
        server.table("library_dirs").removeAll(server.find("library_dirs", "id", 12));
        clickRow(root, R.id.rv_type, 2);
        waitForToast("目录不存在");
        // The refused request only toasts the server's message; the three files already shown
        // stay.
        assertEquals(3, titles(root, R.id.rv_data).size());
    }
}
