/*
 * Lazily created singleton around the legacy android.hardware.Camera that holds the one open
 * camera between doOpenCamera and doStopCamera. The expected order is open, start the preview on a
 * surface, take pictures, then stop. doTakePicture only stores the crop size and triggers the
 * capture. The asynchronous JPEG callback later rotates, crops, re-encodes and saves the picture,
 * then restarts the preview.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dalrorel.cultivatecommon.common.utils.camera.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机操作：打开（优先前置摄像头）、预览、拍照、关闭
 */
public class CameraInterface {

    private static CameraInterface mCameraInterface;
    private Camera mCamera;
    /**
     * Clockwise degrees applied to captured pictures: the front camera's sensor orientation,
     * otherwise 90.
     */
    private int mRotation = 90;
    /**
     * Crop size handed from doTakePicture to the asynchronous JPEG callback.
     */
    private int mCropWidth, mCropHeight;

    public interface CamOpenOverCallback {
        void cameraHasOpened();

        void cameraCancle();
    }

    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    public void doOpenCamera(CamOpenOverCallback callback) {
        try {
            if (mCamera == null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                // The loop stops at the first front-facing camera, whose sensor orientation
                // becomes the picture rotation.
                for (int i = 0; i < Camera.getNumberOfCameras() && mCamera == null; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera = Camera.open(i);
                        mRotation = info.orientation;
                    }
                }
                if (mCamera == null) {
                    // Camera.open() with no id opens the first back-facing camera, or returns null
                    // when there is none.
                    mCamera = Camera.open();
                    mRotation = 90;
                }
            }
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            callback.cameraCancle();
        } else {
            callback.cameraHasOpened();
        }
    }

    /**
     * 开始预览，previewRate为预览的高宽比
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (mCamera == null) {
            return;
        }
        try {
            // Preview size should not change while a preview runs, so the preview is stopped
            // first.
            mCamera.stopPreview();
            Camera.Parameters params = mCamera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            Camera.Size size = findSize(params.getSupportedPictureSizes(), previewRate);
            if (size != null) {
                params.setPictureSize(size.width, size.height);
            }
            size = findSize(params.getSupportedPreviewSizes(), previewRate);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 选取宽高比最接近的最大尺寸
    private Camera.Size findSize(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        // The first size seeds the choice. Each later size wins if its width/height ratio is
        // nearer rate, or equally near and wider. Example with rate 1.78: 1920x1080 (ratio 1.778)
        // beats 1280x960 (ratio 1.333). An empty list gives null, and the camera keeps its current
        // size.
        for (Camera.Size s : sizes) {
            if (best == null) {
                best = s;
                continue;
            }
            float d = Math.abs((float) s.width / s.height - rate);
            float bestD = Math.abs((float) best.width / best.height - rate);
            if (d < bestD || (d == bestD && s.width > best.width)) {
                best = s;
            }
        }
        return best;
    }

    public void doStopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // mCamera is cleared so the next doOpenCamera opens the device again.
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 拍照，保存居中截取的w*h部分，路径见FileUtil.jpegName
     */
    public void doTakePicture(int w, int h) {
        if (mCamera == null) {
            return;
        }
        mCropWidth = w;
        mCropHeight = h;
        try {
            mCamera.takePicture(null, null, mJpegCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片尺寸，x为横向的宽，y为高
     */
    public Point doGetPictureSize() {
        Camera.Size size = mCamera.getParameters().getPictureSize();
        return new Point(size.width, size.height);
    }

    private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(mRotation);
                // A rotation of 90 or 270 degrees swaps width and height, so the crop below works
                // on the upright picture.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                int w = Math.min(mCropWidth, bitmap.getWidth());
                int h = Math.min(mCropHeight, bitmap.getHeight());
                if (w > 0 && h > 0) {
                    // Example: a 1080x1920 picture cropped to 800x600 starts at (140, 660). A crop
                    // larger than the picture is clamped to the picture's size, and a zero size
                    // skips cropping.
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2,
                            (bitmap.getHeight() - h) / 2, w, h);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                data = out.toByteArray();
            }
            // If the bytes could not be decoded, the camera's original JPEG data is saved
            // unchanged.
            FileUtil.saveJpeg(data);
            if (mCamera != null) {
                // Taking a picture stops the preview, so it is restarted unless the camera was
                // released in the meantime.
                mCamera.startPreview();
            }
        }
    };
}
