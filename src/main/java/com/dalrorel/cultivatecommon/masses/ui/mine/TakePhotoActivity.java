/*
 * Takes one picture through the shared CameraInterface. Opening waits on a CAMERA permission
 * prompt when needed, and a denial ends the screen through cameraCancle. cameraHasOpened starts
 * the preview and enables the shutter. A click asks for a picture, then polls FileUtil.jpegName
 * every CHECK_DELAY ms until the name is non-empty or MAX_CHECKS polls have run. The waiting flag
 * lets onResume restart a poll that onPause removed.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.CameraInterface;
import com.dalrorel.cultivatecommon.common.ui.CameraSurfaceView;
import com.dalrorel.cultivatecommon.common.utils.camera.DisplayUtil;
import com.dalrorel.cultivatecommon.common.utils.camera.FileUtil;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

/**
 * Camera preview with a shutter button. The saved photo's path goes back to the caller as
 * result extra "path" (empty when no photo was saved within 5 s).
 */
public class TakePhotoActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback, SurfaceHolder.Callback, View.OnClickListener {
    private static final int PERMISSION_REQUEST = 100;
    private static final int CHECK_DELAY = 200;
    /**
     * With CHECK_DELAY at 200 ms, the 25th poll runs 25 × 200 = 5000 ms after the click and ends
     * the wait whatever the name holds.
     */
    private static final int MAX_CHECKS = 25;

    private CameraSurfaceView surfaceView;
    private View takeBtn;
    /**
     * Created on the main thread, so checkPhoto runs on the UI thread and may touch views and call
     * finish().
     */
    private final Handler handler = new Handler();
    private int checks;
    /**
     * True from the click until checkPhoto finishes, so onResume knows whether a poll has to be
     * restarted.
     */
    private boolean waiting;

    @Override
    protected int setLayout() {
        return R.layout.activity_take_photo;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setTtle("拍摄头像");
        surfaceView = findView(R.id.camera_surfaceview);
        // The camera is opened once the preview surface exists and released when it goes.
        surfaceView.getSurfaceHolder().addCallback(this);
        // Enabled once the camera is open.
        takeBtn = findViewById(R.id.btn_take_photo);
        takeBtn.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without the permission the camera is not opened here; onRequestPermissionsResult opens
        // it once access is granted.
        if (hasPermission()) {
            CameraInterface.getInstance().doOpenCamera(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Disabled first so that no click can reach the camera after it is stopped.
        takeBtn.setEnabled(false);
        CameraInterface.getInstance().doStopCamera();
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        if (hasPermission()) {
            CameraInterface.getInstance().doOpenCamera(this);
        } else {
            cameraCancle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused screen does not poll or finish in the background; onResume posts the poll again
        // if it is still waiting.
        handler.removeCallbacks(checkPhoto);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waiting) {
            // checks is not reset here, so polls already run still count toward MAX_CHECKS.
            handler.postDelayed(checkPhoto, CHECK_DELAY);
        }
    }

    @Override
    public void cameraHasOpened() {
        CameraInterface.getInstance().doStartPreview(surfaceView.getSurfaceHolder(), DisplayUtil.getScreenRate(this));
        takeBtn.setEnabled(true);
    }

    @Override
    public void cameraCancle() {
        ToastUtils.showShortToast(this, "打开摄像头失败，请开启摄像头权限");
        finish();
    }

    @Override
    public void onClick(View v) {
        // The picture size's y is its width, as in FaceCheckActivity.
        Point size = CameraInterface.getInstance().doGetPictureSize();
        // Clearing the name first means that a path left from an earlier shot cannot be taken for
        // this one.
        FileUtil.jpegName = "";
        CameraInterface.getInstance().doTakePicture(size.y, size.x);
        showLoading();
        checks = 0;
        waiting = true;
        handler.postDelayed(checkPhoto, CHECK_DELAY);
    }

    /** The photo is saved in the background; FileUtil.jpegName is set once it is written. */
    private final Runnable checkPhoto = new Runnable() {
        @Override
        public void run() {
            // Short-circuit && means checks only grows while the name is still empty; for example,
            // a name set by the third run finishes with checks at 2.
            if (TextUtils.isEmpty(FileUtil.jpegName) && ++checks < MAX_CHECKS) {
                handler.postDelayed(this, CHECK_DELAY);
                return;
            }
            waiting = false;
            dismissLoading();
            Intent data = new Intent();
            // On timeout this is the empty string, and RESULT_OK is set in both cases.
            data.putExtra("path", FileUtil.jpegName);
            setResult(RESULT_OK, data);
            finish();
        }
    };
}
