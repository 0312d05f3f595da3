/*
 * A Volley ImageCache backed by an LruCache keyed by the URL string. It holds about 10 MiB of
 * bitmaps and evicts the least recently used first.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Each entry is measured in bytes to match the byte budget. A 1000×1000 ARGB_8888
                // bitmap counts 4000 × 1000 = 4,000,000, so two fit within 10,485,760 but three do
                // not.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
