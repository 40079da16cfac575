/*
 * Shows a list of pages in a ViewPager that fills the frame and turns them automatically. setPages
 * copies the list and installs a new adapter whose pages are built by holders from the creator.
 * start sets a running flag and posts mLoop, which moves one page forward and posts itself again.
 * Detaching removes the pending step but keeps the flag, so reattaching resumes the rotation.
 */
package com.ixvaza.jhsy.uikit.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvaza.jhsy.uikit.widget.banner.holder.MZHolderCreator;
import com.ixvaza.jhsy.uikit.widget.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager banner. setPages gives the pages and how their views are made; after start() the
 * pages turn every few seconds (from the last back to the first). A tap on a page reports it to
 * the BannerPageClickListener.
 */
public class BannerView<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also the wait before the first turn after
     * start().
     */
    private static final long DELAY = 3000;

    private final ViewPager mViewPager;
    private final List<T> mPages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
    private BannerPageClickListener mListener;
    private boolean mRunning;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            // With one page or none the loop stops posting itself, and nothing posts it again
            // until start() runs or the view is reattached.
            if (mRunning && mPages.size() > 1) {
                // Example: with 3 pages the items go 0, 1, 2, 0, because the modulo wraps the last
                // page back to the first.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public interface BannerPageClickListener<T> {
        void onPageClick(View view, int position, T data);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the raw listener type so Kotlin can call it on a BannerView<*>. */
    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mListener = listener;
    }

    /** A null list shows no page. */
    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        // The pages are copied into this list, so later changes to the caller's list do not reach
        // the adapter.
        mPages.clear();
        if (pages != null) {
            mPages.addAll(pages);
        }
        mCreator = creator;
        // A new adapter each time makes the ViewPager build its pages again from the new list.
        mViewPager.setAdapter(new Adapter());
    }

    public void start() {
        mRunning = true;
        // Removing first keeps repeated start() calls from queuing several loops, which would turn
        // the pages faster.
        removeCallbacks(mLoop);
        postDelayed(mLoop, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a banner that was started before resumes after being detached and attached again.
        if (mRunning) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback here leaves no page turn queued while the view is detached.
        removeCallbacks(mLoop);
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key that instantiateItem returns is the page's view itself.
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final T data = mPages.get(position);
            // Each page gets a new holder, so a holder that keeps the view it created, as
            // BannerItemViewHolder does, binds only that page.
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, data);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position and data are captured when the page is built, so the listener
                        // receives that page's values.
                        mListener.onPageClick(v, position, data);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
