/*
 * Writes JPEG bytes to a new file in the app's files directory under "photo" and records the
 * resulting path in the shared static jpegName.
 */
package com.dalrorel.cultivatecommon.common.utils.camera;

import com.dalrorel.cultivatecommon.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片保存
 */
public class FileUtil {

    /**
     * 最近一次保存的照片路径，为空表示没有
     */
    public static String jpegName = "";

    public static void saveJpeg(byte[] data) {
        File dir = new File(MyApplication.getsInstance().getFilesDir(), "photo");
        dir.mkdirs();
        // The name comes from the current milliseconds, so two saves in the same millisecond
        // target the same file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            // Set only after the write succeeds; any IOException, including one on close, leaves
            // jpegName empty.
            jpegName = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            jpegName = "";
        }
    }
}
