/*
 * Drives the face-check screen under Robolectric. open builds it with lesson and course "1" in the
 * intent, and can grant camera and storage permissions first. takePhoto advances the main looper
 * through the on-screen countdown and waits for the reply, while info and result read the outcome
 * from the newest dialog or from the finishing activity's result. The tests cover a user with no
 * head photo being asked for one, passing on retry after an upload, cancelling that request, and
 * refusing permissions. Each test logs in first, because the outcome depends on the user's stored
 * photo.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.FaceDialog;
import com.dalrorel.cultivatecommon.common.utils.camera.FileUtil;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.mine.ChangePhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import okio.Okio;

public class FaceCheckActivityTest extends AppTest {

    /** As the video screen opens it at a face-check second. */
    private static FaceCheckActivity open(boolean granted) {
        // Permissions are granted on the application shadow before the activity is built, so
        // setup() already sees them; the refusal test passes false and reports the permission
        // answer by hand instead.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        VideoListModel video = new VideoListModel();
        video.setLessonID("1");
        video.setCourseID("1");
        Intent intent = new Intent(context(), FaceCheckActivity.class).putExtra("faceCount", "1").putExtra("cameraCount", "3")
                .putExtra("videoData", video);
        // setup() runs create, start and resume, so the screen is visible and its countdown is
        // posted before the helper returns.
        return Robolectric.buildActivity(FaceCheckActivity.class, intent).setup().get();
    }

    /** Counts down, takes the photo and waits for the server's answer to it. */
    private static void takePhoto(FaceCheckActivity a) {
        // Runs the tasks already due, so the countdown text is in place before the first
        // one-second step.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = a.findViewById(R.id.tv_time);
        // Each one-second step of the main looper must lower the shown time by one: after 1 s it
        // reads 2, after 2 s it reads 1, after 3 s it reads 0.
        for (String left : new String[]{"2", "1", "0"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, time.getText().toString());
        }
        // One more second past zero; the dialog showing now is captured so that the wait below
        // only accepts a FaceDialog that appeared later, or the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the server's answer", () -> a.isFinishing()
                || ShadowDialog.getLatestDialog() instanceof FaceDialog && ShadowDialog.getLatestDialog() != before);
    }

    private static String info() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString();
    }

    /**
     * Only valid once the activity has called finish. The code is asserted to be OK, so the
     * boolean result extra, not the result code, carries pass or fail.
     */
    private static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void aUserWithoutAHeadPhotoIsAskedForOneAndClosingFails() {
        loginAs("U0001");
        FaceCheckActivity a = open(true);
        takePhoto(a);
        assertEquals("您还没有上传头像，请先上传头像", info());
        assertEquals("上传", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The default of true makes this fail if the extra is missing, so it proves the screen set
        // the result to false.
        assertFalse(result(a).getBooleanExtra("result", true));
    }

    @Test
    public void afterUploadingAHeadPhotoTheRetryPasses() throws Exception {
        loginAs("U0001");
        FaceCheckActivity a = open(true);
        takePhoto(a);
        // Confirming the no-photo dialog starts the photo screen for a result, with type face.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShadowActivity.IntentForResult upload = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangePhotoActivity.class.getName(), upload.intent.getComponent().getClassName());
        assertEquals("face", upload.intent.getStringExtra("type"));

        // The stored user gets a photo before the upload result is delivered; the retry started by
        // receiveResult would otherwise meet the same no-photo answer as the first test.
        server.first("users", "UserCode", "U0001").put("UserPhoto", server.fileUrl("head-u1.jpg"));
        shadowOf(a).receiveResult(upload.intent, Activity.RESULT_OK, new Intent());
        takePhoto(a);
        Intent result = result(a);
        assertTrue(result.getBooleanExtra("result", false));
        String url = result.getStringExtra("url");
        // The url must start with the file url for face_U0001_, so the face photo was stored under
        // the user's code; the url itself is the failure message.
        assertTrue(url, url.startsWith(server.fileUrl("face_U0001_")));
        // The downloaded bytes must equal the JPEG written at FileUtil.jpegName, proving that the
        // taken picture itself was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(FileUtil.jpegName).toPath()), Okio.buffer(Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void refusedCameraPermissionsEndTheCheck() {
        loginAs("U0001");
        FaceCheckActivity a = open(false);
        // Request code 100 with storage granted but camera denied still ends the check with a
        // toast.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置中心，开启摄像头权限", toast());
        // Only the result extra is checked here, not finishing or the result code.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("result", true));
    }
}
