/*
 * Small helpers: reading the build channel name from the app's manifest meta-data, and starting a
 * phone call.
 */
package com.ixvaza.jhsy.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Utils {

    /**
     * The "CHANNEL" meta-data of the application in the manifest, or "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // Meta-data values can be numbers or booleans, so String.valueOf turns, for
                // example, an integer 7 into "7"; a missing key and a failed lookup both end in
                // "".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Dials phone straight away (needs CALL_PHONE).
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
