package com.ixvaza.jhsy.component.common.callback;

/**
 * Answer of a two-choice dialog.
 */
public interface ButtonOnClickListener {
    void onYesOnClick();

    void onNoOnClick();
}
