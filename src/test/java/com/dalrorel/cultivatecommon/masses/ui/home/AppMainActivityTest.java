/*
 * Checks the main screen's tab switching, its back-to-exit handling and the version check it runs
 * when it opens. open() logs in as U0001 and builds the activity. versionDialog() waits until
 * HomeViews finds the InfoDialog that the check shows. The update test follows the dialog's
 * confirm button into UpdateIntentService and runs that service directly to check the downloaded
 * file and the install intent.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.CustomRadioButton;
import com.dalrorel.cultivatecommon.common.ui.dialog.InfoDialog;
import com.dalrorel.cultivatecommon.masses.service.UpdateIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class AppMainActivityTest extends AppTest {
    private AppMainActivity open() {
        loginAs("U0001");
        return Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    private static InfoDialog versionDialog() {
        waitFor("the version dialog", () -> HomeViews.dialog(InfoDialog.class) != null);
        return HomeViews.dialog(InfoDialog.class);
    }

    @Test
    public void theTabsSwitchThePages() {
        AppMainActivity a = open();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Tabs map to pages in order: Three to page 2, Four to page 3, One back to page 0.
        click(a, R.id.radioButtonThree);
        assertEquals(2, pager.getCurrentItem());
        click(a, R.id.radioButtonFour);
        assertEquals(3, pager.getCurrentItem());
        // Only the current tab stays checked, and it is drawn in a different text colour.
        assertFalse(((CustomRadioButton) a.findViewById(R.id.radioButtonThree)).isChecked());
        assertNotEquals(((TextView) a.findViewById(R.id.radioButtonFour)).getCurrentTextColor(),
                ((TextView) a.findViewById(R.id.radioButtonThree)).getCurrentTextColor());
        click(a, R.id.radioButtonOne);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        AppMainActivity a = open();
        Integer status = exitStatus(() -> {
            // The first back press is consumed and only warns; a second press right after exits
            // with status 0.
            assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("再按一次退出程序", toast());
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        });
        assertEquals(Integer.valueOf(0), status);
    }

    @Test
    public void aNewerVersionIsOfferedAndConfirmingDownloadsAndInstallsIt() throws Exception {
        AppMainActivity a = open();
        InfoDialog dialog = versionDialog();
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("1. 新增专题课堂\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        // An optional update can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_sure).performClick();
        // Confirming starts the update service with the download URL of version 1.1's apk.
        Intent update = shadowOf(a).getNextStartedService();
        assertEquals(UpdateIntentService.class.getName(), update.getComponent().getClassName());
        assertEquals("com.dalrorel.cultivatecommon.action.UPDATE", update.getAction());
        assertEquals(server.fileUrl("cultivate-1.1.apk"), update.getStringExtra("downUrl"));

        // handleIntent runs the service's work on this thread, so the file and the install intent
        // exist when it returns.
        Robolectric.buildIntentService(UpdateIntentService.class, update).create().handleIntent();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is written as ues.apk in the external cache dir, or in the internal cache dir
        // when there is none; its bytes equal the served file name.
        File apk = new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(), "ues.apk");
        assertArrayEquals("cultivate-1.1.apk".getBytes(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedVersionAfterTheInstalledOneCannotBeDismissed() {
        // Version 2 is forced and version 3 is optional. The dialog is titled 强制更新 with version
        // 3's summary and cannot be cancelled, so a forced version anywhere above the installed
        // one forces the update.
        server.first("app_versions", "VersionCode", 2).put("IsForce", "1");
        server.table("app_versions").add(new JSONObject().fluentPut("VersionCode", 3)
                .fluentPut("VersionName", "1.2").fluentPut("Summary", "修复问题").fluentPut("IsForce", "0").fluentPut("FileName", "cultivate-1.2.apk"));
        open();
        InfoDialog dialog = versionDialog();
        assertEquals("强制更新", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
