/*
 * Shows a paged, filterable list of listings of one type, fetched from the rental service for the
 * city saved in preferences. init reads the city and the intent extras, asks for the type and area
 * lists, then requests page 1 through getbds, which appends each reply's rows to getbdsList and
 * refreshes ListAdapter. Picking an area or a type in the two drop-down popups, or editing the
 * search text, resets the page to 1, swaps in a new empty list and requests again. Scrolling to
 * the bottom requests the next page until total_pagel is reached, and tapping a row that has a
 * size opens ZF_Showing with that row's fields.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.prilazo.tools.demo.model.AreasType;
import com.prilazo.tools.demo.model.BDHouse;
import com.prilazo.tools.demo.model.HouseBDType;
import com.prilazo.tools.demo.net.IApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All callbacks share this state: getbdsList holds the rows shown, startNum the last page
 * requested, and bdtypeid, areaid and keyword the current filters. Every request reads these
 * values at the moment it is sent.
 */
public class ZF_ChuShou extends XActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_hint)
    TextView TvHint;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_areas)
    TextView tv_areas;
    @BindView(R.id.tv_fangxing)
    TextView tv_fangxing;
    @BindView(R.id.ll_quyu)
    LinearLayout llQuyu;
    @BindView(R.id.ll_shoujia)
    LinearLayout llShoujia;
    @BindView(R.id.tv_loding)
    TextView tv_loding;
    @BindView(R.id.ll_editview)
    LinearLayout llEditview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.chushou_title_list)
    LinearLayout chushou_title_list;

    /**
     * The 1-based page last requested. Each new query resets it to 1, and the scroll listener
     * advances it before sending the request for that page.
     */
    private int startNum=1;
    /**
     * total_pagel is taken from each accepted reply and caps paging. It stays 0 until the first
     * reply arrives, so no next page can be requested before then.
     */
    int total,total_pagel;
    String current_pagel;
    /**
     * Sent as the request's type parameter on every page and filter change.
     */
    String type;
    /**
     * Used only to build the search hint.
     */
    String typename;
    /**
     * City id read from the cityinfo preferences. Both getareas and getbds send it, so it must be
     * set before either is called.
     */
    private String cityinfo;




    /**
     * Runs a new search on every edit. It uses the whole current text as the keyword, together
     * with whatever area and type filters are already chosen.
     */
    private TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Kept so afterTextChanged can check the length of the text as typed.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is captured before anything changes the text, so the trimming step
            // below can restore the cursor.
            editStart = etSearch.getSelectionStart();
            editEnd = etSearch.getSelectionEnd();
            keyword=s.toString();
            tv_loding.setText("数据加载中...");
            tv_loding.setVisibility(View.VISIBLE);
            // The list is swapped before the request is issued. getbds drops a reply whose list
            // is no longer the one shown, so rows of an earlier keyword never mix in.
            startNum = 1;
            //清空当前列表
            getbdsList = new ArrayList<Map<String, String>>();
            getbds(type, cityinfo, startNum + "", city_preferences.getString("token", ""),bdtypeid,areaid,keyword);
            // Notifying here shows the empty list at once. The rows of the new query only appear
            // once getbds's reply is accepted.
            adapter.notifyDataSetChanged();

            // Past 10 characters a toast is shown and the character before the cursor is removed.
            // setText then runs this watcher again, which issues a request for the shortened
            // keyword.
            if (temp.length() > 10) {
                Toast.makeText(ZF_ChuShou.this, "输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etSearch.setText(s);
                etSearch.setSelection(tempSelection);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.zf_chushou;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void init() {
        // Read first, because the getareas and getbds calls below both send it.
        cityinfo =getSharedPreferences("cityinfo", MODE_PRIVATE).getString("city_id", "");
        tv_loding.setText("数据加载中...");
        tv_loding.setVisibility(View.VISIBLE);
        // type and typename come from the launching intent, and typename fills the hint as
        // "搜索<typename>信息".
        type = getIntent().getStringExtra("type");
        typename = getIntent().getStringExtra("typename");
        TvHint.setHint("搜索"+typename+"信息");
        // The type and area lists load in parallel with page 1. Each drop-down stays inert until
        // its own list arrives, because its popup is only created in the reply.
        getbdtypes();
        getareas();
        // The adapter is set before the first request and before the watcher is added, because
        // both paths call adapter.notifyDataSetChanged.
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        getbds(type, cityinfo, startNum + "", city_preferences.getString("token", ""),bdtypeid,areaid,keyword);
        etSearch.addTextChangedListener(watcher);
        // The hint overlay hides while the field has focus. When focus leaves, it comes back only
        // if the field is empty, so typed text is never covered.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llEditview.setVisibility(View.GONE);
                } else {
                    if (etSearch.getText().length() == 0) {
                        llEditview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with a non-null size open the detail screen. position indexes
                // getbdsList directly because ListAdapter shows that list in order. The type extra
                // is always the fixed value "chushou".
                if(getbdsList.get(position).get("size")!=null){
                Intent intent = new Intent(getApplicationContext(), ZF_Showing.class);
                intent.putExtra("type", "chushou");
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


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView view, int scrollState) {
                                             switch (scrollState) {
                                                 case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                                     // Fires only when scrolling stops with the last row
                                                     // visible. Example: with total_pagel 3 and startNum
                                                     // 1, two such stops request pages 2 and 3, and a
                                                     // third stop only shows the "已经滑动到底部了" toast.
                                                     if(view.getLastVisiblePosition() == view.getCount()-1) {
                                                         if (startNum < total_pagel) {
                                                             // startNum advances before the reply comes back. A
                                                             // failed page is therefore skipped rather than
                                                             // retried on the next stop.
                                                             startNum = startNum + 1;
                                                             getbds(type, cityinfo, startNum + "", city_preferences.getString("token", ""), bdtypeid, areaid, keyword);
                                                             showToast("加载中...");
                                                         } else {
                                                             showToast("已经滑动到底部了");
                                                         }
                                                     }
                                                     break;
                                             }
                                         }

                                         @Override
                                         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                         }
                                     }

        );

    }
    /**
     * Back closes the screen. Each header opens its own drop-down, but only once that popup has
     * been built by its list request.
     */
    @OnClick({R.id.btn_back, R.id.ll_quyu, R.id.ll_shoujia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                cancelToast();
                finish();
                break;
            case R.id.ll_quyu:
                // The popup exists only once the area list has arrived.
                if (mSpinerPopWindow == null) {
                    break;
                }
                // The popup is resized to its header on every open, so it matches the header's
                // laid-out width.
                mSpinerPopWindow.setWidth(llQuyu.getWidth());
                mSpinerPopWindow.showAsDropDown(llQuyu);
                break;
            case R.id.ll_shoujia:
                if (mSpinerPopWindow2 == null) {
                    break;
                }
                mSpinerPopWindow2.setWidth(llShoujia.getWidth());
                mSpinerPopWindow2.showAsDropDown(llShoujia);
                break;
        }
    }


    /**
     * Rows for the current query, one map per listing keyed by field name. A new query replaces
     * this list instead of clearing it, and getbds compares replies against it by identity to drop
     * stale ones.
     */
    List<Map<String, String>> getbdsList = new ArrayList<Map<String, String>>();

    private ListAdapter adapter;

    /**
     * Reads getbdsList on every call. Swapping the list and notifying is therefore enough to
     * change what the ListView shows.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This is simply the list size; an empty list gives 0.
            return getbdsList.size() > 0 ? getbdsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map, so click handling indexes getbdsList
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row reuses the holder stored in its tag. Only a new row inflates the
            // layout and looks up its views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.zf_chushou_listview, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
                holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
                holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row's fields are rewritten on every call, so a recycled view never keeps text
            // from its previous position.
            holder.tv_title.setText(getbdsList.get(position).get("title"));
            holder.tv_size.setText("面积："+getbdsList.get(position).get("size"));
            holder.tv_price.setText(getbdsList.get(position).get("price"));
            // A missing or empty imgurl loads the bundled placeholder instead of a network image.
            // This also resets a recycled row's old picture.
            if(getbdsList.get(position).get("imgurl")!=null&&!getbdsList.get(position).get("imgurl").equalsIgnoreCase("")){
                ILFactory.getLoader().loadNet(
                        holder.iv_show,
                        getbdsList.get(position).get("imgurl"),
                        null);
            }else{
                ILFactory.getLoader().loadResource(
                        holder.iv_show,
                        R.drawable.img_zhanshi,
                        null);
            }
            return convertView;
        }
    }

    /**
     * One holder field shared by all getView calls. It is set and used within a single call on the
     * UI thread, so nothing carries over between rows.
     */
    private ViewHolder holder;
    static class ViewHolder {
        public TextView tv_title;
        public ImageView iv_show;
        public TextView tv_place;
        public TextView tv_size;
        public TextView tv_price;

    }

    /**
     * Builds the request from the arguments. bdtypeid, areaid and keyword are added only when
     * non-empty, so an empty value means that filter is not applied. They must not be null,
     * because equalsIgnoreCase is called on each.
     */
    public void getbds(String type,String cityid,String page,String token,String bdtypeid,String areaid,String keyword) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("type",type);
        parms.put("city_id", cityid);
        parms.put("page", page);
        parms.put("token", token);
        if(!bdtypeid.equalsIgnoreCase("")){
            parms.put("bd_type", bdtypeid);
        }
        if(!areaid.equalsIgnoreCase("")){
            parms.put("area_id", areaid);
        }
        if(!keyword.equalsIgnoreCase("")){
            parms.put("keywords", keyword);
        }
        // Captures the list that is current when the request is sent. Example: if a keyword edit
        // swaps getbdsList while page 1 of the old query is still in flight, that reply finds list
        // != getbdsList in onNext and adds nothing.
        final List<Map<String, String>> list = getbdsList;
        IApi.getZuFangService().getbds(parms)
                .compose(XApi.<BDHouse>getApiTransformer())
                .compose(XApi.<BDHouse>getScheduler())
                .subscribe(new ApiSubscriber<BDHouse>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failure only hides the loading label and shows a toast. The list and
                        // startNum are left as they are.
                        tv_loding.setVisibility(View.GONE);
                        Toast.makeText(context, "请求数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BDHouse bdHouse) {
                        // a reply to an earlier query, whose list was swapped since
                        if (list != getbdsList) {
                            return;
                        }
                        tv_loding.setVisibility(View.GONE);
                        // The paging totals are refreshed from every accepted reply, so
                        // total_pagel always matches the latest query.
                        total = bdHouse.getMsg().getTotal();
                        current_pagel =bdHouse.getMsg().getCurrent_page();
                        total_pagel=bdHouse.getMsg().getTotal_page();
                        // Rows are appended, never replaced, which is how later pages extend the
                        // list. Callers that want fresh results swap getbdsList before calling.
                        for (int i = 0; i < bdHouse.getMsg().getData().size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id",bdHouse.getMsg().getData().get(i).getId()+"");
                            map.put("title",bdHouse.getMsg().getData().get(i).getTitle());
                            map.put("imgurl",bdHouse.getMsg().getData().get(i).getImg_url());
                            map.put("size",bdHouse.getMsg().getData().get(i).getSize());
                            map.put("price",bdHouse.getMsg().getData().get(i).getPrice());
                            map.put("phone",bdHouse.getMsg().getData().get(i).getPhone());
                            map.put("date",bdHouse.getMsg().getData().get(i).getDate());
                            map.put("name",bdHouse.getMsg().getData().get(i).getName());
                            map.put("contact_url",bdHouse.getMsg().getData().get(i).getContact_url());
                            getbdsList.add(map);
                        }
                        // Rows are only ever added, so an empty list here means the current query
                        // has returned no rows at all.
                        if(getbdsList.size()==0){
                            showToast("暂无数据");
                        }
                        // Refreshes the ListView with the appended rows; the list is the one the
                        // adapter already reads.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Type rows keyed by id and name. getbdtypes fills it, and itemClickListener2 reads it by the
     * position clicked in the popup.
     */
    List<Map<String, String>> bdtypeList;
    /**
     * Sends only the saved token. On failure the type popup is never built, so tapping the type
     * header does nothing.
     */
    public void getbdtypes() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService().getbdtypes(parms)
                .compose(XApi.<HouseBDType>getApiTransformer())
                .compose(XApi.<HouseBDType>getScheduler())
                .subscribe(new ApiSubscriber<HouseBDType>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(HouseBDType response) {
                        bdtypeList = new ArrayList<Map<String, String>>();
                        // The popup is created around the still-empty list, and the loop below
                        // fills that same list. Its adapter reads the list on every call, so the
                        // rows are there when it opens.
                        mSpinerPopWindow2 = new SpinerPopWindow2<>(getApplicationContext(), bdtypeList, itemClickListener2);
                        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
                        for (int i = 0; i < response.getMsg().size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id",response.getMsg().get(i).getId()+"");
                            map.put("name",response.getMsg().get(i).getName().toString());
                            bdtypeList.add(map);
                        }
                    }
                });
    }


    /**
     * Area rows keyed by id, areaid, area and cityid. itemClickListener reads them by position.
     */
    List<Map<String, String>> getareasList;
    /**
     * Requests the areas of cityinfo, so init must set cityinfo before calling this. On failure
     * the area popup stays null and its header stays inert.
     */
    public void getareas() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("cityid", cityinfo);
        IApi.getZuFangService().getareas(parms)
                .compose(XApi.<AreasType>getApiTransformer())
                .compose(XApi.<AreasType>getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(AreasType response) {
                        getareasList = new ArrayList<Map<String, String>>();
                        // As with the type popup, the window wraps this list before it is filled,
                        // and a later reply replaces both the list and the popup.
                        mSpinerPopWindow = new SpinerPopWindow<>(getApplicationContext(), getareasList, itemClickListener);
                        mSpinerPopWindow.setOnDismissListener(dismissListener);
                        for (int i = 0; i < response.getMsg().size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id",response.getMsg().get(i).getId()+"");
                            map.put("areaid",response.getMsg().get(i).getAreaid());
                            map.put("area",response.getMsg().get(i).getArea().toString());
                            map.put("cityid",response.getMsg().get(i).getCityid().toString());
                            getareasList.add(map);
                        }
                    }
                });
    }


    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        public void onDismiss() {
        }
    };

    //选择地区
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * position indexes getareasList because that is the list the area popup shows. The area label
     * shows the chosen name, while the request sends its areaid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mSpinerPopWindow.dismiss();
            tv_areas.setText(getareasList.get(position).get("area"));
            // Changing the area keeps the chosen type and keyword, and re-requests from page 1.
            areaid=getareasList.get(position).get("areaid");
            tv_loding.setText("数据加载中...");
            tv_loding.setVisibility(View.VISIBLE);
            startNum = 1;
            //清空当前列表
            getbdsList = new ArrayList<Map<String, String>>();
            //加载列表
            getbds(type, cityinfo, startNum + "", city_preferences.getString("token", ""),bdtypeid,areaid,keyword);
            adapter.notifyDataSetChanged();
        }
    };

    //选择类型
    private PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {

        public void onDismiss() {
        }
    };
    private SpinerPopWindow2<String> mSpinerPopWindow2;
    /**
     * Same reset as the area picker, but it sets the type filter from the row's id. The current
     * area and keyword stay in effect.
     */
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mSpinerPopWindow2.dismiss();
            tv_fangxing.setText(bdtypeList.get(position).get("name"));
            bdtypeid=bdtypeList.get(position).get("id");
            tv_loding.setText("数据加载中...");
            tv_loding.setVisibility(View.VISIBLE);
            startNum = 1;
            //清空当前列表
            getbdsList = new ArrayList<Map<String, String>>();
            //加载列表
            getbds(type, cityinfo, startNum + "", city_preferences.getString("token", ""),bdtypeid,areaid,keyword);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Drop-down window listing each row's "area" value. Clicks go to the listener given by the
     * caller, which also receives the row position.
     */
    public class SpinerPopWindow<T> extends PopupWindow {
        private List<Map<String, String>> list;
        private MyAdapter mAdapter;
        private ListView mListView;
        private LayoutInflater inflater;

        public SpinerPopWindow(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);
            inflater = LayoutInflater.from(context);
            this.list = list;
            init(clickListener);
        }

        /**
         * Focusable, so the window takes touch and key input while it is open. The fully
         * transparent ColorDrawable lets the inflated layout's own background show through.
         */
        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout, null);
            setContentView(view);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            mListView = (ListView) view.findViewById(R.id.listview);
            // The adapter keeps a reference to the caller's list, so rows the caller adds later
            // show up the next time the list is drawn.
            mListView.setAdapter(mAdapter = new MyAdapter());
            mListView.setOnItemClickListener(clickListener);
        }

        private class MyAdapter extends BaseAdapter {

            public int getCount() {
                return list.size();
            }

            public Object getItem(int position) {
                return list.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            /**
             * Recycles rows through the tag holder, as the main list does, and shows only the
             * "area" field.
             */
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout, null);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(list.get(position).get("area"));
                return convertView;
            }
        }

        private class ViewHolder {
            private TextView tvName;
        }
    }
    /**
     * Same drop-down as SpinerPopWindow, but it uses the second pair of layouts and shows each
     * row's "name" value, which the type list provides.
     */
    public class SpinerPopWindow2<T> extends PopupWindow {
        private List<Map<String, String>> list;
        private MyAdapter2 mAdapter;
        private ListView mListView;
        private LayoutInflater inflater;

        public SpinerPopWindow2(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);
            inflater = LayoutInflater.from(context);
            this.list = list;
            init(clickListener);
        }

        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout2, null);
            setContentView(view);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            mListView = (ListView) view.findViewById(R.id.listview);
            mListView.setAdapter(mAdapter = new MyAdapter2());
            mListView.setOnItemClickListener(clickListener);
        }

        private class MyAdapter2 extends BaseAdapter {

            public int getCount() {
                return list.size();
            }

            public Object getItem(int position) {
                return list.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            /**
             * Recycles rows through the tag holder and shows only the "name" field.
             */
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout2, null);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(list.get(position).get("name"));
                return convertView;
            }
        }

        private class ViewHolder {
            private TextView tvName;
        }
    }

    /**
     * The current filters; an empty string means no filter. getbds calls equalsIgnoreCase on each
     * of them, which is why they start as empty strings and not null.
     */
    private String bdtypeid="";
    private String areaid="";
    private String keyword="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the onViewClicked handler to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * A single Toast is reused, so a new message replaces the one on screen instead of queueing
     * behind it. Example: "加载中..." followed quickly by "已经滑动到底部了" shows only the latter.
     */
    Toast mToast;
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Hides the shared toast, if one was ever made, so it does not stay visible after this screen
     * closes.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Back behaves like the back button in the header: it cancels the shared toast, then finishes.
     */
    @Override
    public void onBackPressed() {
        cancelToast();
        finish();
    }
}
