/*
 * Drives the home page of the main screen against the test server. Each test opens the main
 * activity through open, either logged in as a seeded user or as a guest. It waits for the page's
 * views to fill from server data, then taps them and checks the next started activity, toasts or
 * view states. The main field holds the screen opened last, so home() and started() refer to it;
 * tests that open twice check the second screen afterwards. Row views come from HomeViews.row,
 * which lays a list out tall so the wanted position is bound.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.layout;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.pull;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.AppInfoShare;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.mine.MyMsgActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewMainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileTrainWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.view.AdvDialog;
import com.dalrorel.cultivatecommon.masses.view.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends AppTest {
    /**
     * Set by each open call. home() and started() read it, so they must only run after open.
     */
    private AppMainActivity main;

    /** The main screen as the program starts it, its first page the home page. */
    private View open(String user) {
        // an earlier screen's late login answer would store its user again
        waitFor("the earlier answers", () -> true);
        // A user code logs that seeded user in before the screen starts. Null removes any stored
        // login, so the screen starts as a guest.
        if (user != null) {
            loginAs(user);
        } else {
            LoginAcacheUtil.deleteLoginData();
        }
        // setup() runs the activity's start-up lifecycle, so the home fragment already has its
        // view when it is returned.
        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        return home().getView();
    }

    /**
     * Picks the first HomeFragment among the activity's fragments. get() throws if none is
     * attached.
     */
    private HomeFragment home() {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /**
     * Takes the next activity the main screen started and fails unless it targets the given class.
     * The intent is consumed, so a later null check only sees later starts.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the titles from the adapter's SwitchModel data, in adapter order, so the rows need no
     * layout.
     */
    private static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        for (Object o : rows(root, R.id.rv_safe)) {
            out.add(((SwitchModel) o).getTitle());
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void bannersAdvanceEveryFiveSecondsAndATapOpensTheirLinkAlsoLoggedOut() {
        // Opened as a guest, so the banners must load without a login.
        View root = open(null);
        GalleryView gallery = root.findViewById(R.id.roll_galleryview);
        waitFor("banners", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
        assertEquals(server.fileUrl("banner-safety-month.png"), ((BannerData) gallery.getAdapter().getItem(0)).getImgUrl());
        assertEquals(server.fileUrl("banner-new-courses.png"), ((BannerData) gallery.getAdapter().getItem(1)).getImgUrl());
        // The first banner opens its link in WebActivity. Tapping the second must start nothing.
        gallery.performItemClick(null, 0, 0);
        assertEquals(server.fileUrl("safety-month.html"), started(WebActivity.class).getStringExtra("link"));
        gallery.performItemClick(null, 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        // a guest sees no notices, training or leader header
        assertEquals(View.GONE, root.findViewById(R.id.rl_notice).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.train_manager_layout).getVisibility());

        // Five seconds on, the gallery moves on. Its fling then runs on a clock that only the test moves, so the test
        // runs the tasks one by one and stops there.
        int shown = gallery.getSelectedItemPosition();
        // Moves the shadow clock past the five-second auto-advance so its delayed task becomes
        // due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // At most 50 tasks run, so a gallery that never moves fails the assertion instead of
        // looping forever. The loop stops at the first change of selection.
        for (int i = 0; i < 50 && gallery.getSelectedItemPosition() == shown; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(gallery.getSelectedItemPosition() > shown);
    }

    @Test
    public void theNoticesOfTheUsersCompanyScrollAndATapOpensOne() {
        View root = open("U0001");
        MarqueeView flipper = root.findViewById(R.id.flipper);
        // Logged in, the marquee must end up with exactly two notice views.
        waitFor("notices", () -> flipper.getChildCount() == 2);
        assertEquals("关于开展年度安全培训的通知", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("平台系统升级公告", ((TextView) flipper.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_notice).getVisibility());
        // With notices present the marquee flips; the empty case below must not.
        assertTrue(flipper.isFlipping());

        // Tapping the second notice opens that notice's page, with both a title and a link extra.
        flipper.getChildAt(1).performClick();
        Intent notice = started(WebActivity.class);
        assertEquals("公告", notice.getStringExtra("title"));
        assertEquals(server.fileUrl("notice-upgrade.html"), notice.getStringExtra("link"));
    }

    @Test
    public void withoutNoticesTheBarSaysSoAndStandsStill() {
        // Emptying the table before opening leaves the server no notices to return.
        server.table("notices").clear();
        View root = open("U0001");
        MarqueeView flipper = root.findViewById(R.id.flipper);
        // The wait needs both the bar shown and a single child: a placeholder text view takes the
        // place of the notices.
        waitFor("notices", () -> root.findViewById(R.id.rl_notice).getVisibility() == View.VISIBLE && flipper.getChildCount() == 1);
        assertEquals("暂无数据", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertFalse(flipper.isFlipping());
    }

    @Test
    public void safetyTabsListTheirArticlesWithTheirCountsAndATapOpensOne() {
        View root = open("U0002");
        TabLayout tabs = root.findViewById(R.id.tab);
        // For this user the page must show three safety tabs and three articles in the first tab.
        waitFor("safety articles", () -> tabs.getTabCount() == 3 && titles(root).size() == 3);
        assertEquals("事故案例", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("新修订的安全生产法解读", "危险化学品管理条例要点", "消防法规速览"), titles(root));
        // row binds position 0 so its date and its like, read and share counts can be read from
        // its text views.
        View law = row(root, R.id.rv_safe, 0);
        assertEquals("2024-03-02", text(law, R.id.tv_time));
        assertEquals("1", text(law, R.id.tv_zan));
        assertEquals("2", text(law, R.id.tv_read));
        assertEquals("0", text(law, R.id.tv_share));

        // The third article starts nothing when tapped, while the first opens its page.
        row(root, R.id.rv_safe, 2).performClick();
        assertNull("an article without a page opens nothing", shadowOf(main).getNextStartedActivity());

        row(root, R.id.rv_safe, 0).performClick();
        // The page opened is a Web1Activity, whose label shows the article's like count.
        Web1Activity page = next(main, Web1Activity.class);
        assertEquals(server.fileUrl("article-law.html"), page.getIntent().getStringExtra("link"));
        assertEquals("已点赞(1)", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        // Opening the article records a read on the server. The wait expects article 1 to have
        // three read records afterwards.
        waitFor("the read", () -> server.find("safety_reads", "SafetyID", "1").size() == 3);

        // No wait follows each select, so the test relies on the chosen tab's data being in place
        // when select returns.
        tabs.getTabAt(2).select();
        assertEquals(2, ((SwitchModel) rows(root, R.id.rv_safe).get(0)).getItemType());
        tabs.getTabAt(1).select();
        SwitchModel accident = (SwitchModel) rows(root, R.id.rv_safe).get(0);
        assertEquals("某工地高处坠落事故分析", accident.getTitle());
        assertEquals("1", accident.getShares());
        // The picture field holds comma-separated entries; this accident article has three.
        assertEquals(3, accident.getPicture().split(",").length);
    }

    @Test
    public void pullingUpLoadsTheTabsNextPageAndPullingDownStartsAgain() {
        // Adds 25 type-1 articles with IDs 100 to 124 and start times one minute apart, so the
        // first tab holds more than one page.
        for (int i = 0; i < 25; i++) {
            server.table("safety_articles").add(new JSONObject().fluentPut("ID", "" + (100 + i)).fluentPut("TypeID", "1")
                    .fluentPut("Title", "法规汇编" + i).fluentPut("Picture", "").fluentPut("Remark", "")
                    .fluentPut("StartTime", String.format("2023-01-01T08:%02d:00", i)));
        }
        View root = open("U0001");
        // A page stops at 20 rows.
        waitFor("the first page", () -> titles(root).size() == 20);
        ViewGroup ptr = root.findViewById(R.id.ptr_layout);
        // The pull layout's first child is the scroll view holding the page. Scrolled to the end,
        // an upward pull loads more; scrolled to the top, a downward pull refreshes.
        NestedScrollView content = (NestedScrollView) ptr.getChildAt(0);
        // Measured and laid out first so the touch coordinates fall inside the layout.
        layout(ptr);
        content.scrollTo(0, 100000);
        pull(ptr, -1200);
        // The next page brings the total to 28. The added article with the earliest start time
        // lands last.
        waitFor("the second page", () -> titles(root).size() == 28);
        assertEquals("法规汇编0", titles(root).get(27));

        content.scrollTo(0, 0);
        pull(ptr, 1200);
        // Refreshing replaces the list with the first page instead of appending to it.
        waitFor("the first page again", () -> titles(root).size() == 20);
    }

    @Test
    public void theAdvertPopsUpOnceAndTheTitleButtonShowsItAgain() throws Exception {
        open("U0001");
        // The advert is found among the shown dialogs. Afterwards, the stored advert ID records
        // which advert was shown.
        waitFor("the advert", () -> HomeViews.dialog(AdvDialog.class) != null);
        AdvDialog adv = HomeViews.dialog(AdvDialog.class);
        assertEquals(2, new AppInfoShare(context()).getAdvID());
        // Tapping the image opens the advert's link and dismisses the dialog.
        adv.findViewById(R.id.iv_adv).performClick();
        assertEquals(server.fileUrl("adv-contest.html"), started(WebActivity.class).getStringExtra("link"));
        assertFalse(adv.isShowing());

        // A second screen opens with the advert ID already stored. The dialog is read through the
        // private advDialog field by reflection, because it is built but not shown.
        View root = open("U0001");
        Field field = HomeFragment.class.getDeclaredField("advDialog");
        field.setAccessible(true);
        waitFor("the advert again", () -> {
            try {
                return field.get(home()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        AdvDialog again = (AdvDialog) field.get(home());
        assertFalse("the same advert does not pop up twice", again.isShowing());
        // The right title button shows the held dialog on demand.
        root.findViewById(R.id.title_bar_right).performClick();
        assertTrue(again.isShowing());
    }

    @Test
    public void anAdminSeesTheLeaderHeaderThatOpensTheCompanyStatistics() {
        // This user gets the leader header at once, with no wait. The other user below gets the
        // training manager layout instead and no header.
        View root = open("U0002");
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_manager).getVisibility());
        assertEquals("公司领导", text(root, R.id.tv_name));
        assertEquals("lisi", text(root, R.id.tv_zw));
        assertEquals("示例安全培训公司", text(root, R.id.tv_company));
        root.findViewById(R.id.tv_onclick).performClick();
        Intent stat = started(NewMainStatisticsActivity.class);
        // The statistics screen receives the company as a CompanyResult extra with organization ID
        // 101, together with an empty period.
        assertEquals("101", ((CompanyResult) stat.getSerializableExtra("companyCode")).getOrganizationID());
        assertEquals("", stat.getStringExtra("period"));

        root = open("U0001");
        assertEquals(View.VISIBLE, root.findViewById(R.id.train_manager_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_manager).getVisibility());
    }

    @Test
    public void theMessageIconOpensTheMessagesOrTheLogin() {
        View root = open("U0001");
        // Logged in, the left title icon opens the messages; as a guest below, it opens the login
        // screen.
        root.findViewById(R.id.title_bar_left).performClick();
        started(MyMsgActivity.class);

        root = open(null);
        root.findViewById(R.id.title_bar_left).performClick();
        started(LoginNewActivity.class);
    }

    @Test
    public void theShortcutsOpenSpecialTopicsAndMyTrainingWhichNeedsALogin() {
        View root = open("U0001");
        assertEquals("在线培训", text(row(root, R.id.rv_tab, 1), R.id.tv_train_title));
        // The second shortcut opens online training only when logged in; a guest is sent to login.
        // The first shortcut opens special topics even for a guest.
        row(root, R.id.rv_tab, 1).performClick();
        started(OnLineTrainActivity.class);

        root = open(null);
        row(root, R.id.rv_tab, 1).performClick();
        started(LoginNewActivity.class);
        row(root, R.id.rv_tab, 0).performClick();
        started(SpecialActivity.class);
    }

    @Test
    public void trainingTypesAreTabsWithTheirCoursesAndAStartedCourseOpensWhatItHolds() {
        View root = open("U0001");
        TabLayout types = root.findViewById(R.id.tab_train_type);
        // Two training types become custom-view tabs, and the first type's five courses fill the
        // list.
        waitFor("the courses", () -> types.getTabCount() == 2 && rows(root, R.id.rv_train).size() == 5);
        TextView first = types.getTabAt(0).getCustomView().findViewById(R.id.tv_home_train_type);
        assertEquals("安全生产培训", first.getText().toString());
        // The selected tab's label takes the theme colour. Once the second tab is chosen, it turns
        // black-gray.
        assertEquals(main.getResources().getColor(R.color.theme_color), first.getCurrentTextColor());
        View free = row(root, R.id.rv_train, 0);
        // Runs the main looper's pending tasks after the row is bound and before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年第一期", text(free, R.id.tv_date));
        assertEquals("免费", text(free, R.id.tv_pay));
        assertEquals("未完成", text(free, R.id.tv_task));
        assertEquals("立即学习", text(free, R.id.btn_jump));
        assertEquals("距离本次培训结束还剩", text(free, R.id.tv_remain_time));
        assertEquals("未支付", text(row(root, R.id.rv_train, 2), R.id.tv_pay));
        View later = row(root, R.id.rv_train, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("培训未开始", text(later, R.id.btn_jump));
        assertEquals("距离本次培训开始还剩", text(later, R.id.tv_remain_time));
        assertEquals("培训已过期", text(row(root, R.id.rv_train, 4), R.id.btn_jump));

        // Each course's button opens a different screen and carries the course in a differently
        // named extra: data1 for the course detail, and data for the file page and the special
        // item.
        row(root, R.id.rv_train, 0).findViewById(R.id.btn_jump).performClick();
        assertEquals("1", ((OnLineTrainResponse) started(VideoCourseDetailActivity.class).getSerializableExtra("data1")).getID());
        row(root, R.id.rv_train, 1).findViewById(R.id.btn_jump).performClick();
        assertEquals("2", ((VideoListModel) started(FileTrainWebActivity.class).getSerializableExtra("data")).getLessonID());
        row(root, R.id.rv_train, 2).findViewById(R.id.btn_jump).performClick();
        assertEquals("3", ((OnLineTrainResponse) started(SpecialItemActivity.class).getSerializableExtra("data")).getID());
        // A course not yet started and one already over only show a toast. The final null check
        // proves neither started a screen.
        row(root, R.id.rv_train, 3).findViewById(R.id.btn_jump).performClick();
        assertEquals("培训尚未开始，开始时间：2098-01-01 08:00:00", toast());
        row(root, R.id.rv_train, 4).findViewById(R.id.btn_jump).performClick();
        assertEquals("培训已结束", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Selecting the second type reloads the list with that type's single course.
        types.getTabAt(1).select();
        waitFor("the other type", () -> rows(root, R.id.rv_train).size() == 1);
        assertEquals("特种设备安全操作", ((OnLineTrainResponse) rows(root, R.id.rv_train).get(0)).getLessonName());
        assertEquals(main.getResources().getColor(R.color.text_color_black_gray), first.getCurrentTextColor());
    }
}
