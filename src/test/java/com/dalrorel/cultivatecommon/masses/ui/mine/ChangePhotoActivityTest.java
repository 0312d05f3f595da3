/*
 * Covers ChangePhotoActivity, the screen for changing a user's photo. On creation it starts
 * ChangePhotoExampleActivity for result 101, and open() drives that screen and hands its result
 * back. takePhoto presses the take button, which starts TakePhotoActivity for result 202; it
 * captures a photo there and returns the file's path. Saving uploads the photo. The tests check
 * the stored URL and bytes on the server, the saved login data and the MineCenterFragment header
 * that started the screen. Results go back to the screens that waited for them through
 * receiveResult, in the order the screens were started.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class ChangePhotoActivityTest extends AppTest {
    private ChangePhotoActivity open() {
        return open(new Intent(context(), ChangePhotoActivity.class));
    }

    /** The photo screen; the example screen it opens at once is closed with its button. */
    private ChangePhotoActivity open(Intent intent) {
        ChangePhotoActivity a = Robolectric.buildActivity(ChangePhotoActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult example = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangePhotoExampleActivity.class.getName(), example.intent.getComponent().getClassName());
        // Request code 101 is the one the photo screen uses to receive the example screen's
        // result.
        assertEquals(101, example.requestCode);
        ChangePhotoExampleActivity e = Robolectric.buildActivity(ChangePhotoExampleActivity.class, example.intent).setup().get();
        // The example screen names the logged-in user in its text.
        assertEquals("请zhangsan本人亲自完成", text(e, R.id.tv_name));
        click(e, R.id.btn_take);
        assertTrue(e.isFinishing());
        // The example screen's result code and intent are handed back to the photo screen; after
        // closing through its button, the photo screen stays open.
        shadowOf(a).receiveResult(example.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertFalse(a.isFinishing());
        return a;
    }

    /** Takes a photo with the camera screen and hands it back. */
    private static String takePhoto(ChangePhotoActivity a) {
        click(a, R.id.btn_take);
        ShadowActivity.IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(202, take.requestCode);
        // Camera permission is granted before the camera screen is built. surfaceCreated is called
        // directly with null because no real surface is created in the test.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePhotoActivity t = Robolectric.buildActivity(TakePhotoActivity.class, take.intent).setup().get();
        t.surfaceCreated(null);
        click(t, R.id.btn_take_photo);
        // One second of main-looper time lets the capture's delayed steps finish so that the
        // camera screen ends with its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(t.isFinishing());
        Intent photo = shadowOf(t).getResultIntent();
        shadowOf(a).receiveResult(take.intent, shadowOf(t).getResultCode(), photo);
        // Once a photo has been received, the take button offers to take it again.
        assertEquals("重新拍照", text(a, R.id.btn_take));
        return photo.getStringExtra("path");
    }

    @Test
    public void aNewPhotoIsUploadedAndSavedForTheLoginTheHeaderAndTheFaceCheck() throws Exception {
        loginAs("U0001");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineCenterFragment header = new MineCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, header).commitNow();
        // Tapping the header's photo starts the photo screen for result. That same intent is used
        // below so that the result reaches the fragment's activity.
        Views.click(Views.row((RecyclerView) header.getView().findViewById(R.id.rv_layout), 0).findViewById(R.id.iv_photo));
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        ChangePhotoActivity a = open(start);
        String path = takePhoto(a);
        click(a, R.id.btn_update);
        waitFor("saved", a::isFinishing);
        // Handing the result back to the host activity is what lets the header pick up the new
        // photo.
        shadowOf(main).receiveResult(start, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());

        String url = server.first("users", "UserCode", "U0001").getString("UserPhoto");
        // The stored URL starts with the user's head_ prefix. The server's file, keyed by the URL
        // without the fileUrl("") prefix, must hold exactly the captured bytes.
        assertTrue(url, url.startsWith(server.fileUrl("head_U0001_")));
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), server.files.get(url.substring(server.fileUrl("").length())));
        // The new URL is written both to the saved login data and to the header's user info.
        assertEquals(url, LoginAcacheUtil.getLoginData().getUserPhoto());
        assertEquals(url, header.userInfo.getUserPhoto());
    }

    @Test
    public void withoutANewPhotoItAsksForOneOrKeepsTheStoredOne() {
        loginAs("U0001");
        ChangePhotoActivity a = open();
        // With no new photo and no stored one, saving asks for a photo and the screen stays open.
        click(a, R.id.btn_update);
        assertEquals("请先拍摄头像", toast());
        assertFalse(a.isFinishing());

        // Once the saved login data holds a photo, saving succeeds without a new one and closes
        // the screen.
        UserInfo user = LoginAcacheUtil.getLoginData();
        user.setUserPhoto(server.fileUrl("old.jpg"));
        LoginAcacheUtil.saveLoginData(user);
        a = open();
        click(a, R.id.btn_update);
        assertEquals("保存成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUploadTheServerRefusesShowsItsMessageAndKeepsTheScreen() {
        loginAs("U0001");
        ChangePhotoActivity a = open();
        takePhoto(a);
        // Removing the user makes the server refuse the upload. Its message is shown, the screen
        // stays open, and the saved photo remains an empty string.
        server.table("users").remove(server.first("users", "UserCode", "U0001"));
        click(a, R.id.btn_update);
        waitForToast("用户不存在");
        assertFalse(a.isFinishing());
        assertEquals("", LoginAcacheUtil.getLoginData().getUserPhoto());
    }

    @Test
    public void leavingTheExampleScreenClosesThePhotoScreen() {
        loginAs("U0001");
        ChangePhotoActivity a = Robolectric.buildActivity(ChangePhotoActivity.class).setup().get();
        ShadowActivity.IntentForResult example = shadowOf(a).getNextStartedActivityForResult();
        Activity e = Robolectric.buildActivity(ChangePhotoExampleActivity.class, example.intent).setup().get();
        // Going back from the example screen returns a result that makes the photo screen finish
        // as well.
        e.onBackPressed();
        shadowOf(a).receiveResult(example.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertTrue(a.isFinishing());
    }
}
