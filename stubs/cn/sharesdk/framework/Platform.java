// Stand-in for ShareSDK's platform: sign-in succeeds with a user id made from the platform name
// and this device's ANDROID_ID, so that binding the id to an account can run.
package cn.sharesdk.framework;

import android.provider.Settings;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null);
    }

    /** Signs in and reports the user on a background thread. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread(() -> {
            String androidId = Settings.Secure.getString(MobSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String userId = name + "_" + (androidId == null ? "device" : androidId);
            db.set(userId, name + "用户" + Math.abs(userId.hashCode() % 10000));
            if (l != null) {
                l.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
            }
        }).start();
    }

    public PlatformDb getDb() {
        return db;
    }
}
