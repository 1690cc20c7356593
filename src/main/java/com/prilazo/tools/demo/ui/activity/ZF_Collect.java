/*
 * Shows a paged list of listings returned by the service's getcollect call, using the stored token
 * and the launching intent's "type" extra. getcollect appends each page's items to getbdsList as
 * maps of string fields, and ListAdapter renders that list. Letting the list come to rest on its
 * last row requests the next page until total_pagel is reached. Tapping a row opens ZF_Showing
 * with that row's fields. Each row's delete text calls deleteCollect, which on success resets
 * paging and reloads from page 1, while a single reused Toast carries the short status messages.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.imageloader.ILFactory;
import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.BDHouse;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZF_Collect extends XActivity {
    /**
     * One Toast shared by showToast and cancelToast, so a new status message replaces the text on
     * screen instead of queuing another toast.
     */
    Toast mToast;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_duoxuan)
    TextView tvDuoxuan;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_loding)
    TextView tvLoading;
    private ListAdapter adapter;
    private RelativeLayout rl;
    /**
     * Read from the launching intent's "type" extra in init and sent with every getcollect
     * request, including the reload after a removal.
     */
    private String type;

    /**
     * This is the last page requested, counted from 1. The first load asks for page "1" and each
     * scroll-triggered load adds one; the reload after a removal starts again at 1.
     */
    private int startNum = 1;
    /**
     * Rows shown by ListAdapter, one map of string fields per item, in arrival order across pages;
     * getcollect appends to it and deleteCollect replaces it with a new empty list.
     */
    List<Map<String, String>> getbdsList = new ArrayList<Map<String, String>>();
    String current_pagel;
    int total;
    /**
     * Page count from the latest response; the scroll listener compares startNum against it to
     * decide whether another page exists.
     */
    int total_pagel;
    /**
     * Holder of the row most recently bound by getView, kept as a field and reassigned on every
     * call.
     */
    private ViewHolder holder;

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_collect;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void init() {
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        type = getIntent().getStringExtra("type");
        rl = (RelativeLayout) findViewById(R.id.rl);
        tvLoading.setText("数据加载中...");
        tvLoading.setVisibility(View.VISIBLE);
        // The first request asks for page 1, matching startNum's initial value; the loading label
        // stays visible until a response or a failure hides it.
        getcollect(city_preferences.getString("token", ""), "1", type);

        //滚动监听
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Acts only when scrolling settles with the final row visible. Example:
                        // with total_pagel 3 and startNum 1, this loads page 2, then page 3, and
                        // any later settle at the bottom shows the bottom-reached toast instead.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if (startNum < total_pagel) {
                                // startNum is advanced before the request is sent, whatever the
                                // outcome of that request.
                                startNum = startNum + 1;
                                showToast("加载中...");
                                getcollect(city_preferences.getString("token", ""), startNum + "", type);
                            } else {
                                showToast("已经滑动到底部了");
                            }
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //条目的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose "size" value is null show the login-expired message instead of
                // opening the detail screen; otherwise the row's fields other than imgurl are
                // copied into extras for ZF_Showing.
                if (getbdsList.get(position).get("size") == null) {
                    Toast.makeText(getApplicationContext(), "登录信息失效，请重新登录", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            ZF_Showing.class);
                    intent.putExtra("type","type");
                    intent.putExtra("id", getbdsList.get(position).get("id"));
                    intent.putExtra("title", getbdsList.get(position).get("title"));
                    intent.putExtra("size", getbdsList.get(position).get("size"));
                    intent.putExtra("price", getbdsList.get(position).get("price"));
                    intent.putExtra("phone", getbdsList.get(position).get("phone"));
                    intent.putExtra("name", getbdsList.get(position).get("name"));
                    intent.putExtra("date", getbdsList.get(position).get("date"));
                    intent.putExtra("contact_url", getbdsList.get(position).get("contact_url"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to views found in this activity.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.tv_duoxuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_duoxuan:
                break;
        }
    }

    /**
     * Sends token, page and type as string parameters; on success the page's items are appended to
     * getbdsList rather than replacing it, so successive pages accumulate in order.
     */
    public void getcollect(String token, String page, String type) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        parms.put("page", page);
        parms.put("type", type);
        IApi.getZuFangService().getcollect(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BDHouse>() {
                    @Override
                    public void onNext(BDHouse bdHouse) {
                        tvLoading.setVisibility(View.GONE);
                        // The paging totals are overwritten by every response; total_pagel is the
                        // one read back, by the scroll listener.
                        total = bdHouse.getMsg().getTotal();
                        current_pagel = bdHouse.getMsg().getCurrent_page();
                        total_pagel = bdHouse.getMsg().getTotal_page();
                        // An empty page still reaches notifyDataSetChanged below; the toast is its
                        // only extra effect.
                        if (bdHouse.getMsg().getData().size() == 0) {
                            showToast("没有数据");
                        }
                        for (int i = 0; i < bdHouse.getMsg().getData().size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            // The id is turned into text by string concatenation so that every map
                            // value is a String; the other fields are stored as their getters
                            // return them.
                            map.put("id", bdHouse.getMsg().getData().get(i).getId() + "");
                            map.put("title", bdHouse.getMsg().getData().get(i).getTitle());
                            map.put("imgurl", bdHouse.getMsg().getData().get(i).getImg_url());
                            map.put("size", bdHouse.getMsg().getData().get(i).getSize());
                            map.put("price", bdHouse.getMsg().getData().get(i).getPrice());
                            map.put("phone", bdHouse.getMsg().getData().get(i).getPhone());
                            map.put("date", bdHouse.getMsg().getData().get(i).getDate());
                            map.put("name", bdHouse.getMsg().getData().get(i).getName());
                            map.put("contact_url", bdHouse.getMsg().getData().get(i).getContact_url());
                            getbdsList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On failure nothing is added to the list and startNum keeps its current
                        // value.
                        tvLoading.setVisibility(View.GONE);
                        showToast("请求数据失败");
                    }
                });
    }

    /**
     * 取消房源收藏
     */
    public void deleteCollect(String id) {
        // Sends the row id with the stored token to delCollection; the list is reset and reloaded
        // only after a successful reply, and a failure leaves the shown rows as they are.
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService().delCollection(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                        // Paging restarts at 1 before page 1 is requested again, so later scroll
                        // loads continue from page 2.
                        startNum = 1;
                        getcollect(city_preferences.getString("token", ""), "1", type);
                        // The field is replaced with a new list rather than cleared; ListAdapter
                        // reads getbdsList on every call, so it follows the new list.
                        getbdsList = new ArrayList<Map<String, String>>();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * listview适配器
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both branches yield the list size, so an empty list gives zero rows.
            return getbdsList.size() > 0 ? getbdsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; the listeners here read getbdsList
            // directly by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Inflates a row layout only when the ListView offers no recycled view; a recycled
            // view carries its ViewHolder in its tag, so the findViewById lookups run once per row
            // view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.zf_collect_listview, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
                holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_title.setText(getbdsList.get(position).get("title"));
            holder.tv_size.setText("面积：" + getbdsList.get(position).get("size"));
            holder.tv_price.setText(getbdsList.get(position).get("price"));

            // A missing or empty "imgurl" loads the placeholder drawable instead of a network
            // image.
            if (getbdsList.get(position).get("imgurl") != null && !getbdsList.get(position).get("imgurl").equalsIgnoreCase("")) {
                ILFactory.getLoader().loadNet(holder.iv_show, getbdsList.get(position).get("imgurl"), null);
            } else {
                ILFactory.getLoader().loadResource(holder.iv_show, R.drawable.img_zhanshi, null);
            }
            // A new listener is set on each bind so that a recycled row's delete action uses the
            // position it now shows, not the one it was first bound to.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCollect(getbdsList.get(position).get("id"));
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that getView reaches them through the view's tag instead of
     * searching the layout again.
     */
    static class ViewHolder {
        public TextView tv_title;
        public ImageView iv_show;
        public TextView tv_delete;
        public TextView tv_place;
        public TextView tv_size;
        public TextView tv_price;
    }


    /**
     * 吐司
     */
    public void showToast(String text) {
        // The first call creates the Toast; later calls reuse it by swapping text and duration, so
        // a new message replaces the current one rather than waiting behind it.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 取消吐司显示
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels any visible status toast before closing, so it does not stay on screen after the
        // activity finishes.
        cancelToast();
        finish();
    }

}
