// Stand-in for ImagePicker's SystemBarTintManager (status-bar tint on API 19-20); here it tints nothing.
package com.lzy.imagepicker.view;

import android.app.Activity;

public class SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
    }

    public void setStatusBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintColor(int color) {
    }
}
