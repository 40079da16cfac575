package com.ixvaza.jhsy.uikit.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtils {

    /** A null text shows as an empty toast, as a TextView shows null. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text == null ? "" : text, duration);
    }

    public static void longToast(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void longToast(Context context, int resId) {
        longToast(context, context.getText(resId));
    }
}
