/*
 * Stores the logged-in user as JSON in a private SharedPreferences file and mirrors the main
 * fields into the application-wide UserInfo. Saving writes both copies, deleting clears both, and
 * getLoginData rebuilds the entity from the stored JSON, so the cache survives a restart.
 */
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
        // Looked up on each call through the application instance, which must already exist.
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
        // Any stored JSON counts as logged in, even one with empty fields; Fragment3 checks name
        // and password on its own.
        return getLoginData() != null;
    }

    public static void saveLoginData(UserInfo userInfo) {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // first, so a following getLoginData already sees the new user.
        prefs().edit().putString(KEY, new Gson().toJson(userInfo)).apply();
        // 部分界面从 application.UserInfo 读当前用户
        com.dalrorel.cultivatecommon.application.UserInfo user = MyApplication.getUserInfo();
        // Clearing first keeps fields from an earlier user from surviving when the new user lacks
        // them.
        user.clear();
        user.setUserCode(userInfo.getUserCode());
        user.setUserID(userInfo.getUserID());
        user.setUserName(userInfo.getUserName());
        user.setPhone(userInfo.getPhone());
        user.setIDCard(userInfo.getIDCard());
        user.setSex(userInfo.getSex());
        user.setUserPhoto(userInfo.getUserPhoto());
        // The organisation ID and name fill the company fields.
        user.setCompanyCode(userInfo.getOrganizationID());
        user.setCompanyName(userInfo.getOrganizationName());
        user.setIsLogin(true);
    }

    public static void deleteLoginData() {
        prefs().edit().remove(KEY).apply();
        MyApplication.getUserInfo().clear();
    }
}
