/*
 * Calls the default uncaught-exception handler directly with the main thread and an exception,
 * catching its System.exit through exitStatus. It checks the exit status, that the process was
 * killed, and that the crash screen was started as a new task. It then builds that screen, reads
 * the message from the first child of its content, and advances the looper to either side of the
 * two-second close.
 */
package com.dalrorel.cultivatecommon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** An uncaught exception: the process ends, the crash screen shows in a new one, and two seconds later the app closes. */
public class CrashDialogActivityTest extends AppTest {
    @Test
    public void anUncaughtExceptionOnTheMainThreadEndsTheProcessAndShowsTheCrashScreenWhichClosesTheApp() {
        // what the runtime does when the main thread dies of an exception
        Integer crash = exitStatus(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom")));
        // exitStatus turns the handler's System.exit into a return value; it must be 10.
        assertEquals(Integer.valueOf(10), crash);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(CrashDialogActivity.class.getName(), intent.getComponent().getClassName());
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        CrashDialogActivity a = Robolectric.buildActivity(CrashDialogActivity.class, intent).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        assertEquals("很抱歉，程序出现异常，即将退出", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        Integer status = exitStatus(() -> {
            // 1900 ms is just short of the two-second delay, so the screen must still be open. The
            // next 100 ms reaches it, and the exit made there is caught by exitStatus.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertFalse(a.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(a.isFinishing());
        // toast() idles the looper before reading the latest toast.
        assertEquals("程序退出", toast());
    }
}
