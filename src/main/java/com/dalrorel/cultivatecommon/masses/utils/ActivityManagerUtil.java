package com.dalrorel.cultivatecommon.masses.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.add(activity);
    }
}
