/*
 * Shows the first page of entries returned for the stored token. initData attaches ListAdapter to
 * the list view and then calls getList, which posts the token with page 1 to the showmulti
 * service. On a reply with code 1, each item's jstext JSON is flattened into a string map, the
 * maps are collected in getbdsList, and the adapter is told to redraw. ListAdapter reads the
 * getbdsList field directly, so replacing that field and notifying is what refreshes the rows. The
 * activity-level holder field carries each row's views within a single getView call. The static
 * helpers decode and objToJsonString work only on their arguments and touch no activity state.
 */
package com.prilazo.tools.demo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.imageloader.ILFactory;
import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.ReleaseList;
import com.prilazo.tools.demo.net.IApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZF_ReleaseList extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.listview)
    ListView listview;
    private ListAdapter adapter;
    /**
     * Rows drawn by ListAdapter, one map per item keyed by the jstext field names plus status;
     * getList swaps in a new list on each successful reply rather than clearing this one.
     */
    ArrayList<Map<String, String>> getbdsList = new ArrayList<Map<String, String>>();
    /**
     * Paging values copied from the last reply with code 1; current_pagel keeps the page number as
     * the text the service returned.
     */
    String current_pagel;
    int total;
    int last_page;
    int total_pagel;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must be set before getList runs, because the asynchronous reply calls
        // adapter.notifyDataSetChanged and would hit a null adapter otherwise.
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        getList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_releaselist;
    }

    @Override
    public Object newP() {
        // No presenter is created; getList calls the network service itself.
        return null;
    }

    /**
     * Requests one page of entries and rebuilds getbdsList from the reply; nothing is shown when
     * the request fails or the reply's code is not 1.
     */
    public void getList() {
        final Map<String, Object> parms = new HashMap<String, Object>();
        // Token is read from city_preferences under the key token, falling back to an empty string
        // when none is saved.
        parms.put("token", city_preferences.getString("token",""));
        // The page is fixed at 1, so only the first page is ever requested.
        parms.put("page", "1");
        IApi.getZuFangService().showmulti(parms)
                .compose(XApi.<ReleaseList>getApiTransformer())
                .compose(XApi.<ReleaseList>getScheduler())
                .subscribe(new ApiSubscriber<ReleaseList>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(ReleaseList releaseList) {
                        // Any other code leaves the current rows and paging fields unchanged.
                        if (releaseList.getCode() == 1) {
                            current_pagel = releaseList.getMsg().getCurrent_page();
                            total = releaseList.getMsg().getTotal();
                            last_page = releaseList.getMsg().getLast_page();
                            total_pagel = releaseList.getMsg().getTotal_page();
                            // The field is replaced before the loop, so if every item fails to
                            // parse, the list ends up empty after the notify below.
                            getbdsList = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < releaseList.getMsg().getData().size(); i++) {
                                // Appending an empty string turns a null value into the text null
                                // instead of throwing.
                                String id = releaseList.getMsg().getData().get(i).getId() + "";
                                String auther = releaseList.getMsg().getData().get(i).getAuther() + "";
                                releaseList.getMsg().getData().get(i).getUnid();
                                String fw = releaseList.getMsg().getData().get(i).getFw() + "";
                                String status = releaseList.getMsg().getData().get(i).getStatus() + "";
                                String jstext = releaseList.getMsg().getData().get(i).getJstext();
                                // Each getString throws JSONException when its key is absent, so
                                // an item lacking any of these 33 keys, including image, which is
                                // not stored, is skipped whole. A JSON null value comes back from
                                // Android's org.json as the text null, which getView tests for.
                                try {
                                    JSONObject jsonObject = new JSONObject(jstext);
                                    String xiaoqu = jsonObject.getString("xiaoqu");
                                    String quyu = jsonObject.getString("quyu");
                                    String ziquyu = jsonObject.getString("ziquyu");
                                    String dizhi = jsonObject.getString("dizhi");
                                    String x_id = jsonObject.getString("x_id");
                                    String huxingshi = jsonObject.getString("huxingshi");
                                    String huxingting = jsonObject.getString("huxingting");
                                    String huxingwei = jsonObject.getString("huxingwei");
                                    String mianji = jsonObject.getString("mianji");
                                    String chaoxiang = jsonObject.getString("chaoxiang");
                                    String chaoxiang_cn = jsonObject.getString("chaoxiang_cn");
                                    String zhuangxiu = jsonObject.getString("zhuangxiu");
                                    String zhuangxiu_cn = jsonObject.getString("zhuangxiu_cn");
                                    String jiegou = jsonObject.getString("jiegou");
                                    String jiegou_cn = jsonObject.getString("jiegou_cn");
                                    String leixing = jsonObject.getString("leixing");
                                    String leixing_cn = jsonObject.getString("leixing_cn");
                                    String chanquan = jsonObject.getString("chanquan");
                                    String chanquan_cn = jsonObject.getString("chanquan_cn");
                                    String shixian = jsonObject.getString("shixian");
                                    String niandai = jsonObject.getString("niandai");
                                    String nianxian = jsonObject.getString("nianxian");
                                    String weiyi = jsonObject.getString("weiyi");
                                    String shoujia = jsonObject.getString("shoujia");
                                    String biaoti = jsonObject.getString("biaoti");
                                    String miaoshu = jsonObject.getString("miaoshu");
                                    String shenfen = jsonObject.getString("shenfen");
                                    String dianhua = jsonObject.getString("dianhua");
                                    String lianxiren = jsonObject.getString("lianxiren");
                                    String guid = jsonObject.getString("guid");
                                    String user = jsonObject.getString("user");
                                    String city = jsonObject.getString("city");
                                    String image = jsonObject.getString("image");
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("xiaoqu", xiaoqu);
                                    map.put("quyu", quyu);
                                    map.put("ziquyu", ziquyu);
                                    map.put("dizhi", dizhi);
                                    map.put("x_id", x_id);
                                    map.put("huxingshi", huxingshi);
                                    map.put("huxingting", huxingting);
                                    map.put("huxingwei", huxingwei);
                                    map.put("mianji", mianji);
                                    map.put("chaoxiang", chaoxiang);
                                    map.put("chaoxiang_cn", chaoxiang_cn);
                                    map.put("zhuangxiu", zhuangxiu);
                                    map.put("zhuangxiu_cn", zhuangxiu_cn);
                                    map.put("jiegou", jiegou);
                                    map.put("jiegou_cn", jiegou_cn);
                                    map.put("leixing", leixing);
                                    map.put("leixing_cn", leixing_cn);
                                    map.put("chanquan", chanquan);
                                    map.put("chanquan_cn", chanquan_cn);
                                    map.put("shixian", shixian);
                                    map.put("niandai", niandai);
                                    map.put("nianxian", nianxian);
                                    map.put("weiyi", weiyi);
                                    map.put("shoujia", shoujia);
                                    map.put("biaoti", biaoti);
                                    map.put("miaoshu", miaoshu);
                                    map.put("shenfen", shenfen);
                                    map.put("dianhua", dianhua);
                                    map.put("lianxiren", lianxiren);
                                    map.put("guid", guid);
                                    map.put("user", user);
                                    map.put("city", city);
                                    // status goes into the map as returned, not from jstext; a null
                                    // one is the text "null", drawn as 已发布.
                                    map.put("status", status);
                                    getbdsList.add(map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // One redraw after the whole loop, not one per item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Binds each map in getbdsList to a row of zf_myrelease_listview, reusing recycled row views.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The size is never negative, so this always returns getbdsList.size().
            return getbdsList.size() > 0 ? getbdsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row's map; a caller must index getbdsList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are looked up only when a row is first inflated; the ViewHolder stored as the
            // tag saves the findViewById calls on every later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.zf_myrelease_listview, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);           //名称
                holder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);            //图片
                holder.tv_descrip = (TextView) convertView.findViewById(R.id.tv_descrip);       //描述
                holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);           //地点
                holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);             //面积
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);           //售价
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);         //删除
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //名称
            if (!getbdsList.get(position).get("biaoti").equalsIgnoreCase("null")) {
                holder.tv_title.setText("" + getbdsList.get(position).get("biaoti"));
            } else {
                holder.tv_title.setText("无");
            }
            //面积
            if (!getbdsList.get(position).get("mianji").equalsIgnoreCase("null")) {
                // For example, mianji 89 is shown as 面积：89m².
                holder.tv_size.setText("面积：" + getbdsList.get(position).get("mianji") + "m²");
            } else {
                holder.tv_size.setText("面积：");
            }
            //描述
            if (getbdsList.get(position).get("status").equalsIgnoreCase("0")) {
                holder.tv_descrip.setText("发布中");
            } else {
                holder.tv_descrip.setText("已发布");
            }

            //售价
            if (!getbdsList.get(position).get("shoujia").equalsIgnoreCase("null")) {
                // For example, shoujia 150 is shown as 150w.
                holder.tv_price.setText(getbdsList.get(position).get("shoujia") + "w");
            } else {
                holder.tv_price.setText("");
            }
            //图片
            ILFactory.getLoader().loadResource(holder.iv_show, R.drawable.img_zhanshi, null);

            return convertView;
        }
    }

    /**
     * Shared by all rows and reassigned at the start of each getView call, so its value only means
     * something during that call.
     */
    private ViewHolder holder;

    /**
     * Static so it holds no reference to the activity; one instance rides on each inflated row as
     * its tag.
     */
    static class ViewHolder {
        public TextView tv_title;                   //名称
        public TextView tv_size;                    //面积
        public TextView tv_price;                   //售价
        public TextView tv_descrip;                 //描述
        public TextView tv_place;                   //地点
        public TextView tv_delete;                  //删除
        public ImageView iv_show;                   //显示图片
    }

    /**
     * 用于将Unicode字符串转换为普通字符串
     *
     * @param unicodeStr 要转换的Unicode字符串
     * @return 转换后的得到的普通字符串
     */
    public static String decode(String unicodeStr) {
        // A null input returns null.
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(
                                i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    public static String objToJsonString(Object obj) {

        // A null argument returns the marker str_empty instead of JSON text.
        String json = "str_empty";

        if (obj != null) {

            StringBuilder buff = new StringBuilder();
            Class<?> clazz = obj.getClass();
            // getFields returns public fields only, inherited ones included; private and protected
            // fields never appear, and Java does not fix their order.
            Field[] fields = clazz.getFields();
            try {
                buff.append("[");
                buff.append("{");
                for (int i = 0; i < fields.length; i++) {
                    // A comma goes before every field but the first.
                    if (i != 0) buff.append(",");
                    Field field = fields[i];
                    buff.append(field.getName());
                    buff.append(":");
                    buff.append("\"");
                    // Keys are written without quotes, and null values become empty quotes. For
                    // example, public fields a = 1 and b = null give [{a:"1",b:""}].
                    buff.append(field.get(obj) == null ? "" : field.get(obj));
                    buff.append("\"");
                }
                buff.append("}");
                buff.append("]");
                json = buff.toString();

            } catch (Exception e) {
                // A reflection failure is rethrown unchecked, carrying only the original
                // exception's text.
                throw new RuntimeException("cause:" + e.toString());
            }
        }
        return json;
    }

}
