/*
 * Reads the current screen size in pixels and converts dp to pixels with the display density.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPX(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
