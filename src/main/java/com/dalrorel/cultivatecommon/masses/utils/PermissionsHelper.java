/*
 * Opens this app's system details page, where permissions can be granted, and also returns the
 * Intent it used.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalrorel.cultivatecommon.application.MyApplication;

/**
 * 权限设置
 */
public class PermissionsHelper {

    /**
     * 打开本应用的设置页 (可在其中授权)
     */
    public static Intent getAppPermissionsSettingIntent() {
        Context context = MyApplication.getsInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }
}
