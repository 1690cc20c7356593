/*
 * Drives one list through two stages with one adapter. getprovinces fills names and ids from the
 * province request. A tap in that stage calls getcities with the tapped id, whose reply refills
 * the same two lists and sets showCities. A tap in the second stage writes the chosen entry and
 * finishes. Both replies clear and rebuild the lists in place, because the adapter holds the names
 * list itself.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.CityBean;
import com.prilazo.tools.demo.model.CityBeanTwo;
import com.prilazo.tools.demo.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * City picker: the provinces, then the cities of the tapped province. The tapped city is saved as
 * city_id and city_name in "cityinfo" and the screen closes.
 */
public class ZF_City extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * names and ids are parallel: index i in each belongs to the same row, and the row position in
     * the click listener indexes both.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> ids = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /** false while the list shows provinces, true once it shows a province's cities. */
    private boolean showCities = false;

    @Override
    public int getLayoutId() {
        return R.layout.zf_city;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built over the names list itself, so the adapter sees every change made to it once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(this, R.layout.spiner_item_layout, R.id.tv_name, names);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showCities changes only when the city reply arrives, so a tap made while that
                // request is loading still reads as a province tap and starts another city
                // request.
                if (!showCities) {
                    getcities(ids.get(position));
                } else {
                    // commit writes synchronously, so both keys are stored before finish closes
                    // the screen.
                    SharedPreferences.Editor editor = city_preferences.edit();
                    editor.putString("city_id", ids.get(position));
                    editor.putString("city_name", names.get(position));
                    editor.commit();
                    finish();
                }
            }
        });
        getprovinces();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        finish();
    }

    public void getprovinces() {
        // The title is set when the request starts, before any data arrives.
        tvTitle.setText("选择省份");
        Map<String, Object> parms = new HashMap<>();
        IApi.getZuFangService().getprovinces(parms)
                .compose(XApi.<CityBean>getApiTransformer())
                .compose(XApi.<CityBean>getScheduler())
                .subscribe(new ApiSubscriber<CityBean>() {
                    @Override
                    public void onNext(CityBean cityBean) {
                        names.clear();
                        ids.clear();
                        for (CityBean.MsgBean province : cityBean.getMsg()) {
                            // Ids are kept as strings; getcities sends one as the provinceid
                            // parameter.
                            ids.add(province.getId() + "");
                            names.add(province.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On failure the lists and showCities stay as they were, so the previous
                        // rows remain tappable.
                        Toast.makeText(context, "请求数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getcities(String provinceid) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("provinceid", provinceid);
        IApi.getZuFangService().getcity(parms)
                .compose(XApi.<CityBeanTwo>getApiTransformer())
                .compose(XApi.<CityBeanTwo>getScheduler())
                .subscribe(new ApiSubscriber<CityBeanTwo>() {
                    @Override
                    public void onNext(CityBeanTwo cityBean) {
                        names.clear();
                        ids.clear();
                        for (CityBeanTwo.MsgBean city : cityBean.getMsg()) {
                            ids.add(city.getId() + "");
                            names.add(city.getName());
                        }
                        // The flag and title change only here, after the city list has replaced
                        // the provinces.
                        showCities = true;
                        tvTitle.setText("选择城市");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, "请求数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
