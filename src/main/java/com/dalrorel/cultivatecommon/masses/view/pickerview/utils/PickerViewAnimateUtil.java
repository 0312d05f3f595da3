/*
 * Maps a gravity and direction to a slide animation resource. Only Gravity.BOTTOM has one; any
 * other gravity returns -1.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview.utils;

import android.view.Gravity;

import com.dalrorel.cultivatecommon.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}
