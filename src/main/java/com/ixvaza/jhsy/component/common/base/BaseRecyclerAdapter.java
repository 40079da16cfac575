/*
 * Base for list adapters that keep their rows in one list, which replace swaps wholesale and
 * getItemCount measures.
 */
package com.ixvaza.jhsy.component.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvaza.jhsy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over mList. Subclasses that show a placeholder when the list is empty use EmptyView
 * (R.layout.adapter_empty_layout) with TYPE_EMPTY_VIEW_HOLDER.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types a subclass can return from getItemViewType: 0 for data rows, 1 for the empty
     * placeholder.
     */
    public static final int TYPE_VIEW_HOLDER = 0;
    public static final int TYPE_EMPTY_VIEW_HOLDER = 1;

    /**
     * getList hands out this same list, so changes made through it show only after a notify call.
     */
    protected List<T> mList = new ArrayList<>();

    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces the whole content; null empties it.
     */
    public void replace(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Every row is redrawn, since replace does not track which items changed.
        notifyDataSetChanged();
    }

    public boolean isEmptyData() {
        return mList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Counts data rows only; an empty list gives 0, leaving no row for EmptyView unless a
        // subclass overrides this.
        return mList.size();
    }

    public static class EmptyView extends RecyclerView.ViewHolder {
        public TextView emptyTextView;
        public ImageView emptyImageView;

        public EmptyView(View itemView) {
            super(itemView);
            // Both views are looked up in the inflated item; a field is null when that layout
            // lacks the id.
            emptyTextView = itemView.findViewById(R.id.id_empty_text);
            emptyImageView = itemView.findViewById(R.id.id_empty_image);
        }
    }
}
