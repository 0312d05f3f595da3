/*
 * Validates mainland ID card and mobile numbers and reads gender from an ID card.
 * personIdValidation wraps IDCardValidate and turns an unparsable birth date into false, so
 * callers get a plain boolean.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号与手机号校验
 */
public class CodeUtils {

    /**
     * 是否为有效的身份证号
     */
    public static boolean personIdValidation(String text) {
        try {
            return IdCardExpUtil.IDCardValidate(text);
        } catch (ParseException e) {
            // With lenient parsing off, dates such as month 13 or day 30 of February throw; that
            // case counts as invalid.
            return false;
        }
    }

    /**
     * 由身份证号的顺序码得出性别: 奇数为男, 偶数为女
     */
    public static String getGenderByIdCard(String idCard) {
        // The digit read sits just before the check digit: index 16 in 18-character numbers, 14 in
        // 15-digit ones. Any other length gives -1 and an empty result.
        int index = idCard.length() == 18 ? 16 : idCard.length() == 15 ? 14 : -1;
        if (index < 0 || !Character.isDigit(idCard.charAt(index))) {
            return "";
        }
        // For example, digit '7' gives 7 % 2 = 1, so 男.
        return (idCard.charAt(index) - '0') % 2 == 1 ? "男" : "女";
    }

    public static class IdCardExpUtil {
        private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        private static final String CHECK_CODES = "10X98765432";

        public static boolean isMobileNO(String mobiles) {
            // Accepts exactly 11 digits, starting with 1 and then a digit from 3 to 9.
            return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
        }

        /**
         * 15 位或 18 位身份证号: 出生日期须有效, 18 位的还要核对校验码.
         *
         * @throws ParseException 出生日期不是有效日期
         */
        public static boolean IDCardValidate(String idCard) throws ParseException {
            // Only 15 digits, or 17 digits then a digit or X/x, pass, which also keeps every
            // charAt below in range.
            if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
                return false;
            }
            // A 15-digit number holds a six-digit yyMMdd birth date, so 19 is prefixed; 850101
            // becomes 19850101.
            String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Date birth = format.parse(birthday);
            // Future dates fail, and so do years before 1900, compared as strings: 18991231 sorts
            // before 1900.
            if (birth.after(new Date()) || birthday.compareTo("1900") < 0) {
                return false;
            }
            if (idCard.length() == 15) {
                return true;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits mod 11 picks the expected last character; a
            // sum of 23 gives 1 and expects '0'. toUpperCase lets x match X.
            return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
        }
    }
}
