/*
 * Lets a user choose a listing mode and a property category, fill in a form and post it to a
 * remote service, optionally with one uploaded photo. onViewClicked routes the controls listed in
 * its @OnClick. Mode and category buttons store a code in ZS_type or FW_type and repaint their
 * row, submit runs a chain of empty-field checks before upbds, and the photo button leads through
 * pickPhoto and onActivityResult to scaling, saving and upload. initData wires priceConfig and
 * starts getareas, and the area dropdown exists only once getareas gets a nonzero reply code. A
 * successful photo upload stores the returned address in imageurl, which upbds adds to the post
 * only if it is non-empty, so the photo has to finish uploading before submit to be included.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.prilazo.iframe.net.upload.FileUploadObserver;
import com.prilazo.iframe.net.upload.RetrofitClient;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.AreasType;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.MainDiaLogPopupwindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZF_WriteBookTwo extends XActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.iv_value)
    ImageView ivValue;
    @BindView(R.id.btn_chushou_chuzu)
    RelativeLayout btnChushouChuzu;
    @BindView(R.id.tv_chushou_chuzu)
    TextView tvChushouChuzu;
    @BindView(R.id.iv_chushou_chuzu)
    ImageView ivChushouChuzu;
    @BindView(R.id.btn_chushou)
    RelativeLayout btnChushou;
    @BindView(R.id.tv_chushou)
    TextView tvChushou;
    @BindView(R.id.iv_chuchou)
    ImageView ivChuchou;
    @BindView(R.id.btn_chuzu)
    RelativeLayout btnChuzu;
    @BindView(R.id.tv_chuzu)
    TextView tvChuzu;
    @BindView(R.id.iv_chuzu)
    ImageView ivChuzu;
    @BindView(R.id.btn_qiuzu)
    RelativeLayout btnQiuzu;
    @BindView(R.id.tv_qiuzu)
    TextView tvQiuzu;
    @BindView(R.id.iv_qiuzu)
    ImageView ivQiuzu;
    @BindView(R.id.btn_qiugou)
    RelativeLayout btnQiugou;
    @BindView(R.id.tv_qiugou)
    TextView tvQiugou;
    @BindView(R.id.iv_qiugou)
    ImageView ivQiugou;
    @BindView(R.id.et_size)
    EditText etSize;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_userphone)
    EditText etUserphone;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;

//租房字段
    @BindView(R.id.btn_ershoufang)
    RelativeLayout btnErshoufang;
    @BindView(R.id.tv_ershoufang)
    TextView tvErshoufang;
    @BindView(R.id.iv_ershoufang)
    ImageView ivErshoufang;
    @BindView(R.id.btn_chuzufang)
    RelativeLayout btnChuzufang;
    @BindView(R.id.tv_chuzufang)
    TextView tvChuzufang;
    @BindView(R.id.iv_chuzufang)
    ImageView ivChuzufang;
    @BindView(R.id.btn_shangpu)
    RelativeLayout btnShangpu;
    @BindView(R.id.tv_shangpu)
    TextView tvShangpu;
    @BindView(R.id.iv_shangpu)
    ImageView ivShangpu;
    @BindView(R.id.btn_xiezilou)
    RelativeLayout btnXiezilou;
    @BindView(R.id.tv_xiezilou)
    TextView tvXiezilou;
    @BindView(R.id.iv_xiezilou)
    ImageView ivXiezilou;
    @BindView(R.id.fx_et1)
    EditText fxEt1;
    @BindView(R.id.fx_et2)
    EditText fxEt2;
    @BindView(R.id.fx_et3)
    EditText fxEt3;
    @BindView(R.id.fx_et4)
    EditText fxEt4;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_date2)
    EditText etDate2;
    @BindView(R.id.et_date3)
    EditText etDate3;
    @BindView(R.id.btn_reset)
    TextView btnReset;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_submit_img)
    TextView btnSubmitImg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.et_chaoxiang)
    EditText etChaoxiang;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_xianzhuang)
    EditText etXianzhuang;
    @BindView(R.id.et_chanquan)
    EditText etChanquan;
    @BindView(R.id.et_yongjin)
    EditText etYongjin;
    @BindView(R.id.et_zhuangxiu)
    EditText etZhuangxiu;
    @BindView(R.id.et_jiaju)
    EditText etJiaju;
    @BindView(R.id.et_jiadian)
    EditText etJiadian;
    @BindView(R.id.et_kanfang)
    EditText etKanfang;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_price2)
    EditText etPrice2;
    //租售类型;出售 3，出租 4,求租 1,求购 2,出租出售 5
    private String ZS_type = "3";
    /**
     * Area id of the dropdown row last tapped, set by itemClickListener and emptied by btn_reset;
     * it is empty at the start.
     */
    private String QY_type = "";
    //房屋类型，二手房 2，出租房 1，商铺 4，写字楼 3
    private String FW_type = "2";
    @BindView(R.id.tv_bz)
    TextView tvBz;
    private List<String> list = new ArrayList<>();
    private MainDiaLogPopupwindow diaLog;
    /**
     * Assigned only inside getareas on a nonzero reply code and null until then, which is why the
     * tv_value click checks it before showing anything.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Dropdown rows, each a map with the keys areaid, area and cityid. getareas replaces this
     * reference with a new list and hands that same list to the new popup, so the adapter sees the
     * rows added after the popup is built.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Free-text city and district boxes; both must be non-empty to submit, and upbds sends both.
     */
    @BindView(R.id.et_city)
    EditText et_city;
    @BindView(R.id.et_qu)
    EditText et_qu;

    /**
     * Puts the collapsed arrow icon back on ivValue whenever the dropdown closes, undoing the blue
     * icon that the tv_value click sets when it opens.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            ivValue.setBackgroundResource(R.drawable.icon_xiala);

        }
    };
@BindView(R.id.tv_address)
TextView tvAddress;
    /**
     * Looks the tapped row up in dataList by position, which matches because the adapter shows
     * dataList in order. The row's areaid goes to QY_type and its area name to tvValue.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mSpinerPopWindow.dismiss();
            QY_type = dataList.get(position).get("areaid");
            tvValue.setText(dataList.get(position).get("area"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method to this activity's views.
        ButterKnife.bind(this);
    }
    /**
     * Each mode or category case pairs a code assignment with the click method that highlights the
     * same button, so the stored code and the highlighted button stay in step. Changing one
     * without the other would let them disagree.
     */
    @OnClick({R.id.btn_chushou, R.id.btn_ershoufang, R.id.btn_qiuzu, R.id.btn_qiugou, R.id.btn_back, R.id.tv_value, R.id.btn_submit, R.id.btn_chushou_chuzu, R.id.btn_chuzu, R.id.btn_chuzufang, R.id.btn_shangpu, R.id.btn_xiezilou,R.id.btn_submit_img,R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chushou:
                clickChushou();
                ZS_type = "3";
                break;
            case R.id.btn_chuzu:
                ZS_type = "4";
                clickChuzu();
                break;
            case R.id.btn_qiuzu:
                ZS_type="1";
                clickQiuzu();
                break;
            case R.id.btn_qiugou:
                ZS_type="2";
                clickQiugou();
                break;
            case R.id.btn_submit:
                // Fields are checked in a fixed order: city, district, size, title, contact name,
                // phone, then the three date parts, and only the first empty one is reported.
                // Price, remarks and the photo are optional. For example, with city, district and
                // size filled but title and phone empty, only the toast from the etTitle check
                // shows.
                if (et_city.getText().toString().length()>0){
                    if (et_qu.getText().toString().length()>0){
                        if (etSize.getText().length() > 0) {
                            if (etTitle.getText().length() > 0) {
                                if (etUsername.getText().length() > 0) {
                                    if (etUserphone.getText().length() > 0) {
                                        // All three date parts must be non-empty, and one message
                                        // covers any of them missing.
                                        if (etDate.getText().length() > 0&&etDate2.getText().length()>0&&etDate3.getText().length()>0) {
                                            upbds();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "日期不能为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "电话不能为空", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "联系人不能为空", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "面积不能为空", Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "区域不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // An empty city gives the same message as an empty district.
                    Toast.makeText(getApplicationContext(), "区域不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_value:
                // 区域列表尚未加载时不弹出
                if (mSpinerPopWindow == null) {
                    break;
                }
                // Width is set to tvValue's each time it opens, because the popup was built with
                // wrap-content width.
                mSpinerPopWindow.setWidth(tvValue.getWidth());
                mSpinerPopWindow.showAsDropDown(tvValue);
                ivValue.setBackgroundResource(R.drawable.icon_xiala_blue);
                break;
            case R.id.btn_chushou_chuzu:
                ZS_type = "5";
                clickChuzuchushou();
                break;
            case R.id.btn_ershoufang:
                FW_type = "2";
                clickErshoufang();
                break;
            case R.id.btn_chuzufang:
                FW_type = "1";
                clickChuzufang();
                break;
            case R.id.btn_shangpu:
                FW_type = "4";
                clickShangpu();
                break;
            case R.id.btn_xiezilou:
                FW_type = "3";
                clickXiezilou();
                break;
            case R.id.btn_submit_img:
                // Only the write permission is checked, but when it is missing both read and write
                // are requested under request code 1, and pickPhoto is not called on that tap.
                int flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(flag != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                               1);
                }else {
                    pickPhoto();
                }

                break;
            case R.id.btn_reset:
                Toast.makeText(getApplicationContext(), "已清空", Toast.LENGTH_SHORT).show();
                // The visuals and ZS_type and FW_type return to the default choices.
                clickChushou();
                ZS_type = "3";
                clickErshoufang();
                FW_type = "2";
                // The dropdown label goes back to its prompt text together with emptying QY_type,
                // so the label and the stored id agree. et_city, et_qu, imageurl and the preview
                // image are not touched here, so an address from an earlier upload is still sent
                // by the next upbds.
                tvValue.setText("请选择所在区域");
                etSize.setText("");
                etPrice.setText("");
                etPrice2.setText("");
                etTitle.setText("");
                etUsername.setText("");
                etUserphone.setText("");
                etBeizhu.setText("");
                QY_type = "";
                fxEt1.setText("");
                fxEt2.setText("");
                fxEt3.setText("");
                fxEt4.setText("");
                etChaoxiang.setText("");
                etType.setText("");
                etDate.setText("");
                etDate2.setText("");
                etDate3.setText("");
                etXianzhuang.setText("");
                etChanquan.setText("");
                etZhuangxiu.setText("");
                etYongjin.setText("");
                etJiaju.setText("");
                etJiadian.setText("");
                etKanfang.setText("");
                etAddress.setText("");
                break;
        }
    }

    /**
     * Builds the post from the current field values and sends it through
     * IApi.getZuFangService().upbd with XApi's transformer and scheduler applied. onNext treats
     * reply code 1 as success: it toasts and finishes the activity, so the form closes after a
     * good post. Any other code shows the server's msg text, and a NetError shows a fixed failure
     * toast; in both cases the form stays open.
     */
    public void upbds() {
        SharedPreferences sharedPreferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();
        // When no token is stored, an empty string is sent in its place.
        parms.put("token", sharedPreferences.getString("token", ""));
        parms.put("type", ZS_type);
        parms.put("bd_type", FW_type);
        // area is sent from the et_qu text box and city from et_city; the dropdown's QY_type is
        // not part of this map.
        parms.put("area", et_qu.getText().toString());
        parms.put("size", etSize.getText().toString());
        parms.put("city", et_city.getText().toString());
        parms.put("title", etTitle.getText().toString());
        parms.put("name", etUsername.getText().toString());
        parms.put("phone", etUserphone.getText().toString());
        // img_url is added only after a successful photo upload has set imageurl; otherwise the
        // key is absent rather than empty.
        if (imageurl.length() > 0) {
            parms.put("img_url", imageurl);
        }
        // etPrice takes priority. If it has text, price is that text plus the monthly suffix;
        // otherwise it is etPrice2's text plus its own suffix; if both are empty, no price key is
        // sent. For example, etPrice "1500" gives "1500元/月". priceConfig normally keeps only one
        // of the two filled.
        if (etPrice.getText().length()>0){
            parms.put("price", etPrice.getText().toString() + "元/月");
        }else if (etPrice2.getText().length()>0){
            parms.put("price", etPrice2.getText().toString() + "万");
        }
        // The three date boxes are joined with hyphens exactly as typed, with no padding or
        // checking, so parts a, b and c become a-b-c.
        parms.put("date", etDate.getText().toString()+"-"+etDate2.getText().toString()+"-"+etDate3.getText().toString());
        IApi.getZuFangService().upbd(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        if (messageCode.getCode() == 1) {
                            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Fetches the area list for the city_id stored in cityinfo, or an empty string if none is
     * stored, and builds the dropdown from the reply.
     */
    public void getareas() {
        SharedPreferences sharedPreferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();
        parms.put("cityid", sharedPreferences.getString("city_id", ""));
        IApi.getZuFangService().getareas(parms)
                .compose(XApi.<AreasType>getApiTransformer())
                .compose(XApi.<AreasType>getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {
                    @Override
                    public void onNext(AreasType areas) {
                        // A reply code of 0 leaves mSpinerPopWindow unchanged, so on the first
                        // load the dropdown stays unavailable. Any other code builds a fresh popup
                        // on a fresh dataList and then fills that list; the rows appear because
                        // the adapter holds the same list and reads it when the popup is shown.
                        if (areas.getCode() != 0) {
                            dataList = new ArrayList<>();
                            // A new popup is made on each such reply, replacing any earlier one.
                            // The dismiss listener is attached here because the constructor does
                            // not take it.
                            mSpinerPopWindow = new SpinerPopWindow<String>(ZF_WriteBookTwo.this, dataList, itemClickListener);
                            mSpinerPopWindow.setOnDismissListener(dismissListener);

                            // Each area becomes one map holding its id, name and city id as
                            // strings; only areaid and area are read elsewhere in this class.
                            for (int i = 0; i < areas.getMsg().size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("areaid", areas.getMsg().get(i).getAreaid().toString());
                                map.put("area", areas.getMsg().get(i).getArea().toString());
                                map.put("cityid", areas.getMsg().get(i).getCityid().toString());

                                dataList.add(map);
                            }
                        }
                    }
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "请求数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Returns null, so no presenter object is supplied.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Wires the price watchers first, then shows the stored city_name (empty if absent) after the
     * label text, and last starts the area request, whose reply arrives later on its own.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        priceConfig();
        SharedPreferences sharedPreferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        String cityname = sharedPreferences.getString("city_name", "");
        tvAddress.setText("当前所在城市:"+cityname);

        getareas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_writebook2;
    }
    /**
     * Highlights btnChushou with the line style, blue text and a visible marker, and greys the
     * other four mode buttons with hidden markers. Each mode click method does the same for its
     * own button, so exactly one of the five is highlighted after any of them runs.
     */
    private void clickChushou() {
        btnChushou.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvChushou.setTextColor(getResources().getColor(R.color.myblue));
        ivChuchou.setVisibility(View.VISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.gary));
        // Markers are hidden with INVISIBLE rather than GONE, so they keep their space and the
        // button layout does not shift between choices.
        ivChushouChuzu.setVisibility(View.INVISIBLE);
        btnChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChuzu.setVisibility(View.INVISIBLE);
        btnQiuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiuzu.setTextColor(getResources().getColor(R.color.gary));
        ivQiuzu.setVisibility(View.INVISIBLE);
        btnQiugou.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiugou.setTextColor(getResources().getColor(R.color.gary));
        ivQiugou.setVisibility(View.INVISIBLE);
   }

    private void clickChuzuchushou() {
        btnChushou.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushou.setTextColor(getResources().getColor(R.color.gary));
        ivChuchou.setVisibility(View.INVISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.myblue));
        ivChushouChuzu.setVisibility(View.VISIBLE);
        btnChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChuzu.setVisibility(View.INVISIBLE);
        btnQiuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiuzu.setTextColor(getResources().getColor(R.color.gary));
        ivQiuzu.setVisibility(View.INVISIBLE);
        btnQiugou.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiugou.setTextColor(getResources().getColor(R.color.gary));
        ivQiugou.setVisibility(View.INVISIBLE);
    }
    private void clickChuzu() {
        btnChushou.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushou.setTextColor(getResources().getColor(R.color.gary));
        ivChuchou.setVisibility(View.INVISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChushouChuzu.setVisibility(View.INVISIBLE);
        btnChuzu.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvChuzu.setTextColor(getResources().getColor(R.color.myblue));
        ivChuzu.setVisibility(View.VISIBLE);
        btnQiuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiuzu.setTextColor(getResources().getColor(R.color.gary));
        ivQiuzu.setVisibility(View.INVISIBLE);
        btnQiugou.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiugou.setTextColor(getResources().getColor(R.color.gary));
        ivQiugou.setVisibility(View.INVISIBLE);
    }
    private void clickQiuzu() {
        btnChushou.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushou.setTextColor(getResources().getColor(R.color.gary));
        ivChuchou.setVisibility(View.INVISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChushouChuzu.setVisibility(View.INVISIBLE);
        btnChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChuzu.setVisibility(View.INVISIBLE);
        btnQiuzu.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvQiuzu.setTextColor(getResources().getColor(R.color.myblue));
        ivQiuzu.setVisibility(View.VISIBLE);
        btnQiugou.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiugou.setTextColor(getResources().getColor(R.color.gary));
        ivQiugou.setVisibility(View.INVISIBLE);
    }
    private void clickQiugou() {
        btnChushou.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushou.setTextColor(getResources().getColor(R.color.gary));
        ivChuchou.setVisibility(View.INVISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChushouChuzu.setVisibility(View.INVISIBLE);
        btnChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzu.setTextColor(getResources().getColor(R.color.gary));
        ivChuzu.setVisibility(View.INVISIBLE);
        btnQiuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvQiuzu.setTextColor(getResources().getColor(R.color.gary));
        ivQiuzu.setVisibility(View.INVISIBLE);
        btnQiugou.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvQiugou.setTextColor(getResources().getColor(R.color.myblue));
        ivQiugou.setVisibility(View.VISIBLE);
    }
    /**
     * Category version of the mode methods: highlights btnErshoufang and greys btnChuzufang,
     * btnShangpu and btnXiezilou. The three methods after it each highlight their own button among
     * these four in the same way.
     */
    private void clickErshoufang() {
        btnErshoufang.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvErshoufang.setTextColor(getResources().getColor(R.color.myblue));
        ivErshoufang.setVisibility(View.VISIBLE);
        btnChuzufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzufang.setTextColor(getResources().getColor(R.color.gary));
        ivChuzufang.setVisibility(View.INVISIBLE);
        btnShangpu.setBackgroundResource(R.drawable.zf_gray_style);
        tvShangpu.setTextColor(getResources().getColor(R.color.gary));
        ivShangpu.setVisibility(View.INVISIBLE);
        btnXiezilou.setBackgroundResource(R.drawable.zf_gray_style);
        tvXiezilou.setTextColor(getResources().getColor(R.color.gary));
        ivXiezilou.setVisibility(View.INVISIBLE);

    }

    private void clickChuzufang() {
        btnErshoufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvErshoufang.setTextColor(getResources().getColor(R.color.gary));
        ivErshoufang.setVisibility(View.INVISIBLE);
        btnChuzufang.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvChuzufang.setTextColor(getResources().getColor(R.color.myblue));
        ivChuzufang.setVisibility(View.VISIBLE);
        btnShangpu.setBackgroundResource(R.drawable.zf_gray_style);
        tvShangpu.setTextColor(getResources().getColor(R.color.gary));
        ivShangpu.setVisibility(View.INVISIBLE);
        btnXiezilou.setBackgroundResource(R.drawable.zf_gray_style);
        tvXiezilou.setTextColor(getResources().getColor(R.color.gary));
        ivXiezilou.setVisibility(View.INVISIBLE);
    }

    private void clickShangpu() {
        btnErshoufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvErshoufang.setTextColor(getResources().getColor(R.color.gary));
        ivErshoufang.setVisibility(View.INVISIBLE);
        btnChuzufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzufang.setTextColor(getResources().getColor(R.color.gary));
        ivChuzufang.setVisibility(View.INVISIBLE);
        btnShangpu.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvShangpu.setTextColor(getResources().getColor(R.color.myblue));
        ivShangpu.setVisibility(View.VISIBLE);
        btnXiezilou.setBackgroundResource(R.drawable.zf_gray_style);
        tvXiezilou.setTextColor(getResources().getColor(R.color.gary));
        ivXiezilou.setVisibility(View.INVISIBLE);
    }

    private void clickXiezilou() {
        btnErshoufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvErshoufang.setTextColor(getResources().getColor(R.color.gary));
        ivErshoufang.setVisibility(View.INVISIBLE);
        btnChuzufang.setBackgroundResource(R.drawable.zf_gray_style);
        tvChuzufang.setTextColor(getResources().getColor(R.color.gary));
        ivChuzufang.setVisibility(View.INVISIBLE);
        btnShangpu.setBackgroundResource(R.drawable.zf_gray_style);
        tvShangpu.setTextColor(getResources().getColor(R.color.gary));
        ivShangpu.setVisibility(View.INVISIBLE);
        btnXiezilou.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvXiezilou.setTextColor(getResources().getColor(R.color.myblue));
        ivXiezilou.setVisibility(View.VISIBLE);
    }
    /**
     * Dropdown popup that lists the maps it is given, one text row per map showing its area value.
     * The list is stored by reference, not copied, so rows added to it later show up when the list
     * view asks the adapter again.
     */
    public class SpinerPopWindow<T> extends PopupWindow {
        private ListView mListView;
        private LayoutInflater inflater;
        private MyAdapter mAdapter;
        private List<Map<String,String>> list;
        public SpinerPopWindow(Context context, List<Map<String,String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);
            inflater = LayoutInflater.from(context);
            this.list = list;
            init(clickListener);
        }
        private void init(AdapterView.OnItemClickListener clickListener) {

            View view = inflater.inflate(R.layout.spiner_window_layout, null);

            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the popup take focus so the back key can close it. The background
            // drawable is color value 0, which is fully transparent.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(00000);
            setBackgroundDrawable(dw);

            mListView = (ListView) view.findViewById(R.id.listview);
            mListView.setAdapter(mAdapter = new MyAdapter());

            // Row taps go straight to the listener passed in by the activity, and that listener is
            // also what dismisses this popup.
            mListView.setOnItemClickListener(clickListener);
        }

        /**
         * Adapter over the outer list: the count and the items come straight from it, and each
         * item id is its position.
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

            /**
             * Inflates a row only when no recycled view is offered, and caches its TextView in a
             * ViewHolder tag so recycled rows skip findViewById. The area text is set on every
             * call because a recycled row still shows its old value.
             */
            @Override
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
     * Opens the system picker for external-storage images. The choice comes back to
     * onActivityResult under SELECT_PIC_BY_PICK_PHOTO.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * Name of the JPEG written for the current photo. It is set by the pick branch of
     * onActivityResult, reused by setPicToView, and stays empty until a pick has happened.
     */
    String imgName = "";
    /**
     * Request code for the crop intent from startPhotoZoom; onActivityResult routes it to
     * setPicToView.
     */
    int REQUESTCODE_CUTTING = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK)  //此处的 RESULT_OK 是系统自定义得一个常量
        {
            // Results other than RESULT_OK, such as a cancelled pick, skip both branches and reach
            // only the super call.
            if (requestCode == REQUESTCODE_CUTTING)  {
                if (data != null) {
                    setPicToView(data);
                }
            }else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
                ContentResolver resolver = getContentResolver();

                Uri originalUri = data.getData();


                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                     // A new timestamped name is made for each pick, so each pick writes its own
                     // file unless two picks fall in the same second.
                     imgName= createPhotoFileName();
                    String filePath=Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                    if (photo != null) {
                        // The first attempt halves both sides, about a quarter of the pixels,
                        // before saving; a 4000 by 3000 photo becomes 2000 by 1500.
                        smallBitmap =  zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
                        File f= saveFile(smallBitmap,filePath,imgName);
                        // Size in megabytes is the byte count over 1048576. A saved file of
                        // 5,242,880 bytes gives 5.0, which is under 10 but not under 3, so the
                        // photo is scaled again.
                        float filesize=f.length()/(float)(1024*1024);
                        try{
                        // Size bands: under 3 MB uploads the halved image; from 3 up to under 10
                        // MB rescales to a quarter per side; 10 MB or more shows a toast and
                        // uploads nothing.
                        if (filesize<10){
                            if (filesize<3){
                                upload(1,f);
                            }else {
                                // The second attempt scales the original photo, not the halved
                                // one, to a quarter of each side, and overwrites the same file
                                // name before uploading.
                                smallBitmap =  zoomBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4);
                                File file2=saveFile(smallBitmap,filePath,imgName);
                                upload(1,file2);

                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "图片太大了，请选择10M之内的图片", Toast.LENGTH_SHORT).show();
                        }}catch (Exception e){
                            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // super is called last for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
   /**
    * For an existing file, returns the byte count that a new FileInputStream reports as available;
    * for a missing file, creates an empty file and returns 0.
    */
   private static long getFileSize(File file) throws Exception {
       long size = 0;
       if (file.exists()) {
           FileInputStream fis = null;
           fis = new FileInputStream(file);
           size = fis.available();
       } else {
           file.createNewFile();
       }
       return size;
   }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 560);
        intent.putExtra("outputY", 400);
        // return-data asks the crop activity to send the cropped bitmap back in the result extras,
        // where setPicToView reads it under the key data. The reply arrives under
        // REQUESTCODE_CUTTING.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
    /**
     * Last scaled bitmap from the pick branch; upload shows it in Ivimg once the server accepts
     * the file.
     */
    Bitmap smallBitmap;
    /**
     * Shows the cropped bitmap from the extras at once, then saves it under the current imgName in
     * the same folder and uploads it. A null bundle does nothing, and an exception from saving or
     * upload ends the method with no message.
     */
    private void setPicToView(Intent picdata) {

        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            Ivimg.setImageBitmap(photo);

            try {
                String filePath=Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                File f= saveFile(photo,filePath,imgName);
                upload(1,f);
            }catch (Exception e){

            }
        }
    }
    /*
        * 保存文件，以 JPEG 格式写入指定目录
        */
       public static File saveFile(Bitmap bm, String path, String fileName) throws IOException {
           // mkdir creates only the last directory level, so the parent path must already exist;
           // an existing directory is left as it is.
           File dirFile = new File(path);
           if (!dirFile.exists()) {
               dirFile.mkdir();
           }
           // A file with the same name is overwritten by the new stream.
           File myCaptureFile = new File(path, fileName);
           BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
           try {
               // Writes JPEG at quality 80. The finally block closes the stream even when compress
               // or flush throws, and the exception still reaches the caller.
               bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
               bos.flush();
           } finally {
               bos.close();
           }
           return myCaptureFile;
       }
    /*
    * 根据系统时间产生一个图片文件名
    */
   private String createPhotoFileName() {
       // The quoted IMG is literal, so the name is IMG_, eight date digits, an underscore, six
       // time digits and .jpg, in the default locale and time zone.
       Date date = new Date(System.currentTimeMillis());
       SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
       return dateFormat.format(date) + ".jpg";
   }
    /**
     * 图片的缩放
     * @param oldBitmap 原图
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomBitmap(Bitmap oldBitmap, int newWidth, int newHeight) {

        // Each scale factor is target size over current size for its own axis, so the aspect ratio
        // changes if the two targets are out of proportion; 4000 by 3000 scaled to 1000 by 750
        // gives 0.25 on both axes.
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The matrix is applied to the whole source with filtering on, which smooths the scaled
        // pixels.
        Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height,
                matrix, true);

        return newbm;
    }
    /**
     * Address returned by the last accepted upload; while it is empty, upbds leaves img_url out.
     */
    String imageurl = "";
    /**
     * These fields hold the last upload reply, imageurl only when its code is 1. They keep their
     * starting values until an upload succeeds and parses.
     */
    String code = "0";
    /**
     * Upload endpoint passed to RetrofitClient for each photo upload.
     */
    String url = "http://203.0.113.1/fcweb/public/api/selfbds/upload";
    /**
     * Sends the file to url and reports through three callbacks. what is only carried into
     * progress messages, where handler acts on 1, the value each caller here passes.
     */
    public void upload(final int what,File file){
       RetrofitClient.getInstance().upLoadFile(url, file, new FileUploadObserver<ResponseBody>() {
           @Override
           public void onUpLoadSuccess(ResponseBody responseBody) {
               try {
                   // The reply is read as JSON whose code field is kept as a string. Only code 1
                   // shows success and the preview, and makes its msg field the image address;
                   // any other code is a failure. If parsing fails, imageurl and code keep their
                   // previous values, "" and "0" at first.
                   String json= responseBody.string();
                   try{
                       JSONObject jsonObject=new JSONObject(json);
                       code=jsonObject.getString("code");
                       if ("1".equals(code)){
                           Toast.makeText(ZF_WriteBookTwo.this, "上传成功", Toast.LENGTH_SHORT).show();
                           Ivimg.setImageBitmap(smallBitmap);
                           imageurl=jsonObject.getString("msg");
                       }else {
                           Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                       }

                   }catch (JSONException e){
                       e.printStackTrace();
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onUpLoadFail(Throwable e) {
               Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
           }

           @Override
           public void onProgress(int progress) {
               // Progress is posted to handler as a Message instead of being set on the bar
               // directly, so the view update runs on the thread of handler's Looper.
               Message message=new Message();
               message.what=what;
               message.arg1=progress;
               handler.sendMessage(message);
           }
       });
   }
    @BindView(R.id.progressbar)
    ProgressBar Progressbar;
    @BindView(R.id.iv_img)
    ImageView Ivimg;
    /**
     * Built with no Looper argument, so it is tied to the Looper of the thread that constructs the
     * activity. Messages whose what is not 1 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 carries the progress value passed to onProgress.
                    Progressbar.setProgress(msg.arg1);
                    break;
            }
        }
    };
    /**
     * Makes the two price fields exclude each other: text entered in one clears the other. This
     * cannot loop, because a watcher acts only when its own field is non-empty. For example, with
     * etPrice2 holding 80, typing 1 into etPrice empties etPrice2; etPrice2's watcher then sees
     * length 0 and leaves etPrice at 1.
     */
    private void priceConfig(){
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty field clears its partner, so deleting text from one leaves the
                // other as it is.
                if (s.length()>0){
                    etPrice2.setText("");
                }
            }
        });
        etPrice2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    etPrice.setText("");
                }
            }
        });
    }
}
