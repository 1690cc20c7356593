/*
 * Shows the user's id, taken from the launching intent's "id" extra, and the nickname stored in
 * the shared preferences, and opens the nickname and password screens. When the nickname screen
 * returns result 1, the name is reloaded from the preferences and backCode is set. Leaving this
 * screen, by its back button or by system back, then returns result 1 to its own caller to signal
 * the change. Otherwise it finishes with no result set.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.tools.demo.R;

/**
 * 房租个人信息页面
 */

public class ZF_PersonInfo extends XActivity {


    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    /**
     * Stays 0 until a nickname change succeeds, then becomes 1; it decides whether leaving sets
     * result 1.
     */
    int backCode = 0;


    @Override
    public void initData(Bundle savedInstanceState) {
        tv_id.setText(getIntent().getStringExtra("id"));
        tv_name.setText(city_preferences.getString("user_nickname", ""));

    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_personinfo;
    }

    @Override
    public Object newP() {
        return null;
    }

    @BindView(R.id.btn_username)
    RelativeLayout btnUsername;
    @BindView(R.id.btn_userinfo)
    RelativeLayout btnUserinfo;
    @BindView(R.id.btn_updatepass)
    RelativeLayout btnUpdatepass;
    @BindView(R.id.rl)
    RelativeLayout rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.btn_back, R.id.btn_username, R.id.btn_userinfo, R.id.btn_updatepass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (backCode == 0) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.btn_username:  // 修改昵称
                Intent intents = new Intent(getApplicationContext(), ZF_NickName.class);
                // Request code 1 is matched in onActivityResult together with ZF_NickName's result
                // code 1.
                startActivityForResult(intents, 1);
                break;

            case R.id.btn_updatepass: // 修改密码
                Intent intent = new Intent(getApplicationContext(), TestUpdatePass.class);
                // Started without asking for a result, so a password change never touches
                // backCode.
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (backCode == 0) {
            finish();
        } else {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            backCode = 1;
            // The name is read back from the preferences, not from the returned "name" extra.
            // ZF_NickName commits it before finishing, so the stored value is already current
            // here.
            tv_name.setText(city_preferences.getString("user_nickname", ""));
        }
    }
}
