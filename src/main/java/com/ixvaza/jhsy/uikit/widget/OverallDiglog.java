package com.ixvaza.jhsy.uikit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvaza.jhsy.uikit.R;

/**
 * A plain message dialog: title, content, a left and a right button. Setters chain; show() opens it.
 * With a listener set, the buttons only report to it (closing is the listener's part); without one,
 * either button closes the dialog. type is the caller's dialog kind (every caller passes 3, the one
 * look there is).
 */
public class OverallDiglog {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final Button leftButton;
    private final Button rightButton;
    private ButtonOnClickListener listener;

    /** Both methods do nothing by default; override the buttons you handle. */
    public abstract static class ButtonOnClickListener {
        public void onLeftClick(OverallDiglog dialog) {
        }

        public void onRightClick(OverallDiglog dialog) {
        }
    }

    public OverallDiglog(Activity activity, int type) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_overall_dialog);
        titleView = dialog.findViewById(R.id.widget_overall_dialog_title);
        contentView = dialog.findViewById(R.id.widget_overall_dialog_content);
        leftButton = dialog.findViewById(R.id.widget_overall_dialog_left);
        rightButton = dialog.findViewById(R.id.widget_overall_dialog_right);
        View.OnClickListener click = v -> {
            if (listener == null) {
                dismiss();
            } else if (v == leftButton) {
                listener.onLeftClick(this);
            } else {
                listener.onRightClick(this);
            }
        };
        leftButton.setOnClickListener(click);
        rightButton.setOnClickListener(click);
    }

    public OverallDiglog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public OverallDiglog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public OverallDiglog setCancel(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public OverallDiglog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public OverallDiglog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public OverallDiglog setLeftButtonVisibility(boolean visible) {
        leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public OverallDiglog setButtonOnClickListener(ButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
