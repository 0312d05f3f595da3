/*
 * Tests the settings screen: the version check with its update dialog, the image cache size and
 * clearing, and the two toggle switches. Version checks read the test server's app_versions table.
 * The first test expects a newer entry there and follows the confirm button to the started
 * UpdateIntentService. The second removes every entry above version code 1 before checking.
 * anyDialogShowing and background only read state through Robolectric's shadows.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.InfoDialog;
import com.dalrorel.cultivatecommon.masses.service.UpdateIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends AppTest {
    /**
     * True while any dialog shown so far is still up; used to see that a loading dialog went away.
     */
    private static boolean anyDialogShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    @Test
    public void aNewerVersionIsOfferedAndConfirmingStartsTheDownload() {
        loginAs("U0001");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.rl_version);
        // The check goes to the server, so the test waits until the latest dialog is the update
        // InfoDialog and not a loading dialog.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", text(d.getWindow().getDecorView(), R.id.text_title));
        Views.click(d.findViewById(R.id.tv_sure));
        // Confirming starts a service, not an activity, with the newer version's apk URL as
        // "downUrl".
        Intent update = shadowOf(a).getNextStartedService();
        assertEquals(UpdateIntentService.class.getName(), update.getComponent().getClassName());
        assertEquals(server.fileUrl("cultivate-1.1.apk"), update.getStringExtra("downUrl"));
    }

    @Test
    public void theNewestVersionIsToldAndAFailedCheckLetsTheScreenGo() {
        // With every version above 1 removed, there is no newer one to offer.
        server.table("app_versions").removeIf(v -> ((JSONObject) v).getIntValue("VersionCode") > 1);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No loginAs here, so the exit button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_exit_login).getVisibility());
        click(a, R.id.rl_version);
        waitForToast("当前已是最新版本");

        // A non-numeric version code makes the check fail; the test only asks that the loading
        // dialog is dismissed afterwards.
        server.table("app_versions").add(new JSONObject().fluentPut("VersionCode", "broken"));
        click(a, R.id.rl_version);
        waitFor("the loading to end", () -> !anyDialogShowing());
    }

    @Test
    public void theCacheIsShownAndClearedAndTheSwitchesToggle() throws Exception {
        // Glide's default disk cache folder under the app cache dir is what the screen measures.
        File cache = new File(context().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        cache.mkdirs();
        // 2500 bytes is about 2.44 KB (2500 / 1024), which the screen shows as 2KB.
        Files.write(new File(cache, "image.0").toPath(), new byte[2500]);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2KB", text(a, R.id.tv_cache));
        click(a, R.id.rl_cache);
        assertEquals("缓存已清理", toast());
        assertEquals("0KB", text(a, R.id.tv_cache));
        // Clearing a cache that is already empty gives a different toast.
        click(a, R.id.rl_cache);
        assertEquals("当前无缓存", toast());

        // The news switch starts open: one tap shows the closed icon and a second shows the open
        // one again. The night switch starts closed.
        click(a, R.id.iv_news);
        assertEquals(R.mipmap.ic_close, background(a, R.id.iv_news));
        click(a, R.id.iv_news);
        assertEquals(R.mipmap.ic_open, background(a, R.id.iv_news));
        click(a, R.id.iv_night);
        assertEquals(R.mipmap.ic_open, background(a, R.id.iv_night));
    }

    /**
     * The resource id the ImageView's background was created from, which tells the open icon from
     * the closed one.
     */
    private static int background(SettingActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
    }
}
