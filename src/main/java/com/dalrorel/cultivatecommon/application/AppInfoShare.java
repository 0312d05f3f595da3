/*
 * Stores two launch values in the private "APP_INFO" preferences: whether the guide pages should
 * still show (true until setGuide(false) runs) and the last shown advertisement id (0 if never
 * set).
 */
package com.dalrorel.cultivatecommon.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用信息维护（引导页、广告）
 */
public class AppInfoShare {

    private SharedPreferences shared;
    private SharedPreferences.Editor mEditor;

    public AppInfoShare(Context context) {
        shared = context.getSharedPreferences("APP_INFO", Context.MODE_PRIVATE);
        mEditor = shared.edit();
    }

    // 是否是第一次启动应用
    public boolean getGuide() {
        return shared.getBoolean("isGuide", true);
    }

    public void setGuide(boolean guide) {
        mEditor.putBoolean("isGuide", guide);
        // commit writes to disk synchronously on the calling thread.
        mEditor.commit();
    }

    // 上次弹出的广告id
    public int getAdvID() {
        return shared.getInt("advID", 0);
    }

    public void setAdvID(int advID) {
        mEditor.putInt("advID", advID);
        mEditor.commit();
    }
}
