package com.ixvaza.jhsy.component.common.base.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly and follows the lifecycle of the owner it is added to; on destroy it lets
 * go of the view and stops observing.
 */
public class BasePresenter<V> implements LifecycleObserver {

    private WeakReference<V> mWeakView;

    public void attachWeakView(V view) {
        mWeakView = new WeakReference<>(view);
    }

    public V getWeakView() {
        return mWeakView == null ? null : mWeakView.get();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (mWeakView != null) {
                mWeakView.clear();
            }
            owner.getLifecycle().removeObserver(this);
        }
    }
}
