/*
 * Holds one application Context for the whole process; init must run once before any get, because
 * a second init or an early get throws IllegalStateException.
 */
package com.ixvaza.jhsy.component;

import android.content.Context;

public class AppContext {

    private static Context mAppContext;

    public static void init(Context context) {
        if (mAppContext != null) {
            throw new IllegalStateException("set context duplicate");
        }

        mAppContext = context.getApplicationContext();
    }

    public static Context get() {
        if (mAppContext == null) {
            throw new IllegalStateException("forget init?");
        }

        return mAppContext;
    }

}
