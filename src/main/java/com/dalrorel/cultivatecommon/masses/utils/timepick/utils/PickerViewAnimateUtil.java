/*
 * Maps a picker's gravity to its slide animation resource. Only Gravity.BOTTOM has one, and the
 * flag picks the slide-in or slide-out animation.
 */
package com.dalrorel.cultivatecommon.masses.utils.timepick.utils;

import android.view.Gravity;

import com.dalrorel.cultivatecommon.R;

/**
 * picker 动画util
 * Animation util
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom
                        : R.anim.pickerview_slide_out_bottom;
        }
        // Any other gravity falls through to INVALID (-1), so callers must check for it before
        // using the result as a resource id.
        return INVALID;
    }
}
