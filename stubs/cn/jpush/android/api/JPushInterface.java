// Stand-in for the JPush SDK: no push connection; pushes reach the app as the broadcasts its
// receiver reads. The registration id is stable per device (from ANDROID_ID).
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "jp" + (androidId == null ? "device" : androidId);
    }
}
