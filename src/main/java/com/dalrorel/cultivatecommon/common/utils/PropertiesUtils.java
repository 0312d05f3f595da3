/*
 * Loads key-value settings from a bundled asset into a new Properties object.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the configuration file assets/config.properties.
 */
public class PropertiesUtils {
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        // try-with-resources closes the stream. A missing or unreadable file is logged, and an
        // empty or partly filled Properties is returned rather than null.
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            MyLog.d("PropertiesUtils", "config.properties: " + e.getMessage());
        }
        return properties;
    }
}
