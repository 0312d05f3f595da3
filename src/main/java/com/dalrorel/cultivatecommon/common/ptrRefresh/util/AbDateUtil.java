/*
 * Formats the present moment with a pattern given by the caller.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class AbDateUtil {

    /**
     * 按格式获取当前时间，如"HH:mm"
     */
    public static String getCurrentDate(String format) {
        // A new formatter is made on each call, using the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }
}
