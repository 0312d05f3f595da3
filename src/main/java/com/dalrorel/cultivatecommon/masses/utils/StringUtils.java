/*
 * Reformats a date string from one pattern to another.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 把 fromPattern 格式的日期转为 toPattern 格式; 无法解析时原样返回
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        // A null date gives an empty string rather than the input.
        if (date == null) {
            return "";
        }
        try {
            // parse needs only the leading part of the text to match fromPattern; any trailing
            // text is ignored.
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
