/*
 * Saves, loads and deletes a list of search entries as one JSON string under a single key in a
 * private preferences file. Each save replaces the whole list.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.model.entity.SearchEntity;

import java.util.List;

/**
 * 素材库搜索历史, 以 JSON 存在 SharedPreferences 中
 */
public class SearchHistoryUtil {
    private static final String KEY = "history";

    private static SharedPreferences prefs() {
        return MyApplication.getsInstance().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static void saveHistory(List<SearchEntity> list) {
        // An empty list is stored as [], which loads back as an empty list rather than null.
        prefs().edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    /**
     * 没有存过时为 null
     */
    public static List<SearchEntity> getHistory() {
        String json = prefs().getString(KEY, null);
        // The anonymous TypeToken subclass keeps the generic type List<SearchEntity>, so Gson
        // builds SearchEntity objects instead of maps.
        return json == null ? null : new Gson().<List<SearchEntity>>fromJson(json, new TypeToken<List<SearchEntity>>() {
        }.getType());
    }

    public static void deleteHistory() {
        prefs().edit().remove(KEY).apply();
    }
}
