/*
 * Screen width and height in pixels, read from the display metrics of the context's resources on
 * each call.
 */
package com.ixvaza.jhsy.component.util;

import android.content.Context;

public class PhoneUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
