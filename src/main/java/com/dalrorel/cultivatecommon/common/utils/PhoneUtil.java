/*
 * Reports whether the active network is a connected Wi-Fi network.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机网络状态
 */
public class PhoneUtil {

    /**
     * 当前是否是WiFi网络
     */
    public static boolean isWiFi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or a disconnected one, counts as not Wi-Fi. Mobile data also returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
