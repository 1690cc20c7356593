/*
 * Shows the zf_share layout with no data to load and no presenter. The only wired control is the
 * back button, which finishes the activity.
 */
package com.prilazo.tools.demo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.tools.demo.R;

/**
 * 分享: the app's QR image, to be scanned from this screen.
 */
public class ZF_Share extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_share;
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        finish();
    }
}
