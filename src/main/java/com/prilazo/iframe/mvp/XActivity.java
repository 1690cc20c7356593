package com.prilazo.iframe.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, then hands over to initData.
 */
public abstract class XActivity extends FragmentActivity {
    protected Activity context;
    /** "cityinfo": the token, city_id, city_name and user data the login and city picker save. */
    protected SharedPreferences city_preferences;
    /** "userinfo": the login's remembered name and password. */
    protected SharedPreferences user_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        city_preferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        user_preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract Object newP();
}
