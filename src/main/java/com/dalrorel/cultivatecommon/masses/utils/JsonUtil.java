/*
 * Turns any object into a JSON string through one Gson instance reused across calls.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import com.google.gson.Gson;

/**
 * 请求数据转 JSON
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }
}
