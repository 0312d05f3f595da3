/*
 * Formats dates and durations with Locale.CHINA. Each call builds its own SimpleDateFormat, so
 * calls from several threads share no formatter state.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长格式化
 */
public class DateUtils {

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return dataFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String dataFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 毫秒数转为 mm:ss, 满一小时为 HH:mm:ss
     */
    public static String formatTime(long millis) {
        // 3725000 ms is 3725 s, which is 1 hour, so the result is 01:02:05; 125000 ms gives 02:05.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒数转为培训时长, 如 "1小时30分钟"
     */
    public static String formatTime1(int millis) {
        // Seconds are dropped: 5400000 ms is 90 minutes and gives 1小时30分钟, and anything under a
        // minute gives 0分钟.
        int minutes = millis / 60000;
        if (minutes >= 60) {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }
}
