/*
 * Measures and clears Glide's image caches for the application context. The reported size is the
 * byte total of Glide's default disk cache folder under the app cache directory.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.dalrorel.cultivatecommon.application.MyApplication;

import java.io.File;

/**
 * 图片缓存(Glide磁盘缓存)的大小与清理
 */
public class ImageFileCacheUtils {

    /**
     * 缓存大小(字节)
     */
    public static long getCacheSize() {
        Context context = MyApplication.getsInstance();
        return getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
    }

    private static long getFolderSize(File file) {
        // Sums file lengths recursively. A missing folder is not a file and lists as null, so it
        // counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 清理内存和磁盘缓存，磁盘缓存需在子线程清理
     */
    public static void removeAllCache() {
        final Context context = MyApplication.getsInstance();
        // Memory is cleared on the calling thread, which Glide expects to be the main thread. Disk
        // clearing is blocking I/O that Glide refuses to run on the main thread, so it gets a new
        // thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
