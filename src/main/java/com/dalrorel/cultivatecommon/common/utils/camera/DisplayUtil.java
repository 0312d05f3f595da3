/*
 * Converts density-independent sizes to pixels and reports the screen's pixel size and its
 * height-to-width ratio, all from the context's DisplayMetrics.
 */
package com.dalrorel.cultivatecommon.common.utils.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5 and then 15, and at density 2.75 it gives 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高(像素)
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕高宽比
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        // Float division, so 1920/1080 gives about 1.78; a width of 0 gives Infinity or NaN, not
        // an exception.
        return (float) p.y / p.x;
    }
}
