package com.dalrorel.cultivatecommon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Base of the app's tests: the stand-in server runs with its seed data, the main looper is driven by hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        // Screens of earlier tests stay registered on the static EventBus: each test starts with a new one.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Answers still on their way belong to this test's screens: the next test starts once they are in. */
    @After
    public void finishRequests() throws InterruptedException {
        for (int quiet = 0; quiet < 2; quiet = server.busy() ? 0 : quiet + 1) {
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper until the condition holds; the server answers on other threads. It counts only once the
     * server has answered the requests sent so far, so that a late answer can't change the screen afterwards.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; System.currentTimeMillis() < end; quiet = server.busy() ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet > 2 && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the screen that the activity starts next, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Stores the login of a seeded user the way the login screens do after the server's answer. */
    protected static UserInfo loginAs(String userCode) {
        UserInfo user = JSON.parseObject(server.first("users", "UserCode", userCode).toJSONString(), UserInfo.class);
        LoginAcacheUtil.saveLoginData(user);
        return user;
    }

    /** Runs the action with System.exit turned into an exception; returns the exit status, or null if none. */
    protected static Integer exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return Integer.valueOf(e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
