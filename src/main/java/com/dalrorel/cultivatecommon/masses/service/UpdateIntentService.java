/*
 * Runs each download on the IntentService worker thread, so the blocking network and file I/O
 * never reaches the main thread. The notification is posted before connecting and updated as whole
 * percentages rise. It is cancelled on success just before install(apk) opens the installer, and
 * switched to a failure text on IOException.
 */
package com.dalrorel.cultivatecommon.masses.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk from extra "downUrl" into the app's cache dir as "appName".apk, shows the
 * progress in a notification, then hands the file to the package installer.
 */
public class UpdateIntentService extends IntentService {
    private static final String ACTION_UPDATE = "com.dalrorel.cultivatecommon.action.UPDATE";
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFY_ID = 1;

    public UpdateIntentService() {
        super("UpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ACTION_UPDATE.equals(intent.getAction())) {
            return;
        }
        // If the extra is missing, appName is null and the file becomes "null.apk".
        String appName = intent.getStringExtra("appName");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on; creating one again with the same id and values changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText("正在下载 0%")
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, builder.build());

        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // FileOutputStream overwrites any earlier file of the same name.
        File apk = new File(dir, appName + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(intent.getStringExtra("downUrl")).openConnection();
            // This is -1 when the server sends no length; progress then stays at 0 for the whole
            // download.
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Example: 2,500,000 of 10,000,000 bytes gives 25; done * 100 is computed in
                    // long, so large files do not overflow int.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the whole percent rises caps updates near 100, instead of
                    // one per 8 KB buffer.
                    if (progress > shown) {
                        shown = progress;
                        builder.setProgress(100, progress, false).setContentText("正在下载 " + progress + "%");
                        manager.notify(NOTIFY_ID, builder.build());
                    }
                }
            }
            manager.cancel(NOTIFY_ID);
            install(apk);
        } catch (IOException e) {
            // Clearing ongoing lets the user dismiss the notice, and a progress of 0 of 0 removes
            // the bar.
            builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
            manager.notify(NOTIFY_ID, builder.build());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because a Service has no task of its own in which to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Since Android 7 a file:// uri may not leave the app; the provider grants read access.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The package-archive MIME type is what routes the intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
