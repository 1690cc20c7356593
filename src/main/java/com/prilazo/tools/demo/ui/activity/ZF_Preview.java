/*
 * Binds the preview layout's views and tells the launching screen how it was left through result
 * codes. Leaving by the back button or by system back gives 4444, and the update button gives 443,
 * each with an empty intent. getList asks the rental service's getone call for one record using
 * the stored token, and shows a toast if the request fails.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.GetOne;
import com.prilazo.tools.demo.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预览
 */

public class ZF_Preview extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_quyu)
    TextView tvQuyu;
    @BindView(R.id.tv_quyu2)
    TextView tvQuyu2;
    @BindView(R.id.tv_xiaoqu)
    TextView tvXiaoqu;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_huxing)
    TextView tvHuxing;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_zhufang)
    TextView tvZhufang;
    @BindView(R.id.tv_chaoxiang)
    TextView tvChaoxiang;
    @BindView(R.id.tv_zhuangxiu)
    TextView tvZhuangxiu;
    @BindView(R.id.tv_fwtype)
    TextView tvFwtype;
    @BindView(R.id.tv_shenfen)
    TextView tvShenfen;
    @BindView(R.id.tv_jiegou)
    TextView tvJiegou;
    @BindView(R.id.tv_chanquan)
    TextView tvChanquan;
    @BindView(R.id.tv_jianzhu_time)
    TextView tvJianzhuTime;
    @BindView(R.id.tv_chanquan_time)
    TextView tvChanquanTime;
    @BindView(R.id.tv_fangwu_time)
    TextView tvFangwuTime;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_descrip)
    TextView tvDescrip;
    @BindView(R.id.btn_update)
    TextView btnUpdate;


    private ArrayList<Map<String, String>> getbdsList;
    private int position;


    @Override
    public int getLayoutId() {
        return R.layout.zf_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Object newP() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Both exits pass an empty intent, so the caller can tell them apart only by result code: 4444
     * for back, 443 for update.
     */
    @OnClick({R.id.btn_back, R.id.btn_update, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent i = new Intent();
                setResult(4444, i);
                finish();
                break;
            case R.id.btn_update:
                Intent intent = new Intent();
                setResult(443, intent);
                finish();
                break;
        }
    }

    /**
     * Sets the same 4444 result as the back button before super.onBackPressed finishes the
     * activity, since a result has to be set before finishing to be delivered.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(4444, i);
        super.onBackPressed();
        finish();

    }


    /**
     * Sends the stored token (an empty string if none is stored) and a fixed id of "11". XApi's
     * API transformer and then its scheduler are applied before subscribing.
     */
    public void getList() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        parms.put("id", "11");
        IApi.getZuFangService().getone(parms).compose(XApi.<GetOne>getApiTransformer())
                .compose(XApi.<GetOne>getScheduler())
                .subscribe(new ApiSubscriber<GetOne>() {
                    @Override
                    public void onNext(GetOne record) {

                    }

                    // A failed request only shows a toast; no view is changed.
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
