/*
 * Checks the training archive screens for a logged-in user: the online and offline record pages,
 * paging of the offline page, the empty online page, editing and saving the address and summary,
 * the preview, and a user unknown to the server. The archive activity holds two fragments, one per
 * record page, found through page; the edit and preview screens are reached by tapping on the
 * archive screen and reading the next started activity. Values saved on the edit screen are
 * checked both in the server's archive row and on the preview.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.item;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyArchivesActivityTest extends AppTest {
    /**
     * Returns the root view of the first attached fragment of the given type, so list ids shared
     * by both pages are searched within one page.
     */
    private static <T extends Fragment> View page(MyArchivesActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView records(View page) {
        return page.findViewById(R.id.list_view);
    }

    private static int qualified(View row) {
        // Reads the resource id that the qualified icon's drawable was created from, so a row can
        // be compared with the qualified and unqualified mipmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_qualified)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheOnlineAndOfflineTrainingRecords() {
        loginAs("U0002");
        MyArchivesActivity a = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        assertEquals("lisi | 女", text(a, R.id.tv_name_sex));
        View online = page(a, TrainRecordOnLineFragment.class);
        waitFor("online records", () -> Views.count(records(online)) == 1);
        View done = item(records(online), 0);
        assertEquals("2024年第一期", text(done, R.id.tv_train_title));
        assertEquals("示例安全培训公司", text(done, R.id.tv_company));
        assertEquals("2024-01-01 至 2099-12-31", text(done, R.id.tv_time));
        assertEquals(R.mipmap.ic_qualified, qualified(done));

        View offline = page(a, TrainRecordUnLineFragment.class);
        waitFor("offline records", () -> Views.count(records(offline)) == 2);
        assertEquals("消防演练实操培训", text(item(records(offline), 0), R.id.tv_train_title));
        assertEquals(R.mipmap.ic_qualified, qualified(item(records(offline), 0)));
        assertEquals("有限空间作业培训", text(item(records(offline), 1), R.id.tv_train_title));
        assertEquals(R.mipmap.ic_unqualified, qualified(item(records(offline), 1)));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() {
        loginAs("U0002");
        // Ten offline records, one per month from January to October 2023, join the user's two
        // existing ones, making twelve.
        for (int i = 1; i <= 10; i++) {
            server.table("offline_trains").add(new JSONObject().fluentPut("UserCode", "U0002").fluentPut("StudyContent", "班组安全活动" + i)
                    .fluentPut("OrganizationName", "示例安全培训公司").fluentPut("StartTime", String.format("2023-%02d-01T09:00:00", i))
                    .fluentPut("EndTime", String.format("2023-%02d-01T17:00:00", i)).fluentPut("LearnSituation", "合格"));
        }
        MyArchivesActivity a = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        View offline = page(a, TrainRecordUnLineFragment.class);
        waitFor("page 1", () -> Views.count(records(offline)) == 10);
        records(offline).setSelection(9);
        Views.drag(offline.findViewById(R.id.mPullRefreshView), -600);
        waitFor("page 2", () -> Views.count(records(offline)) == 12);
        // With the list newest first, the January record comes last at index 11.
        assertEquals("班组安全活动1", text(item(records(offline), 11), R.id.tv_train_title));
        // Pulling up again once all twelve are loaded must not add rows; then a pull down from the
        // top reloads and goes back to the first page of 10.
        records(offline).setSelection(11);
        Views.drag(offline.findViewById(R.id.mPullRefreshView), -600);
        records(offline).setSelection(0);
        Views.drag(offline.findViewById(R.id.mPullRefreshView), 600);
        waitFor("page 1 again", () -> Views.count(records(offline)) == 10);
    }

    @Test
    public void aUserWithoutOnlineRecordsSeesTheEmptyPage() {
        loginAs("U0001");
        MyArchivesActivity a = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        View online = page(a, TrainRecordOnLineFragment.class);
        // For a user with no online records, the page shows its no-data layout and hides the list.
        waitFor("no records", () -> online.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records(online).getVisibility());
    }

    @Test
    public void theAddressAndTheSummaryAreEditedSavedAndPreviewed() {
        loginAs("U0002");
        MyArchivesActivity archives = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        click(archives, R.id.rl_info);
        ArchivesEditActivity edit = next(archives, ArchivesEditActivity.class);
        // The edit screen fills its fields once the archive arrives, so a non-empty address marks
        // the load as done.
        waitFor("archive", () -> text(edit, R.id.tv_address).length() > 0);
        assertEquals("lisi", text(edit, R.id.tv_name));
        assertEquals("110101198506150027", text(edit, R.id.tv_id_card));
        assertEquals("安全员", text(edit, R.id.tv_option));
        assertEquals("从事安全管理工作十年", text(edit, R.id.tv_remark));

        editField(edit, R.id.rl_address, "修改现居地址", "重庆市江北区观音桥1号");
        editField(edit, R.id.rl_remark, "修改个人简介", "注册安全工程师");
        assertEquals("重庆市江北区观音桥1号", text(edit, R.id.tv_address));
        // The title bar's right button saves both edited fields to the server's archive row.
        click(edit, R.id.title_bar_right);
        waitForToast("保存成功");
        JSONObject stored = server.first("archives", "UserCode", "U0002");
        assertEquals("重庆市江北区观音桥1号", stored.getString("HomeAddress"));
        assertEquals("注册安全工程师", stored.getString("Summary"));

        click(archives, R.id.btn_preview);
        ArchivesPreviewActivity preview = next(archives, ArchivesPreviewActivity.class);
        waitFor("preview", () -> text(preview, R.id.tv_address).equals("重庆市江北区观音桥1号"));
        assertEquals("注册安全工程师", text(preview, R.id.tv_remark));
        assertEquals("安全员", text(preview, R.id.tv_position));
        assertEquals("示例安全培训公司", text(preview, R.id.tv_company));
        RecyclerView online = preview.findViewById(R.id.rv_online);
        RecyclerView offline = preview.findViewById(R.id.rv_other);
        // The preview loads the two record lists separately and is expected to show the same one
        // online and two offline records as the archive pages.
        waitFor("records", () -> online.getAdapter().getItemCount() == 1 && offline.getAdapter().getItemCount() == 2);
        assertEquals("2024年第一期", text(row(online, 0), R.id.tv_train_title));
        assertEquals("有限空间作业培训", text(row(offline, 1), R.id.tv_train_title));
    }

    /**
     * Taps the row to open its edit dialog, checks the dialog's title, types the value and
     * confirms, which puts the value into the row's text view.
     */
    private static void editField(ArchivesEditActivity edit, int row, String title, String value) {
        click(edit, row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.text_title));
        ((EditText) d.findViewById(R.id.et_info)).setText(value);
        Views.click(d.findViewById(R.id.tv_sure));
    }

    @Test
    public void anArchiveOfAUserTheServerDoesNotKnowShowsItsMessage() {
        loginAs("U0001");
        server.table("users").remove(server.first("users", "UserCode", "U0001"));
        // The edit screen alone is enough to show the server's message for a user it no longer
        // knows.
        Robolectric.buildActivity(ArchivesEditActivity.class).setup();
        waitForToast("用户不存在");
    }
}
