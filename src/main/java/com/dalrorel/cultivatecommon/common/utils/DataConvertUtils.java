/*
 * Parses a trimmed int and falls back to a default value.
 */
package com.dalrorel.cultivatecommon.common.utils;

/**
 * 数据转换
 */
public class DataConvertUtils {

    /**
     * 字符串转int，为空或不是数字时返回默认值
     */
    public static int IntIsNullConvert(String value, int defaultValue) {
        // " 42 " gives 42. Null, "4.2" or a value outside int range throws, and defaultValue is
        // returned.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
