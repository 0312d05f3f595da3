// Stand-in for Baidu Mobile Statistics: accepts the calls and records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }
}
