/*
 * Runs the column, study guide, profile and column page screens under Robolectric against the test
 * server, and checks what they list, which screens they start and what they write back to the
 * server's tables. Most tests log in, build an activity with setup(), wait for server data to
 * reach a list, then tap views and read either the next started intent or the server's rows. The
 * static helpers are shared steps: page finds a fragment's root view, cell inflates a grid cell,
 * addVideo adds a dated copy of the column video, and openFromTab and openFirstVideo open the
 * video player the two ways a user reaches it. Tables are changed before the activity is built
 * wherever the screen must load the change on its first request.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.item;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.ui.other.ColumnVideoActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.VideoColumnActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The screens nothing in the app starts: the company column, the study guide, the profile, the column page record. */
public class ColumnAndHelpTest extends AppTest {
    /**
     * Returns the root view of the first attached fragment that is an instance of the given type,
     * so a test can search one page of the tabbed screen without matching views of the same id on
     * the other page; if none is attached the test fails with the fragment type's simple name.
     */
    private static View page(ColumnFragmentActvitiy a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theColumnListsFilesAndVideosAndOpensThem() {
        loginAs("U0001");
        ColumnFragmentActvitiy a = Robolectric.buildActivity(ColumnFragmentActvitiy.class).setup().get();
        ListView files = page(a, FileColumnFragment.class).findViewById(R.id.list_view);
        // The files page loads asynchronously, so rows are read only once the list holds the two
        // entries the test expects from the server's starting data.
        waitFor("files", () -> Views.count(files) == 2);
        View rules = item(files, 0);
        assertEquals("公司安全管理制度汇编", text(rules, R.id.tv_subject_title));
        assertEquals("2024-03-05 10:00", text(rules, R.id.tv_time));
        assertEquals("(1.00MB)", text(rules, R.id.tv_file_size));
        // Tapping a file row starts the web file viewer with the whole ColumnResult as the "data"
        // extra; its remark carries the file's URL on the test server.
        Views.click(rules);
        Intent file = shadowOf(a).getNextStartedActivity();
        assertEquals(FileWebActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(server.fileUrl("column-rules.html"), ((ColumnResult) file.getSerializableExtra("data")).getRemark());

        RecyclerView videos = page(a, VideoColumnFragment.class).findViewById(R.id.video_recycler);
        waitFor("videos", () -> videos.getAdapter().getItemCount() == 1);
        View video = row(videos, 0);
        assertEquals("车间安全操作示范", text(video, R.id.tv_subject_title));
        assertEquals("5.00MB", text(video, R.id.tv_video_size));
        // The tap has to land on the rl_video child rather than on the row itself, because that is
        // the view the player is opened from.
        Views.click(video.findViewById(R.id.rl_video));
        ColumnVideoActivity player = next(a, ColumnVideoActivity.class);
        assertEquals("车间安全操作示范", text(player, R.id.tv_video_title));
    }

    @Test
    public void theFilterNarrowsTheShownPageToThePeriod() {
        loginAs("U0001");
        ColumnFragmentActvitiy a = Robolectric.buildActivity(ColumnFragmentActvitiy.class).setup().get();
        ListView files = page(a, FileColumnFragment.class).findViewById(R.id.list_view);
        waitFor("files", () -> Views.count(files) == 2);
        // tv_right opens the filter panel, tv_start_time opens the start date picker, and a second
        // tap on tv_right applies the filter.
        click(a, R.id.tv_right);
        click(a, R.id.tv_start_time);
        // With the period starting 2024-03-01, only the file dated 2024-03-05 is left of the two,
        // so the list shrinks to one row.
        Views.pickDate(2024, 3, 1);
        click(a, R.id.tv_right);
        waitFor("the newer file", () -> Views.count(files) == 1);
        assertEquals("公司安全管理制度汇编", text(item(files, 0), R.id.tv_subject_title));
    }

    /**
     * Guards against a date picker surviving recreation: after recreate() the main looper is idled
     * so the restored activity finishes starting, and no shown DatePickerDialog may still be open.
     */
    @Test
    public void aDatePickerOpenWhenTheScreenIsRecreatedIsClosedRatherThanLeftWithNowhereToSendTheDate() {
        loginAs("U0001");
        ActivityController<ColumnFragmentActvitiy> c = Robolectric.buildActivity(ColumnFragmentActvitiy.class).setup();
        click(c.get(), R.id.tv_right);
        click(c.get(), R.id.tv_start_time);
        // The picker has to be open before recreation, otherwise the later check would pass
        // trivially.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof DatePickerDialog && d.isShowing());
        }
    }

    @Test
    public void pullingUpPagesTheVideosAndEachPullDownReloadsTheFiles() {
        // Ten extra videos dated 2023-01-10 to 2023-01-19 are added before the screen loads;
        // together with the one existing video that makes eleven, so the first load is expected to
        // stop at 10 and the pull up to bring the eleventh.
        for (int i = 10; i < 20; i++) {
            server.table("columns").add(new JSONObject().fluentPut("ID", String.valueOf(i)).fluentPut("OrganizationID", "101")
                    .fluentPut("ColumnTitle", "视频" + i).fluentPut("FileType", "1").fluentPut("FileSize", "0")
                    .fluentPut("CreationTime", "2023-01-" + i + "T10:00:00"));
        }
        loginAs("U0001");
        ColumnFragmentActvitiy a = Robolectric.buildActivity(ColumnFragmentActvitiy.class).setup().get();
        View videoPage = page(a, VideoColumnFragment.class);
        RecyclerView videos = videoPage.findViewById(R.id.video_recycler);
        waitFor("page 1", () -> videos.getAdapter().getItemCount() == 10);
        // The pull up is only expected to page once the list sits at its last loaded row, position
        // 9 of the first ten.
        videos.scrollToPosition(9);
        // A negative drag distance pulls up, a positive one pulls down.
        Views.drag(videoPage.findViewById(R.id.ptr_layout), -400);
        waitFor("page 2", () -> videos.getAdapter().getItemCount() == 11);
        // The row appended by page 2 is the one dated 2023-01-10, the earliest of the added
        // videos, so the list runs newest first.
        assertEquals("视频10", text(row(videos, 10), R.id.tv_subject_title));

        View filePage = page(a, FileColumnFragment.class);
        ListView files = filePage.findViewById(R.id.list_view);
        waitFor("files", () -> Views.count(files) == 2);
        // The title is changed on the server after the first load, so only a real reload can make
        // the new title appear in row 1.
        server.first("columns", "ID", "2").put("ColumnTitle", "应急预案（2025版）");
        Views.drag(filePage.findViewById(R.id.mPullRefreshView), 600);
        waitFor("reloaded", () -> Views.count(files) == 2 && text(item(files, 1), R.id.tv_subject_title).equals("应急预案（2025版）"));
        // A second change and a second pull down prove each pull reloads, not only the first, and
        // the count staying at 2 shows the reload replaces the rows instead of appending them.
        server.first("columns", "ID", "2").put("ColumnTitle", "应急预案（2026版）");
        Views.drag(filePage.findViewById(R.id.mPullRefreshView), 600);
        waitFor("reloaded again", () -> Views.count(files) == 2 && text(item(files, 1), R.id.tv_subject_title).equals("应急预案（2026版）"));
    }

    /** A copy of the seeded column video, made the given number of days ago. */
    private static void addVideo(String id, String title, int daysAgo) {
        // The creation date is today minus daysAgo, taken from the device clock, so filters
        // relative to the current date see it at a fixed distance.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The row for ID 3 is cloned so the existing video keeps its own ID and title; clone
        // returns Object, hence the cast. In the date pattern only T is quoted, but the digits and
        // colons are not pattern letters, so every added video is stamped at 10:00:00.
        server.table("columns").add(((JSONObject) server.first("columns", "ID", "3").clone()).fluentPut("ID", id)
                .fluentPut("ColumnTitle", title).fluentPut("CreationTime", new SimpleDateFormat("yyyy-MM-dd'T'10:00:00").format(c.getTime())));
    }

    private static View cell(GridView grid, int position) {
        // Passing null as the convert view makes the adapter inflate a fresh cell for the
        // position, independent of which cells the grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void theVideoColumnListsTheMonthsVideosAndTheDateFilterNarrowsThem() {
        // Two videos are added, one made today and one made 20 days ago, and the grid is expected
        // to show both.
        addVideo("4", "本周视频", 0);
        addVideo("5", "上旬视频", 20);
        loginAs("U0001");
        VideoColumnActivity a = Robolectric.buildActivity(VideoColumnActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_video);
        // The test also waits for the latest dialog to be closed, so the grid is read only after
        // that dialog is dismissed.
        waitFor("videos", () -> grid.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本周视频", text(cell(grid, 0), R.id.tv_subject_title));
        click(a, R.id.tv_right);
        click(a, R.id.tv_start_time);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        // pickDate takes a month counted from 1, while Calendar.MONTH counts from 0, hence the +1.
        // A start ten days back keeps the video made today and drops the one made 20 days ago.
        Views.pickDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH));
        click(a, R.id.tv_right);
        waitFor("the newer video", () -> grid.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本周视频", text(cell(grid, 0), R.id.tv_subject_title));
    }

    @Test
    public void aColumnVideoShowsTheTagsAndPostsATaggedRating() {
        // An earlier comment by another user on video 3 is stored first, so the comment list
        // starts with one row.
        server.table("column_comments").add(new JSONObject(true).fluentPut("ID", server.nextId("column_comments", "ID")).fluentPut("CourseID", "3")
                .fluentPut("UserCode", "U0002").fluentPut("FunType", "5204").fluentPut("Content", "讲解清楚").fluentPut("Grade", "5").fluentPut("CreationTime", "2024-05-06T09:00:00"));
        loginAs("U0001");
        ColumnVideoActivity v = openFromTab();
        GridView tags = v.findViewById(R.id.gv_tag);
        // The tag grid is expected to offer three tags; the one at position 1 is tapped later.
        waitFor("tags", () -> tags.getAdapter().getCount() == 3);
        assertEquals("内容实用", text(cell(tags, 1), R.id.tv_tag));
        ListView comments = v.findViewById(R.id.lv_appraise);
        waitFor("the earlier comment", () -> Views.count(comments) == 1);
        click(v, R.id.rl_appraise);
        // Sending with no tag chosen and no text is refused with a toast, before any request is
        // made.
        click(v, R.id.btn_send);
        assertEquals("请输入评论内容", toast());

        // Choosing a tag and a rating of 4 gives the post its content, which the new comment row
        // later shows in place of typed text.
        Views.click(cell(tags, 1));
        ((RatingBar) v.findViewById(R.id.ll_comment).findViewById(R.id.rb_score)).setRating(4);
        click(v, R.id.btn_send);
        // one answer at a time: once the post is answered, the list grows into the input's room before the new comments come in
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time until the input panel is hidden; when nothing is
        // queued it sleeps 5 ms so background work can post its answer, which keeps the hiding
        // step apart from the reload that follows it.
        while (v.findViewById(R.id.ll_comment).getVisibility() != View.GONE) {
            if (main.isIdle()) {
                SystemClock.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        // Extends the list's bottom by 100 pixels, the room the hidden input gives up, so the list
        // has space to lay out the second row.
        comments.layout(comments.getLeft(), comments.getTop(), comments.getRight(), comments.getBottom() + 100);
        waitFor("the comment", () -> Views.count(comments) == 2);
        // With comments present, the no-comment label has to be hidden.
        assertEquals(View.GONE, v.findViewById(R.id.tv_no_comment).getVisibility());
        // The new comment is listed first, above the earlier one.
        View comment = item(comments, 0);
        assertEquals("内容实用", text(comment, R.id.tv_comment));
        assertEquals("zhangsan", text(comment, R.id.tv_user_name));
        assertEquals(4f, ((RatingBar) comment.findViewById(R.id.rb_score)).getRating(), 0f);
        assertEquals(View.GONE, v.findViewById(R.id.ll_comment).getVisibility());
    }

    /** The column tab's seeded video, opened as the user would from 视频专区. */
    private static ColumnVideoActivity openFromTab() {
        ColumnFragmentActvitiy a = Robolectric.buildActivity(ColumnFragmentActvitiy.class).setup().get();
        RecyclerView videos = page(a, VideoColumnFragment.class).findViewById(R.id.video_recycler);
        waitFor("videos", () -> videos.getAdapter().getItemCount() == 1);
        Views.click(row(videos, 0).findViewById(R.id.rl_video));
        return next(a, ColumnVideoActivity.class);
    }

    @Test
    public void onWifiTheColumnVideoPlaysAndPausesOnlyWhileTheScreenIsAway() {
        // Setting a connected Wi-Fi network is what makes the player start by itself, so the play
        // button is hidden at first.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loginAs("U0001");
        ActivityController<ColumnVideoActivity> c = Robolectric.buildActivity(ColumnVideoActivity.class,
                openFromTab().getIntent()).setup();
        View play = c.get().findViewById(R.id.btnPlay);
        assertEquals(View.GONE, play.getVisibility());
        // Leaving the screen pauses playback and shows the play button; coming back resumes
        // playback and hides it again.
        c.pause();
        assertEquals(View.VISIBLE, play.getVisibility());
        c.resume();
        assertEquals(View.GONE, play.getVisibility());
        // Tapping the video pauses it by hand, and a later pause and resume of the screen must
        // leave it paused, with the play button still shown.
        click(c.get(), R.id.video_view);
        c.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void fromTheTabAnotherUsersLikeCountsButLeavesTheOwnLikeToTake() {
        // A like by another user on video 3 is stored before this user logs in, so the count
        // starts at 1.
        server.table("column_collects").add(new JSONObject(true).fluentPut("CourseID", "3").fluentPut("UserCode", "U0001").fluentPut("CourseType", "0"));
        loginAs("U0002");
        ColumnVideoActivity v = openFromTab();
        assertEquals("1", text(v, R.id.tv_good_count));
        click(v, R.id.ll_good);
        // The count goes up to 2 at once on the tap, while the server row for this user's own like
        // is written later, hence the wait for two rows.
        assertEquals("2", text(v, R.id.tv_good_count));
        waitFor("the own like stored", () -> server.find("column_collects", "CourseID", "3").size() == 2);
    }

    @Test
    public void commentsOfTheSameSecondListTheLaterFirst() {
        // Both comments carry the same second; the one added later is expected at the top.
        for (String user : new String[]{"U0002", "U0003"}) {
            server.table("column_comments").add(new JSONObject(true).fluentPut("ID", server.nextId("column_comments", "ID")).fluentPut("CourseID", "3")
                    .fluentPut("UserCode", user).fluentPut("FunType", "5204").fluentPut("Content", "内容实用").fluentPut("Grade", "5").fluentPut("CreationTime", "2024-05-06T09:00:00"));
        }
        loginAs("U0001");
        ListView comments = openFromTab().findViewById(R.id.lv_appraise);
        waitFor("the comments", () -> Views.count(comments) == 2);
        assertEquals("王五", text(item(comments, 0), R.id.tv_user_name));
    }

    /**
     * Opens the video column grid, which is expected to show exactly one video, and taps it to
     * start the player.
     */
    private static ColumnVideoActivity openFirstVideo() {
        VideoColumnActivity a = Robolectric.buildActivity(VideoColumnActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_video);
        waitFor("videos", () -> grid.getAdapter().getCount() == 1);
        Views.click(cell(grid, 0));
        return next(a, ColumnVideoActivity.class);
    }

    @Test
    public void aLikeAndACollectAreStoredAndShowWhenTheVideoIsOpenedAgain() {
        // Only a video made today is added, so it is the single video in the grid that
        // openFirstVideo opens.
        addVideo("4", "本周视频", 0);
        loginAs("U0001");
        ColumnVideoActivity v = openFirstVideo();
        assertEquals("0", text(v, R.id.tv_good_count));
        click(v, R.id.ll_good);
        click(v, R.id.ll_collect);
        // The like and the collect are stored as two separate rows for video 4.
        waitFor("stored", () -> server.find("column_collects", "CourseID", "4").size() == 2);

        v = openFirstVideo();
        assertEquals("1", text(v, R.id.tv_good_count));
        assertEquals("1", text(v, R.id.tv_collect_count));
        // A second tap on the like leaves its count at 1, while a second tap on the collect
        // removes the collect and brings its count to 0.
        click(v, R.id.ll_good);
        click(v, R.id.ll_collect);
        assertEquals("1", text(v, R.id.tv_good_count));
        assertEquals("0", text(v, R.id.tv_collect_count));
        waitFor("the collect taken back", () -> server.find("column_collects", "CourseID", "4").size() == 1);
        // The row left on the server is the like, whose CourseType is "0", the same type as the
        // like stored for video 3 above.
        assertEquals("0", server.first("column_collects", "CourseID", "4").getString("CourseType"));
    }

    @Test
    public void theStudyGuideListsItsEntriesAndOpensOne() {
        // The study guide is opened without logging in.
        HelpCenterActivity a = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        ListView guide = a.findViewById(R.id.lv_study);
        waitFor("entries", () -> Views.count(guide) == 2);
        View entry = item(guide, 0);
        assertEquals("Q：学习时长如何计算？", text(entry, R.id.tv_study_title));
        assertEquals("完整观看课件后计入学习时长。", text(entry, R.id.tv_study_content));
        // Tapping an entry starts the plain web screen with the guide's title and the entry's page
        // link.
        Views.click(entry);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("学习指南", web.getStringExtra("title"));
        assertEquals(server.fileUrl("help-time.html"), web.getStringExtra("link"));
    }

    @Test
    public void theProfileShowsTheUserAndOpensThePhotoScreen() {
        loginAs("U0001");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("示例安全培训公司-zhangsan", text(a, R.id.tv_user_name));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("110101199003070011", text(a, R.id.tv_ID_card));
        // The car info block is expected to be hidden for this user.
        assertEquals(View.GONE, a.findViewById(R.id.ll_car_info).getVisibility());
        click(a, R.id.iv_change);
        // The photo screen is started for a result, so it is read from the started-for-result
        // queue and not from the plain one.
        assertEquals(ChangePhotoActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aColumnPageRecordsTheReaderAndAnUnknownColumnShowsTheServersMessage() {
        loginAs("U0001");
        // The same intent is used twice: the second build changes only its ColumnId.
        Intent page = new Intent(context(), MyWebActivity.class).putExtra("title", "公司专栏")
                .putExtra("link", server.fileUrl("column-rules.html")).putExtra("ColumnId", "1");
        Robolectric.buildActivity(MyWebActivity.class, page).setup();
        // Opening a column page makes the app post a reading record for that column, stored under
        // the logged-in user.
        waitFor("the record", () -> server.first("column_records", "ColumnId", "1") != null);
        assertEquals("U0001", server.first("column_records", "ColumnId", "1").getString("UserCode"));

        // ColumnId 99 has no column on the server, and the screen shows the server's error message
        // as a toast.
        Robolectric.buildActivity(MyWebActivity.class, page.putExtra("ColumnId", "99")).setup();
        waitForToast("栏目不存在");
    }
}
