package com.ixvaza.jhsy.component.common.callback;

import android.view.View;

/**
 * Tap on a list row: its view, adapter position and item.
 */
public interface OnRecycleItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
