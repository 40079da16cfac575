package com.ixvaza.jhsy.uikit.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.ixvaza.jhsy.uikit.R;

/**
 * One loading dialog per activity, kept as a tag on the activity's decor view so it goes with it.
 * show() on an activity that already shows it does nothing; dismiss() closes and forgets it.
 */
public class LoadDialog {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = (Dialog) decor.getTag(R.id.widget_load_dialog_tag);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.widget_load_dialog);
            dialog.setCanceledOnTouchOutside(false);
            decor.setTag(R.id.widget_load_dialog_tag, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = (Dialog) decor.getTag(R.id.widget_load_dialog_tag);
        decor.setTag(R.id.widget_load_dialog_tag, null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
