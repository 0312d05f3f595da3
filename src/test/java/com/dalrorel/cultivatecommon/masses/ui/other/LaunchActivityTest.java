/*
 * Starts the app the way the launcher does, resolving the start activity from the manifest's
 * launch intent rather than naming a class. The first start goes to the guide and reports an
 * install to the server. A later start skips the guide and goes to login, or to the main screen
 * when a login is stored.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The app as the launcher starts it, from the manifest. */
public class LaunchActivityTest extends AppTest {
    /**
     * The start screen must have finished after three seconds of looper time, because it only
     * forwards to the next screen.
     */
    private Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(launcher, intent).setup().get();
        // idleFor advances the main looper's clock, so delayed messages up to three seconds run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void theFirstStartShowsTheGuideAndCountsTheInstallAndItsLastPageLeadsToLogin() throws Exception {
        GuideActivity guide = next(launch(), GuideActivity.class);
        // The install count is sent in the background, so the test polls until a downloads row
        // appears.
        waitFor("the install count", () -> server.first("downloads", "LoadType", "0") != null);
        assertEquals(1, server.first("downloads", "Platform", "1").getIntValue("Count"));

        ViewPager pager = guide.findViewById(R.id.gui_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, where the start button leads on.
        pager.setCurrentItem(2);
        click(guide, R.id.btn_guide_start);
        next(guide, LoginRailActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLaterStartSkipsTheGuideToLoginOrWithAStoredLoginToTheMainScreen() throws Exception {
        // The first launch is spent on the guide so that the next one counts as a later start.
        next(launch(), GuideActivity.class);
        next(launch(), LoginRailActivity.class);
        loginAs("U0001");
        next(launch(), AppMainActivity.class);
    }
}
