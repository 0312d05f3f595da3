package com.dalrorel.cultivatecommon.base;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * 全局异常捕获: an uncaught exception is logged, the crash screen (CrashDialogActivity) is started and
 * the process ends; the screen then runs in a new process, which it ends after 2 s.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        Intent intent = new Intent(mContext, CrashDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
