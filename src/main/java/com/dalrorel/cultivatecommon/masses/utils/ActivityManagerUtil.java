/*
 * Keeps a process-wide list of activities. Each push first prunes entries that are already
 * finishing, then appends the new one at the end.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * synchronized makes lazy creation yield a single instance even when first called from two
     * threads.
     */
    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        // Walks from the end so removing index i does not shift the indices still to be visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity old = activityStack.get(i);
            if (old != null && old.isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }
}
