package com.dalrorel.cultivatecommon.masses.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;

/**
 * 登录用户缓存, 以 JSON 存在 SharedPreferences 中, 重启后仍在
 */
public class LoginAcacheUtil {
    private static final String KEY = "login_data";

    private static SharedPreferences prefs() {
        return MyApplication.getsInstance().getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    /**
     * 未登录时为 null
     */
    public static UserInfo getLoginData() {
        String json = prefs().getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static boolean isLogin() {
        return getLoginData() != null;
    }

    public static void saveLoginData(UserInfo userInfo) {
        prefs().edit().putString(KEY, new Gson().toJson(userInfo)).apply();
    }

    public static void deleteLoginData() {
        prefs().edit().remove(KEY).apply();
    }
}
