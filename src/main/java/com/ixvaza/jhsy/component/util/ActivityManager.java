package com.ixvaza.jhsy.component.util;

import android.app.Activity;

/**
 * Activities register themselves here; nothing reads the register, so it keeps none of them.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
    }
}
