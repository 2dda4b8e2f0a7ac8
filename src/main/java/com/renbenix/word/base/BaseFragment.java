/*
 * Template base for fragments: onCreateView inflates the subclass layout, binds its ButterKnife
 * fields and runs the subclass hooks in a fixed order; onDestroyView releases the binding.
 */
package com.renbenix.word.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates initLayout(), binds it, then calls setView(), initData() and setListener().
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    private Unbinder unbinder;

    protected abstract int initLayout();

    protected abstract void setView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured first, so mContext is already set when any hook runs.
        mContext = getActivity();
        View view = inflater.inflate(initLayout(), container, false);
        // Binding comes before the hooks so that the views they use are already assigned.
        unbinder = ButterKnife.bind(this, view);
        setView();
        initData(savedInstanceState);
        setListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so subclasses must not touch them after
        // their view is destroyed.
        unbinder.unbind();
    }
}
