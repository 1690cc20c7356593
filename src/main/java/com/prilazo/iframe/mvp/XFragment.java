/*
 * Base page for fragments. onAttach keeps the host and opens both preference files, onCreateView
 * inflates getLayoutId() without attaching it, and onViewCreated then calls initData.
 */
package com.prilazo.iframe.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of every page: inflates the layout as the root view; initData runs once the subclass has
 * bound its views (after onCreateView has returned).
 */
public abstract class XFragment extends RxFragment {
    protected Activity context;
    protected SharedPreferences city_preferences;
    protected SharedPreferences user_preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; context stays null until attach.
        this.context = (Activity) context;
        // These are the same files XActivity opens, so a page reads what its screen wrote.
        city_preferences = context.getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        user_preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract Object newP();
}
