/*
 * Checks the collections screen for user U0002 against collect records seeded straight into the
 * test server's collects table. The first test seeds a video and two kinds of file, checks the row
 * labels, then taps each row and inspects the Intent it starts. The second seeds eleven records to
 * show that pulling up loads a second page. Both clear the table first, so only the seeded rows
 * count.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCollectActivityTest extends AppTest {
    /**
     * Adds one collect record owned by U0002 with ObjectType fixed at "1". In the first test,
     * funType 5500 with type 2 comes back as a video, 5200 with type 2 as a courseware file, and
     * 5200 with type 1 as a library file.
     */
    private static void collect(String object, String lesson, String funType, String type) {
        server.table("collects").add(new JSONObject().fluentPut("UserCode", "U0002").fluentPut("CommentObjectID", object)
                .fluentPut("ObjectFID", lesson).fluentPut("ObjectType", "1").fluentPut("FunType", funType).fluentPut("Type", type));
    }

    private static RecyclerView list(MyCollectActivity a) {
        return a.findViewById(R.id.rv_layout);
    }

    private static MyCollectActivity open() {
        loginAs("U0002");
        return Robolectric.buildActivity(MyCollectActivity.class).setup().get();
    }

    /**
     * Peeking and waiting first lets the asynchronous load behind the tap finish.
     * getNextStartedActivity then consumes the Intent, so the next tap sees only its own start.
     */
    private static Intent tap(MyCollectActivity a, int position) {
        Views.click(row(list(a), position));
        waitFor("a screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i;
    }

    @Test
    public void listsTheCollectsAndOpensAVideoACoursewareFileAndALibraryFile() {
        // Clearing first means the list holds exactly the three rows seeded below.
        server.table("collects").clear();
        collect("1001", "0", "5500", "2");
        collect("2", "2", "5200", "2");
        collect("1", "1", "5200", "1");
        MyCollectActivity a = open();
        waitFor("collects", () -> list(a).getAdapter().getItemCount() == 3);
        assertEquals("安全生产法律法规", text(row(list(a), 0), R.id.tv_title_name));
        assertEquals("视频", text(row(list(a), 0), R.id.tv_type));
        assertEquals("文件", text(row(list(a), 1), R.id.tv_type));

        Intent video = tap(a, 0);
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video row opens course detail with the lesson object in data1 and the course id as a
        // separate string extra.
        assertEquals("1", ((OnLineTrainResponse) video.getSerializableExtra("data1")).getID());
        assertEquals("1", video.getStringExtra("courseId"));

        Intent courseware = tap(a, 1);
        assertEquals(FileWebActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals("消防安全管理制度（文件）", ((VideoListModel) courseware.getSerializableExtra("data")).getCourseTitle());

        Intent library = tap(a, 2);
        assertEquals(FileWebActivity.class.getName(), library.getComponent().getClassName());
        // The library file differs from the courseware file by its "database" tag and by a
        // ColumnResult payload instead of a VideoListModel.
        assertEquals("database", library.getStringExtra("tag"));
        assertEquals("安全生产法解读", ((ColumnResult) library.getSerializableExtra("data")).getColumnTitle());
    }

    @Test
    public void pullingUpAppendsTheNextPage() {
        server.table("collects").clear();
        // Eleven records are one more than the ten the first wait expects, so page two holds
        // exactly one row.
        for (int i = 1; i <= 11; i++) {
            collect(String.valueOf(i), "1", "5200", "1");
        }
        MyCollectActivity a = open();
        waitFor("page 1", () -> list(a).getAdapter().getItemCount() == 10);
        // Scrolling to the last loaded row makes the upward drag count as a pull at the bottom
        // rather than a scroll.
        list(a).scrollToPosition(9);
        Views.drag(a.findViewById(R.id.ptr_layout), -400);
        waitFor("page 2", () -> list(a).getAdapter().getItemCount() == 11);
        // Row 10 is the record that arrived with page two.
        assertEquals("安全生产法律法规", text(row(list(a), 10), R.id.tv_title_name));
    }
}
