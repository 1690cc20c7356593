/*
 * Shows a paged, filterable list of entries fetched through IApi.getZuFangService().showbds, lets
 * the user open one in ZF_Showing_Book or delete it, and narrows the list by area, bd type, type
 * and a search keyword. At start, three lookup requests each build one dropdown popup when they
 * succeed. Choosing a popup item, editing the search text or deleting an entry resets startNum to
 * 1, replaces getbdsList with a new empty list and calls getbds again. getbds appends a reply's
 * rows only if getbdsList is still the list it captured, so replies to earlier queries are
 * dropped. Scrolling to the end while idle requests the next page until total_pagel is reached.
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
import com.prilazo.tools.demo.model.BookHouse;
import com.prilazo.tools.demo.model.HouseBDType;
import com.prilazo.tools.demo.model.HouseType;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.MainDiaLogPopupwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single activity holding the list state, the filter values and the three popup classes; all views
 * come from the zf_myhousebook layout through ButterKnife.
 */
public class ZF_MyHouseBook extends XActivity {
    @BindView(R.id.tv_hint)
    TextView TvHint;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_loding)
    TextView tvLoading;
    @BindView(R.id.ll_quyu)
    LinearLayout llQuyu;
    @BindView(R.id.ll_shoujia)
    LinearLayout llShoujia;
    @BindView(R.id.chushou_title_list)
    LinearLayout chushou_title_list;
    @BindView(R.id.tv_areas)
    TextView tv_areas;
    @BindView(R.id.tv_fangxing)
    TextView tv_fangxing;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_editview)
    LinearLayout llEditview;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Set from every reply getbds accepts; of the three paging fields, only total_pagel is read in
     * the shown code, by the scroll listener.
     */
    int total;
    String current_pagel;
    int total_pagel;
    /**
     * Type filter sent with every getbds call, "3" until a type is picked in the third popup,
     * which stores that row's "id" here.
     */
    String type="3";

    /**
     * City id read from the "cityinfo" preferences in init, empty if never saved; sent as
     * "city_id" to showbds and as "cityid" to getareas.
     */
    private String cityinfo;
    /**
     * One Toast is kept and reused by showToast and cancelToast, so a new message replaces the
     * shown one instead of queuing behind it.
     */
    Toast mToast;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
    /**
     * 1-based number of the last page requested; the scroll listener raises it and every new query
     * sets it back to 1.
     */
    private int startNum = 1;
    /**
     * Sets up the screen and starts four requests at once; their replies can arrive in any order.
     */
    private void init() {
        // cityinfo must be read before getareas and getbds, which send it.
        cityinfo=getSharedPreferences("cityinfo",MODE_PRIVATE).getString("city_id","");

        tvLoading.setText("数据加载中...");
        tvLoading.setVisibility(View.VISIBLE);
        TvHint.setText("搜索笔记信息");
        gettypes();
        getbdtypes();
        getareas();
        // The adapter must exist before any getbds reply, because onNext calls
        // adapter.notifyDataSetChanged.
        adapter=new ListAdapter();
        listview.setAdapter(adapter);
        // First page with the initial filters: type "3", and empty bdtypeid, areaid and keyword,
        // which getbds leaves out of the request.
        getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
        // The watcher is added after the first request, so it doesn't fire for that one; every
        // later edit issues its own page-1 query.
        etSearch.addTextChangedListener(watcher);
        // llEditview is hidden while the field has focus and shown again on blur only if nothing
        // was typed.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    llEditview.setVisibility(View.GONE);
                }else{
                    if(etSearch.getText().length()==0){
                        llEditview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Passes the tapped row's stored strings to ZF_Showing_Book; position indexes getbdsList
        // directly, since getItem returns only the position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every row built by getbds stores size as a string, so this holds for all of
                    // those rows.
                    if(getbdsList.get(position).get("size")!=null){
                        Intent intent=new Intent(getApplicationContext(),ZF_Showing_Book.class);
                        intent.putExtra("type","housebook");
                        intent.putExtra("id",getbdsList.get(position).get("id"));
                        intent.putExtra("title",getbdsList.get(position).get("title"));
                        // The detail screen gets the size with the "m²" unit already appended,
                        // e.g. "85" becomes "85m²".
                        intent.putExtra("size",getbdsList.get(position).get("size")+"m²");
                        intent.putExtra("price",getbdsList.get(position).get("price"));
                        intent.putExtra("phone",getbdsList.get(position).get("phone"));
                        intent.putExtra("name",getbdsList.get(position).get("name"));
                        intent.putExtra("date",getbdsList.get(position).get("date"));
                        intent.putExtra("descrip",getbdsList.get(position).get("descrip"));
                        // The image URL is passed under the key "contact_url", not "imgurl".
                        intent.putExtra("contact_url",getbdsList.get(position).get("imgurl"));

                        // The stored values are already strings; the concatenation turns a key
                        // missing from the map into the text "null".
                        intent.putExtra("ftype",""+getbdsList.get(position).get("ftype"));
                        intent.putExtra("towards",""+getbdsList.get(position).get("towards"));
                        intent.putExtra("btype",""+getbdsList.get(position).get("btype"));
                        intent.putExtra("status",""+getbdsList.get(position).get("status"));
                        intent.putExtra("ownership",""+getbdsList.get(position).get("ownership"));
                        intent.putExtra("zhuangxiu",""+getbdsList.get(position).get("zhuangxiu"));
                        intent.putExtra("yongjin",""+getbdsList.get(position).get("yongjin"));
                        intent.putExtra("jiaju",""+getbdsList.get(position).get("jiaju"));
                        intent.putExtra("jiadian",""+getbdsList.get(position).get("jiadian"));
                        intent.putExtra("kanfang",""+getbdsList.get(position).get("kanfang"));
                        intent.putExtra("genjin",""+getbdsList.get(position).get("genjin"));
                        intent.putExtra("address",""+getbdsList.get(position).get("address"));
                        startActivity(intent);
                    }

            }
        });
        // Paging trigger: a new page is requested only once scrolling stops with the last row
        // visible.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            //获取数据
                            if(startNum< total_pagel){
                                startNum++;
                                // The filter values are read from the fields when the scroll
                                // stops, so the next page uses the same filters as page 1.
                                getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
                                showToast("加载中...");
                            }else{
                                showToast("已经滑动到底部了");
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_myhousebook;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; init reads
        // those fields.
        ButterKnife.bind(this);
    }
    /**
     * Each popup stays null until its lookup request succeeds, and the click handler checks for
     * that.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    private SpinerPopWindow2<String> mSpinerPopWindow2;
    private SpinerPopWindow3<String> mSpinerPopWindow3;
    /**
     * Each change to the search text starts a new page-1 query and caps the text at 10 characters.
     */
    private TextWatcher watcher=new TextWatcher() {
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
            // Keeps the latest text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caches the selection before any deletion, so the cursor can be put back after
            // trimming.
            editStart = etSearch.getSelectionStart();
            editEnd = etSearch.getSelectionEnd();
            keyword=s.toString();
            startNum=1;
            // Replacing the list drops rows added earlier; getbds then drops any reply to a request
            // made for an earlier list, so only this keyword's rows are shown.
            getbdsList=new ArrayList<>();
            getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
            // Empties the shown list at once; rows return when the new reply is appended.
            adapter.notifyDataSetChanged();
            // Example: typing an 11th character at the end gives editStart 11, so delete(10, 11)
            // leaves 10 characters. setText then runs this watcher again with the 10-character
            // keyword, which replaces getbdsList, so the reply for the 11-character query is
            // dropped.
            if (temp.length() > 10) {
                Toast.makeText(ZF_MyHouseBook.this, "输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etSearch.setText(s);
                etSearch.setSelection(tempSelection);
            }
        }

    };
    private ListAdapter adapter;
    /**
     * Each popup exists only after its lookup request has succeeded; it is created inside that
     * request's onNext. A header tapped before then does nothing.
     */
    @OnClick({R.id.btn_back, R.id.ll_quyu,R.id.ll_shoujia,R.id.ll_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The shared toast is cancelled first so it doesn't stay on screen after the
                // activity closes.
                cancelToast();
                finish();
                break;
            case R.id.ll_quyu:
                if(mSpinerPopWindow==null)
                    break;
                // The popup is given its header's width so the dropdown lines up under it; the
                // popup itself starts at WRAP_CONTENT.
                mSpinerPopWindow.setWidth(llQuyu.getWidth());
                mSpinerPopWindow.showAsDropDown(llQuyu);

                break;
            case R.id.ll_shoujia:
                if(mSpinerPopWindow2==null)
                    break;
                mSpinerPopWindow2.setWidth(llShoujia.getWidth());
                mSpinerPopWindow2.showAsDropDown(llShoujia);
                break;
            case R.id.ll_type:
                if(mSpinerPopWindow3==null)
                    break;
                mSpinerPopWindow3.setWidth(llType.getWidth());
                mSpinerPopWindow3.showAsDropDown(llType);
            break;
        }
    }

    /**
     * Deletes the entry with this id, then clears the list and reloads page 1 with the current
     * filters.
     */
    public void deleteCollect(String id){
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("token", city_preferences.getString("token", ""));
        // Sends the id and the token to delbds; the list on screen changes only when the reply
        // arrives.
        IApi.getZuFangService().delbds(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode response) {
                        Toast.makeText(context,"成功",Toast.LENGTH_SHORT).show();
                        // A new list rather than clear(), so getbds can tell that any reply still
                        // pending belongs to the old list.
                        getbdsList=new ArrayList<>();
                        startNum=1;
                        getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On failure the list and the page number stay as they were.
                        Toast.makeText(context,"失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rows of the current query, one String map per entry, filled page by page. Which object this
     * field holds marks the current query: every reset assigns a new list, and getbds compares
     * against it.
     */
    List<Map<String, String>> getbdsList=new ArrayList<>();
    /**
     * Requests one page and appends its rows to getbdsList, unless getbdsList was replaced before
     * the reply arrives. bdtypeid, areaid and keyword must be non-null: an empty string means no
     * filter and leaves that key out of the request.
     */
    public void getbds(String type, String cityid, String page, String token, String bdtypeid, String areaid, String keyword){

        Map<String, Object> parms = new HashMap<>();
        // The page is sent as a string, e.g. startNum 2 becomes "2".
        parms.put("type", type);
        parms.put("city_id", cityid);
        parms.put("page", page);
        parms.put("token", token);
        // A filter is added to the request only when it is non-empty; a null value would throw
        // here.
        if(!bdtypeid.equalsIgnoreCase(""))
            parms.put("bd_type", bdtypeid);
        if(!areaid.equalsIgnoreCase(""))
            parms.put("area_id", areaid);
        if(!keyword.equalsIgnoreCase(""))
            parms.put("keywords",keyword);

        // Captures the list this request belongs to; onNext compares it with the field when the
        // reply arrives.
        final List<Map<String, String>> list=getbdsList;
        IApi.getZuFangService().showbds(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BookHouse>() {



                    @Override
                    public void onNext(BookHouse bdHouse) {
                        // a reply to an earlier query, whose list was replaced since
                        if(list!=getbdsList)
                            return;
                        tvLoading.setVisibility(View.GONE);
                        // The paging counters come from the latest accepted reply, so total_pagel
                        // follows the current filters.
                        total=bdHouse.getMsg().getTotal();
                        current_pagel=bdHouse.getMsg().getCurrent_page();
                        total_pagel=bdHouse.getMsg().getTotal_page();
                        // Each item is flattened into a String map; the "" prefix turns a null
                        // field into the text "null", which getView checks for descrip and imgurl.
                        for(int i=0;i<bdHouse.getMsg().getData().size();i++){
                            Map<String, String> map=new HashMap<String,String>();
                            map.put("id",""+bdHouse.getMsg().getData().get(i).getId());
                            map.put("title",""+bdHouse.getMsg().getData().get(i).getTitle());
                            map.put("imgurl",""+bdHouse.getMsg().getData().get(i).getImg_url());
                            map.put("size",""+bdHouse.getMsg().getData().get(i).getSize());
                            map.put("price",""+bdHouse.getMsg().getData().get(i).getPrice());
                            map.put("phone",""+bdHouse.getMsg().getData().get(i).getPhone());
                            map.put("date",""+bdHouse.getMsg().getData().get(i).getDate());
                            map.put("name",""+bdHouse.getMsg().getData().get(i).getName());
                            map.put("descrip",""+bdHouse.getMsg().getData().get(i).getDescrip());

                            map.put("ftype",""+bdHouse.getMsg().getData().get(i).getFtype());
                            map.put("towards",""+bdHouse.getMsg().getData().get(i).getTowards());
                            map.put("btype",""+bdHouse.getMsg().getData().get(i).getBtype());
                            map.put("status",""+bdHouse.getMsg().getData().get(i).getStatus());
                            map.put("ownership",""+bdHouse.getMsg().getData().get(i).getOwnership());
                            map.put("zhuangxiu",""+bdHouse.getMsg().getData().get(i).getZhuangxiu());
                            map.put("yongjin",""+bdHouse.getMsg().getData().get(i).getYongjin());
                            map.put("jiaju",""+bdHouse.getMsg().getData().get(i).getJiaju());
                            map.put("jiadian",""+bdHouse.getMsg().getData().get(i).getJiadian());
                            map.put("kanfang",""+bdHouse.getMsg().getData().get(i).getKanfang());
                            map.put("genjin",""+bdHouse.getMsg().getData().get(i).getGenjin());
                            map.put("address",""+bdHouse.getMsg().getData().get(i).getAddress());
                            getbdsList.add(map);
                        }
                        // The list is empty here only if no page of this query returned rows, so
                        // the toast appears only after an empty page 1.
                        if(getbdsList.size()==0)
                            showToast("暂无数据");
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Hides the loading text on failure too; getbdsList keeps whatever rows it
                        // already had.
                        tvLoading.setVisibility(View.GONE);
                        Toast.makeText(context,"请求数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * id/name rows for the bd type popup, created only when getbdtypes succeeds.
     */
    List<Map<String, String>> bdtypeList;
    public void getbdtypes(){
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));

        IApi.getZuFangService().getbdtypes(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HouseBDType>() {


                    @Override
                    public void onNext(HouseBDType response) {

                        bdtypeList=new ArrayList<>();
                        // SpinerPopWindow2 stores this same list object, so the rows added below
                        // appear in the popup.
                        mSpinerPopWindow2=new SpinerPopWindow2<String>(getApplicationContext(),bdtypeList, itemClickListener2);
                        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
                        for(int i=0;i<response.getMsg().size();i++){
                            Map<String, String> map=new HashMap<String,String>();
                            map.put("id",""+response.getMsg().get(i).getId());
                            map.put("name",""+response.getMsg().get(i).getName().toString());
                            bdtypeList.add(map);
                        }

                    }

                    // On failure mSpinerPopWindow2 stays null and tapping its header does nothing.
                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    /**
     * id/name rows for the type popup; a chosen row's id becomes the type sent to showbds.
     */
    List<Map<String, String>> typeList;
    public void gettypes(){
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));

        IApi.getZuFangService().gettypes(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HouseType>() {


                    @Override
                    public void onNext(HouseType response) {

                        typeList=new ArrayList<>();
                        // Built on the empty list, then filled below; SpinerPopWindow3 reads the
                        // same list object when shown.
                        mSpinerPopWindow3=new SpinerPopWindow3<String>(getApplicationContext(),typeList, itemClickListener3);
                        mSpinerPopWindow3.setOnDismissListener(dismissListener3);
                        for(int i=0;i<response.getMsg().size();i++){
                            Map<String, String> map=new HashMap<String,String>();
                            map.put("id",""+response.getMsg().get(i).getId());
                            map.put("name",""+response.getMsg().get(i).getName().toString());
                            typeList.add(map);
                        }

                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    List<Map<String, String>> getareasList;
    /**
     * Loads the areas for cityinfo; if this request fails, the area popup is never created.
     */
    public void getareas(){
        Map<String, Object> parms = new HashMap<>();
        parms.put("cityid", cityinfo);

        IApi.getZuFangService().getareas(parms)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {



                    @Override
                    public void onNext(AreasType response) {


                        getareasList=new ArrayList<>();
                        mSpinerPopWindow=new SpinerPopWindow<String>(getApplicationContext(),getareasList, itemClickListener);
                        mSpinerPopWindow.setOnDismissListener(dismissListener);
                        for(int i=0;i<response.getMsg().size();i++){
                            Map<String, String> map=new HashMap<String,String>();
                            map.put("id",""+response.getMsg().get(i).getId());
                            // The area filter uses "areaid", stored without the "" prefix, while
                            // the popup shows "area".
                            map.put("areaid",response.getMsg().get(i).getAreaid());
                            map.put("area",""+response.getMsg().get(i).getArea().toString());
                            map.put("cityid",""+response.getMsg().get(i).getCityid().toString());
                            getareasList.add(map);
                        }

                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    /**
     * Caches a list row's views in its tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView tv_title;
        public TextView tv_descrip;
        public TextView tv_place;
        public TextView tv_price;
        public TextView tv_size;
        public TextView tv_delete;
        public ImageView iv_show;

    }

    /**
     * Shared by all getView calls and reassigned on each one; the delete listener uses the
     * captured position, not this field.
     */
    private ZF_MyHouseBook.ViewHolder holder;
    /**
     * Renders getbdsList, read on each call, so after the field is replaced it shows the new,
     * empty list until rows are appended.
     */
    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Equal to getbdsList.size().
            return getbdsList.size()>0?getbdsList.size():0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; callers read getbdsList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                holder=new ViewHolder();
                // The row is inflated without a parent.
                convertView=getLayoutInflater().inflate(R.layout.zf_myhouse_listview, null);
                holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                holder.iv_show=(ImageView)convertView.findViewById(R.id.iv_show);
                holder.tv_descrip=(TextView)convertView.findViewById(R.id.tv_descrip);
                holder.tv_place=(TextView)convertView.findViewById(R.id.tv_place);
                holder.tv_size=(TextView)convertView.findViewById(R.id.tv_size);
                holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
                holder.tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);

                convertView.setTag(holder);
            }else{
                holder=(ZF_MyHouseBook.ViewHolder)convertView.getTag();
            }

            holder.tv_title.setText(getbdsList.get(position).get("title"));
            holder.tv_size.setText("面积："+getbdsList.get(position).get("size")+"m²");
            // A missing description, stored by getbds as the text "null", is shown blank.
            if(getbdsList.get(position).get("descrip").equalsIgnoreCase("null")){
                holder.tv_descrip.setText("");
            }else{
                holder.tv_descrip.setText(getbdsList.get(position).get("descrip"));
            }
            // Price is shown as stored, with no unit added.
            holder.tv_price.setText(getbdsList.get(position).get("price"));
            // An empty URL, or a missing one stored as "null", falls back to the bundled placeholder.
            if(!getbdsList.get(position).get("imgurl").equalsIgnoreCase("")&&!getbdsList.get(position).get("imgurl").equalsIgnoreCase("null")){
                ILFactory.getLoader().loadNet(holder.iv_show, getbdsList.get(position).get("imgurl"),null);

            }else{
                ILFactory.getLoader().loadResource(holder.iv_show, R.drawable.img_zhanshi,null);
            }
            // A new listener is set on every bind because rows are recycled; the captured position
            // is looked up in getbdsList only when tapped.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCollect(getbdsList.get(position).get("id"));
                    // deleteCollect is asynchronous, so this refresh shows the same rows; the list
                    // changes only in its onNext.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }
    /**
     * Attached to the area popup; closing any of the three popups runs a listener that does
     * nothing.
     */
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    private PopupWindow.OnDismissListener dismissListener2=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    private PopupWindow.OnDismissListener dismissListener3=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    private MainDiaLogPopupwindow dialog;
    /**
     * Area selection: position indexes getareasList, the same list object the area popup displays.
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            tv_areas.setText(getareasList.get(position).get("area"));
            areaid=getareasList.get(position).get("areaid");
            tvLoading.setText("数据加载中...");
            tvLoading.setVisibility(View.VISIBLE);
            // A filter change starts again at page 1.
            startNum=1;
            getbdsList=new ArrayList<>();
            getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * bd type selection: the chosen row's "id" becomes bdtypeid, sent as "bd_type".
     */
    private AdapterView.OnItemClickListener itemClickListener2=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            tv_fangxing.setText(bdtypeList.get(position).get("name"));
            bdtypeid=bdtypeList.get(position).get("id");
            tvLoading.setText("数据加载中...");
            tvLoading.setVisibility(View.VISIBLE);
            startNum=1;
            getbdsList=new ArrayList<>();
            getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Type selection: replaces the default "3" with the chosen row's id.
     */
    private AdapterView.OnItemClickListener itemClickListener3=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow3.dismiss();
            tv_type.setText(typeList.get(position).get("name"));
            type=typeList.get(position).get("id");
            tvLoading.setText("数据加载中...");
            tvLoading.setVisibility(View.VISIBLE);
            startNum=1;
            getbdsList=new ArrayList<>();
            getbds(type,cityinfo,""+startNum,city_preferences.getString("token",""),bdtypeid,areaid,keyword);
            adapter.notifyDataSetChanged();

        }
    };
    /**
     * Dropdown that lists the "area" value of each row of the caller's list, and passes item
     * clicks to the listener given at construction.
     */
    public class SpinerPopWindow<T> extends PopupWindow {
        private LayoutInflater inflater;
        private ListView mListView;
        private List<Map<String, String>> list;
        private MyAdapter mAdapter;

        public SpinerPopWindow(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);

            inflater = LayoutInflater.from(context);
            // The list is stored, not copied, so rows the caller adds later are shown.
            this.list = list;

            init(clickListener);
        }
        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout,
                    null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, with a background drawable set, so touches outside the popup dismiss it.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            mListView = (ListView) view.findViewById(R.id.listview);
            mAdapter = new MyAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(clickListener);
        }
        private class ViewHolder {
            private TextView tvName;
        }
        /**
         * Reads list at display time, so it covers rows added after the popup was built.
         */
        private class MyAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Object getItem(int position) {
                return list.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout,
                            null);
                    holder.tvName = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(list.get(position).get("area"));
                return convertView;
            }
        }
    }
    /**
     * Same dropdown as SpinerPopWindow, but with the "...2" layouts and showing each row's "name".
     */
    public class SpinerPopWindow2<T> extends PopupWindow {
        private LayoutInflater inflater;
        private ListView mListView;
        private List<Map<String, String>> list;
        private MyAdapter2 mAdapter;

        public SpinerPopWindow2(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);

            inflater = LayoutInflater.from(context);
            this.list = list;

            init(clickListener);
        }
        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout2,
                    null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            mListView = (ListView) view.findViewById(R.id.listview);
            mAdapter = new MyAdapter2();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(clickListener);
        }
        private class ViewHolder {
            private TextView tvName;
        }
        private class MyAdapter2 extends BaseAdapter {
            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Object getItem(int position) {
                return list.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout2,
                            null);
                    holder.tvName = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(list.get(position).get("name"));
                return convertView;
            }
        }
    }
    /**
     * Same dropdown as SpinerPopWindow2, using the "...3" layouts; it serves the type filter.
     */
    public class SpinerPopWindow3<T> extends PopupWindow {
        private LayoutInflater inflater;
        private ListView mListView;
        private List<Map<String, String>> list;
        private MyAdapter3 mAdapter;

        public SpinerPopWindow3(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);

            inflater = LayoutInflater.from(context);
            this.list = list;

            init(clickListener);
        }
        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout3,
                    null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);
            mListView = (ListView) view.findViewById(R.id.listview);
            mAdapter = new MyAdapter3();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(clickListener);
        }
        private class ViewHolder {
            private TextView tvName;
        }
        private class MyAdapter3 extends BaseAdapter {
            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Object getItem(int position) {
                return list.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout3,
                            null);
                    holder.tvName = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(list.get(position).get("name"));
                return convertView;
            }
        }
    }
    /**
     * Filters used by getbds; an empty string means no filter, and each must stay non-null because
     * getbds calls equalsIgnoreCase on it.
     */
    private String bdtypeid="";
    private String areaid="";
    private String keyword="";
    /**
     * Reuses mToast when it exists, so rapid messages such as "加载中..." replace each other instead
     * of stacking.
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
    // 取消Toast
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
    @Override
    public void onBackPressed() {
        cancelToast();
        finish();
    }
}
