package com.ixvaza.jhsy.uikit.widget.banner.holder;

/**
 * Makes a new view holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
