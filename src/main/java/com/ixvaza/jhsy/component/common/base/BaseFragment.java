package com.ixvaza.jhsy.component.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layoutID(), then calls init(view) and data() once the view exists. lazyLoad() runs
 * whenever the fragment is marked visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    /** True once init(view) has run for the current view. */
    protected boolean isInitial;

    public abstract int layoutID();

    public abstract void init(View view);

    public abstract void data();

    public void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        isInitial = true;
        data();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitial = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
