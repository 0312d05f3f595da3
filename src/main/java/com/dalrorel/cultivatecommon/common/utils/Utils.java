/*
 * Static helpers with no shared state: network and device checks, JSON conversion, a loading
 * dialog, keyboard hiding, and formatting and parsing of times and yyyy-MM-dd dates in the
 * device's default time zone.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 网络是否可用
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设备IMEI，没有权限或取不到时返回""
     */
    public static String getImei(Context context) {
        // Catches the SecurityException thrown when phone-state permission is missing, and any
        // other failure, and returns an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a JSONObject from the map's entries and returns its compact text.
     */
    public static String hashMapToJson(HashMap map) {
        return new JSONObject(map).toString();
    }

    /**
     * 当前时间戳(毫秒)
     */
    public static String getTimeTamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 加载中对话框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView loading = new ImageView(context);
        loading.setBackgroundResource(R.drawable.bga_refresh_loding);
        ((AnimationDrawable) loading.getBackground()).start();
        layout.addView(loading);
        TextView msgTV = new TextView(context);
        msgTV.setText(msg);
        msgTV.setTextColor(0xFF737373);
        layout.addView(msgTV);
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        // Touches outside the dialog do not close it, but the back key still cancels it unless the
        // caller changes that.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        return dialog;
    }

    public static void hideSoftWindow(Activity activity) {
        // With no focused view, the decor view still supplies a window token for the input method
        // manager.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 秒转为时长，如"05:30"、"01:05:30"
     */
    public static String secToTime(int seconds) {
        // 330 s gives 0 h, 5 min, 30 s, shown as "05:30". 3930 s gives 1 h, 5 min, 30 s, shown as
        // "01:05:30". Minutes are taken from what remains after whole hours.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 服务器时间(如"2018-05-01T12:30:00")转为"2018-05-01 12:30"
     */
    public static String getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // The T separator becomes a space, and anything past 16 characters (the seconds and
        // beyond) is cut. Shorter strings are kept whole.
        time = time.replace('T', ' ');
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    /**
     * 默认开始日期：一个月前，yyyy-MM-dd
     */
    public static String getStartTime() {
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day, so on the 31st the result is the last day of a shorter
        // previous month.
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * yyyy-MM-dd日期转为毫秒数，用于比较先后
     */
    public static long getTimeSize(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            // An unparsable date returns 0, the epoch, so it compares as earlier than any later
            // date.
            return 0;
        }
    }
}
