package com.ixvaza.jhsy.component.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that register themselves, in opening order.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
