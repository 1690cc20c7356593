/*
 * A single Android screen for entering a property listing and posting it to a server. On start it
 * shows the stored city name and requests that city's areas, which fill a dropdown popup; picking
 * an area sets QY_type. Two groups of buttons each set a code string (ZS_type, FW_type) and
 * restyle their group so one button stands out. A picked photo is scaled, saved as JPEG, uploaded,
 * and the returned path is kept in imageurl. Submit checks the required fields, builds a parameter
 * map that includes imageurl, and closes the screen when the server answers with code 1.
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

public class ZF_Fabu extends XActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.btn_chushou)
    RelativeLayout btnChushou;//出售
    @BindView(R.id.iv_chuchou)
    ImageView ivChuchou;//出售
    @BindView(R.id.btn_chushou_chuzu)
    RelativeLayout btnChushouChuzu;//出售+出租
    @BindView(R.id.iv_chushou_chuzu)
    ImageView ivChushouChuzu;//出售+出租
    @BindView(R.id.btn_chuzu)
    RelativeLayout btnChuzu;//出租
    @BindView(R.id.iv_chuzu)
    ImageView ivChuzu;//出租
    @BindView(R.id.btn_qiuzu)
    RelativeLayout btnQiuzu;//求租
    @BindView(R.id.iv_qiuzu)
    ImageView ivQiuzu;//求租
    @BindView(R.id.btn_qiugou)
    RelativeLayout btnQiugou;//求购
    @BindView(R.id.iv_qiugou)
    ImageView ivQiugou;//求购
    @BindView(R.id.tv_chushou)
    TextView tvChushou;//出售
    @BindView(R.id.tv_chushou_chuzu)
    TextView tvChushouChuzu;//出售+出租
    @BindView(R.id.tv_chuzu)
    TextView tvChuzu;//出租
    @BindView(R.id.tv_qiuzu)
    TextView tvQiuzu;//求租
    @BindView(R.id.tv_qiugou)
    TextView tvQiugou;//求购
    @BindView(R.id.et_title)
    EditText etTitle;//标题
    @BindView(R.id.fx_et1)
    EditText fxEt1;//几室
    @BindView(R.id.fx_et2)
    EditText fxEt2;//几厅
    @BindView(R.id.fx_et3)
    EditText fxEt3;//几卫
    @BindView(R.id.fx_et4)
    EditText fxEt4;//几阳台
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;//备注
    @BindView(R.id.et_address)
    EditText etAddress;//房源地址
    @BindView(R.id.et_username)
    EditText etUsername;//联系人
    @BindView(R.id.et_size)
    EditText etSize;//面积
    @BindView(R.id.tv_value)
    TextView tvValue;//区域名字
    @BindView(R.id.et_chaoxiang)
    EditText etChaoxiang;//朝向
    @BindView(R.id.btn_ershoufang)
    RelativeLayout btnErshoufang;//二手房
    @BindView(R.id.iv_ershoufang)
    ImageView ivErshoufang;//二手房
    @BindView(R.id.tv_ershoufang)
    TextView tvErshoufang;//二手房
    @BindView(R.id.btn_chuzufang)
    RelativeLayout btnChuzufang;//出租房
    @BindView(R.id.iv_chuzufang)
    ImageView ivChuzufang;//出租房
    @BindView(R.id.tv_chuzufang)
    TextView tvChuzufang;//出租房
    @BindView(R.id.btn_shangpu)
    RelativeLayout btnShangpu;//商铺
    @BindView(R.id.iv_shangpu)
    ImageView ivShangpu;//商铺
    @BindView(R.id.tv_shangpu)
    TextView tvShangpu;//商铺
    @BindView(R.id.btn_xiezilou)
    RelativeLayout btnXiezilou;//写字楼
    @BindView(R.id.iv_xiezilou)
    ImageView ivXiezilou;//写字楼
    @BindView(R.id.tv_xiezilou)
    TextView tvXiezilou;//写字楼
    @BindView(R.id.et_type)
    EditText etType;//房源类型
    @BindView(R.id.et_date)
    EditText etDate;//建成时间
    /**
     * Second of the three date parts; upbds sends a date only when etDate, etDate2 and etDate3 are
     * all filled, joined with hyphens.
     */
    @BindView(R.id.et_date2)
    EditText etDate2;//建成时间
    @BindView(R.id.et_date3)
    EditText etDate3;//建成时间
    @BindView(R.id.et_xianzhuang)
    EditText etXianzhuang;//房源现状
    @BindView(R.id.et_chanquan)
    EditText etChanquan;//产权归属
    @BindView(R.id.et_zhuangxiu)
    EditText etZhuangxiu;//装修
    @BindView(R.id.et_yongjin)
    EditText etYongjin;//佣金
    @BindView(R.id.et_jiaju)
    EditText etJiaju;//家具
    @BindView(R.id.et_jiadian)
    EditText etJiadian;//家电
    @BindView(R.id.et_price)
    EditText etPrice;//价格（元/月）
    @BindView(R.id.et_price2)
    EditText etPrice2;//价格（万）
    @BindView(R.id.et_kanfang)
    EditText etKanfang;//看房方式
    @BindView(R.id.et_userphone)
    EditText etUserphone;//电话
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.iv_value)
    ImageView ivValue;
    @BindView(R.id.btn_submit_img)
    TextView btnSubmitImg;
    @BindView(R.id.iv_img)
    ImageView Ivimg;
    @BindView(R.id.tv_bz)
    TextView tvBz;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.progressbar)
    ProgressBar Progressbar;
    @BindView(R.id.btn_reset)
    TextView btnReset;


    /**
     * Trade code sent as "type". It starts at 3, the same value that btn_chushou and reset assign,
     * so an untouched form submits 3.
     */
    private String ZS_type = "3";//出售
    /**
     * Area id copied from the chosen dropdown entry. Empty means no area is picked yet, and submit
     * refuses to send in that state.
     */
    private String QY_type = "";
    /**
     * Property code sent as "bd_type". It starts at 2, the same value that btn_ershoufang and
     * reset assign.
     */
    private String FW_type = "2";
    private MainDiaLogPopupwindow diaLog;
    /**
     * Stays null until getareas gets a reply whose code is not 0. The tv_value click checks for
     * null so the dropdown cannot open before that.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> list = new ArrayList<>();
    /**
     * One map per area with keys areaid, area and cityid. getareas replaces it, and the popup's
     * adapter holds the same instance, so a clicked row's position indexes straight into this
     * list.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores the plain arrow that the tv_value click switched to the blue one while the
            // popup was open.
            ivValue.setBackgroundResource(R.drawable.icon_xiala);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        // Installs the price watchers first, then shows the city label, then starts the
        // asynchronous area request that later builds mSpinerPopWindow.
        priceConfig();
        // The "cityinfo" preferences are only read in this class: city_name here, city_id in
        // getareas and upbds, and token in upbds.
        SharedPreferences preferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        String cityname = preferences.getString("city_name", "");
        tvAddress.setText("当前所在城市:" + cityname);
        getareas();
    }

    /**
     * Makes the two price fields exclusive: typing into one empties the other. For example,
     * entering 3000 in etPrice clears etPrice2, so upbds then sends "3000" with the monthly
     * suffix.
     */
    private void priceConfig() {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test stops an endless loop. Clearing etPrice2 fires etPrice2's
                // watcher with empty text, and that watcher then does nothing.
                if (s.length() > 0) {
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
                // Same guard as the etPrice watcher, in the opposite direction.
                if (s.length() > 0) {
                    etPrice.setText("");
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.zf_fabu;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views. The
        // view fields are null until binding has run.
        ButterKnife.bind(this);
    }

    /**
     * Each button in the trade group assigns its own ZS_type code: btn_chushou 3,
     * btn_chushou_chuzu 5, btn_chuzu 4, btn_qiuzu 1, btn_qiugou 2. The property group assigns
     * FW_type: btn_ershoufang 2, btn_chuzufang 1, btn_shangpu 4, btn_xiezilou 3. Each of these
     * cases also calls the matching click method, which highlights that button and greys out the
     * rest of its group.
     */
    @OnClick({R.id.btn_back, R.id.btn_chushou, R.id.btn_chushou_chuzu, R.id.btn_chuzu, R.id.btn_qiuzu, R.id.btn_qiugou, R.id.btn_submit, R.id.tv_value, R.id.btn_ershoufang, R.id.btn_chuzufang, R.id.btn_shangpu, R.id.btn_xiezilou, R.id.btn_submit_img, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chushou:
                clickChushou();
                ZS_type = "3";
                break;
            case R.id.btn_chushou_chuzu:
                ZS_type = "5";
                clickChuzuchushou();
                break;
            case R.id.btn_chuzu:
                ZS_type = "4";
                clickChuzu();
                break;
            case R.id.btn_qiuzu:
                ZS_type = "1";
                clickQiuzu();
                break;
            case R.id.btn_qiugou:
                ZS_type = "2";
                clickQiugou();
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
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks fields in the order area, size, title, contact, phone, and only the first
                // empty one gets a toast. Only lengths are tested, so a field holding just spaces
                // passes.
                if (QY_type.length() > 0) {
                    if (etSize.getText().length() > 0) {
                        if (etTitle.getText().length() > 0) {
                            if (etUsername.getText().length() > 0) {
                                if (etUserphone.getText().length() > 0) {
                                    upbds();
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
                } else {
                    Toast.makeText(getApplicationContext(), "请选择区域", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_value:
                // 区域列表尚未加载
                if (mSpinerPopWindow == null) {
                    break;
                }
                // Makes the popup as wide as tvValue so it lines up under it. The icon stays blue
                // until dismissListener resets it.
                mSpinerPopWindow.setWidth(tvValue.getWidth());
                mSpinerPopWindow.showAsDropDown(tvValue);
                ivValue.setBackgroundResource(R.drawable.icon_xiala_blue);
                break;
            case R.id.btn_submit_img:
                //读写权限
                int flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Only the write permission is checked. If it is missing, both read and write are
                // requested with request code 1 and the picker is not opened on this tap.
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    //进行权限请求
                    ActivityCompat.requestPermissions(ZF_Fabu.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else pickPhoto();
                break;
            // Reset restores the first trade button and the first property button as highlighted,
            // with their codes, and empties the text fields. QY_type is cleared too, so an area
            // must be picked again before submitting.
            case R.id.btn_reset:
                Toast.makeText(getApplicationContext(), "已清空", Toast.LENGTH_SHORT).show();
                clickChushou();
                ZS_type = "3";
                clickErshoufang();
                FW_type = "2";
                tvValue.setText("请选择所在区域");
                etSize.setText("");
                etPrice.setText("");
                etPrice2.setText("");
                etTitle.setText("");
                etUsername.setText("");
                etUserphone.setText("");
                etBeizhu.setText("");
                // Clearing the area id matters because submit checks QY_type, not the label text
                // set above.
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
                // imageurl, the preview image and smallBitmap are not touched here, so a
                // previously uploaded picture is still sent as img_url on the next submit.
                etAddress.setText("");
                break;
        }
    }

    /**
     * Always sends token, type, bd_type, area_id, size, city_id, title, name and phone. Every
     * other field is added only when its input is non-empty, so the server never receives empty
     * optional keys. The map is posted through IApi's service. A reply with code 1 shows a toast
     * and closes the screen, any other code shows the server's msg, and a network error shows a
     * failure toast.
     */
    public void upbds() {
        SharedPreferences preferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        final Map<String, Object> parms = new HashMap<>();
        parms.put("token", preferences.getString("token", ""));
        parms.put("type", ZS_type);
        parms.put("bd_type", FW_type);
        parms.put("area_id", QY_type);//区域
        parms.put("size", etSize.getText().toString());//面积
        parms.put("city_id", preferences.getString("city_id", ""));
        // imageurl is filled only by a successful upload, so img_url is left out until a picture
        // has been uploaded.
        if(imageurl.length()>0)parms.put("img_url", imageurl);

        if(etBeizhu.getText().toString().length()>0)//备注
        parms.put("descrip", etBeizhu.getText().toString());

        if(etAddress.getText().toString().length()>0)//房源地址
        parms.put("address", etAddress.getText().toString());
        parms.put("title", etTitle.getText().toString());
        parms.put("name", etUsername.getText().toString());

        parms.put("phone", etUserphone.getText().toString());

        // Room counts go out as four comma-separated numbers, with each blank field sent as 0. For
        // example, 3, 2, blank, 1 becomes "3,2,0,1". The key is omitted when all four are blank.
        if (fxEt1.getText().length() > 0 || fxEt2.getText().length() > 0 || fxEt3.getText().length() > 0 || fxEt4.getText().length() > 0) {
            String fx1, fx2, fx3, fx4;
            if(fxEt1.getText().length()==0){
                fx1 = "0";
            }else {
                fx1 = fxEt1.getText().toString();
            }
            if(fxEt2.getText().length()==0){
                fx2 = "0";
            }else {
                fx2 = fxEt2.getText().toString();
            }
            if(fxEt3.getText().length()==0){
                fx3 = "0";
            }else {
                fx3 = fxEt3.getText().toString();
            }
            if(fxEt4.getText().length()==0){
                fx4 = "0";
            }else {
                fx4 = fxEt4.getText().toString();
            }
            parms.put("ftype", fx1+","+fx2+","+fx3+","+fx4);//房型
        }
        // etPrice wins if both fields somehow hold text. The unit is appended to the text, so
        // "2500" in etPrice becomes "2500元/月" and "120" in etPrice2 becomes "120万".
        if (etPrice.getText().length() > 0) {
            parms.put("price", etPrice.getText().toString() + "元/月");
        } else if (etPrice2.getText().length() > 0) {
            parms.put("price", etPrice2.getText().toString() + "万");//价格
        }

        if (etChaoxiang.getText().length() > 0)
            parms.put("towards", etChaoxiang.getText().toString());//朝向

        if (etType.getText().length() > 0)
            parms.put("btype", etType.getText().toString());//房源类别

        // The parts are joined as typed, with no padding: 2010, 5, 1 becomes "2010-5-1". If any
        // part is blank, no date key is sent.
        if (etDate.getText().length() > 0 && etDate2.getText().length() > 0 && etDate3.getText().length() > 0)
            parms.put("date", etDate.getText().toString() + "-" + etDate2.getText().toString() + "-" + etDate3.getText().toString());//建成时间

        if (etXianzhuang.getText().length() > 0)
            parms.put("status", etXianzhuang.getText().toString());//现状

        if (etChanquan.getText().length() > 0)
            parms.put("ownership", etChanquan.getText().toString());//产权归属

        if (etZhuangxiu.getText().length() > 0)
            parms.put("zhuangxiu", etZhuangxiu.getText().toString());//装修

        if (etYongjin.getText().length() > 0)
            parms.put("yongjin", etYongjin.getText().toString());//佣金

        if (etJiaju.getText().length() > 0)
            parms.put("jiaju", etJiaju.getText().toString());//家具

        if (etJiadian.getText().length() > 0)
            parms.put("jiadian", etJiadian.getText().toString());//家电

        if (etKanfang.getText().length() > 0)
            parms.put("kanfang", etKanfang.getText().toString());//看房

        IApi.getZuFangService().upbds(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                               @Override
                               public void onNext(MessageCode messageCode) {
                                   // Only code 1 counts as success. Any other code leaves the form
                                   // open so the user can correct it and resubmit.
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
                           }
                );
    }

    /**
     * Requests the areas for the stored city_id. A reply whose code is not 0 builds a new list and
     * a new popup. A code of 0 leaves mSpinerPopWindow as it was, which is null on first load, so
     * the dropdown will not open.
     */
    public void getareas() {
        SharedPreferences preferences = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        final Map<String, Object> parms = new HashMap<>();
        parms.put("cityid", preferences.getString("city_id", ""));
        IApi.getZuFangService().getareas(parms)
                .compose(XApi.<AreasType>getApiTransformer())
                .compose(XApi.<AreasType>getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {
                               @Override
                               public void onNext(AreasType areas) {
                                   if (areas.getCode() != 0) {
                                       dataList = new ArrayList<Map<String, String>>();
                                       // The popup is built before the loop fills dataList. It
                                       // still shows every entry because its adapter reads this
                                       // same list object.
                                       mSpinerPopWindow = new SpinerPopWindow<String>(ZF_Fabu.this, dataList, itemClickListener);
                                       mSpinerPopWindow.setOnDismissListener(dismissListener);
                                       for (int i = 0; i < areas.getMsg().size(); i++) {
                                           Map<String, String> map = new HashMap<String, String>();
                                           // toString is called on each value, so each entry is
                                           // expected to carry all three values.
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
                           }
                );
    }

    /**
     * Highlights the first trade button: line-style background, blue text and a visible icon. The
     * other four trade buttons get the grey background, grey text and a hidden icon. The five
     * trade methods differ only in which button is highlighted, so a sixth button would need
     * adding to all five.
     */
    private void clickChushou() {
        btnChushou.setBackgroundResource(R.drawable.zf_chushou_line_style);
        tvChushou.setTextColor(getResources().getColor(R.color.myblue));
        ivChuchou.setVisibility(View.VISIBLE);
        btnChushouChuzu.setBackgroundResource(R.drawable.zf_gray_style);
        tvChushouChuzu.setTextColor(getResources().getColor(R.color.gary));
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

    /**
     * Same pattern as clickChushou, highlighting btn_chushou_chuzu.
     */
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

    /**
     * Same pattern, highlighting btn_chuzu.
     */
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

    /**
     * Same pattern, highlighting btn_qiuzu.
     */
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

    /**
     * Same pattern, highlighting btn_qiugou.
     */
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
     * Property group counterpart of clickChushou: highlights btn_ershoufang and greys the other
     * three property buttons.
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

    /**
     * Same pattern, highlighting btn_chuzufang.
     */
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

    /**
     * Same pattern, highlighting btn_shangpu.
     */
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

    /**
     * Same pattern, highlighting btn_xiezilou.
     */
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
     * Closes the popup, copies the row's areaid into QY_type and shows its area name. position
     * indexes dataList because the adapter serves rows from that same list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            QY_type = dataList.get(position).get("areaid");
            tvValue.setText(dataList.get(position).get("area"));
        }
    };

    /**
     * A dropdown popup that lists each map's "area" value in a ListView and forwards row clicks to
     * the listener it is given. It keeps the caller's list by reference and never copies it.
     */
    public class SpinerPopWindow<T> extends PopupWindow {
        private LayoutInflater inflater;
        private ListView mListView;
        private List<Map<String, String>> list;
        private MyAdapter mAdapter;

        public SpinerPopWindow(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);
            inflater = LayoutInflater.from(context);
            this.list = list;
            init(clickListener);
        }

        /**
         * Uses a transparent background together with focusable true, so a touch outside the popup
         * closes it and fires any dismiss listener set on it.
         */
        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout, null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);

            ColorDrawable dw = new ColorDrawable(0);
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
         * Reads the outer list on every call, so it shows the list's current contents. The item id
         * is simply the row position.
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
                ViewHolder holder;
                // Reuses recycled rows through the ViewHolder tag and inflates a new row only when
                // no old one is passed in.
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
    }

    /**
     * Timestamped file name set when a photo is picked. setPicToView later saves under the same
     * name.
     */
    String imgName="";
    /**
     * Request code that marks a crop result in onActivityResult. It is kept distinct from
     * SELECT_PIC_BY_PICK_PHOTO, which is 2.
     */
    int REQUESTCODE_CUTTING = 3;// 裁剪结果

    /**
     * Opens the system image picker. Its result comes back to onActivityResult under request code
     * 2.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    Bitmap smallBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled results only pass on to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_CUTTING) {
                if (data != null) {
                    setPicToView(data);
                }
            } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
                // Decodes the picked image, halves both sides and saves it as JPEG under ZFJL in
                // external storage, then measures the file in megabytes (1048576 bytes each).
                // Under 3 MB it is uploaded as is. From 3 up to 10 MB it is re-scaled to a quarter
                // of the original sides and saved over the same name before upload. At 10 MB or
                // more only a toast is shown. For example, a 4000x3000 photo is saved at
                // 2000x1500, and if that file is 4 MB it is redone at 1000x750.
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    // 用当前时间命名图片
                    imgName = createPhotoFileName();
                    String imageDir = Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                    if (photo != null) {
                        smallBitmap = zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
                        File f = saveFile(smallBitmap, imageDir, imgName);
                        float filesize = (float) f.length() / 1048576;
                        try {
                            if (filesize < 10) {
                                if (filesize < 3) {
                                    upload(1, f);
                                } else {//进行二次采样：
                                    // The second scaling starts from the original photo rather
                                    // than the halved one, and smallBitmap is replaced so the
                                    // upload callback previews the smaller image.
                                    smallBitmap = zoomBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4);
                                    File file = saveFile(smallBitmap, imageDir, imgName);
                                    upload(1, file);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "图片太大了，请选择10M之内的图片", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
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
        // Every result reaches super, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the byte count that a new stream over the file reports as available. If the file
     * does not exist, it creates an empty file and returns 0.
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
        // Asks for a 4:3 crop with a 560x400 output. return-data makes the cropped bitmap come
        // back in the result extras under "data", which setPicToView reads when request code 3
        // arrives.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 560);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Shows the cropped bitmap, saves it under imgName in the same ZFJL folder and uploads it. Any
     * exception from saving or uploading is swallowed, so the user gets no message.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            Ivimg.setImageBitmap(photo);
            try {
                String imageDir = Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                File f = saveFile(photo, imageDir, imgName);
                upload(1, f);
            } catch (Exception e) {
            }


        }
    }

    /**
     * Creates only the last directory level when it is missing, and overwrites any file of the
     * same name. The bitmap is written as JPEG at quality 80, and the stream is closed in finally
     * even if compress throws.
     */
    public static File saveFile(Bitmap bm, String path, String fileName) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String createPhotoFileName() {
        // The pattern gives IMG_ followed by year, month and day, an underscore, hour, minute and
        // second, then ".jpg". Two picks in the same second get the same name, and the second
        // overwrites the first.
        String fileName = "";
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * 压缩
     */
    public static Bitmap zoomBitmap(Bitmap oldBitmap, int newWidth, int newHeight) {
        // 获得图片的宽和高
        int width = oldBitmap.getWidth();
        // The scale factors are target over source. For example, 4000 to 2000 wide gives 0.5, and
        // createBitmap applies that to the whole source with filtering on.
        int height = oldBitmap.getHeight();

        // 图片的缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 创建一个matrix矩阵，图像的变化都是通过该接口的实例实现的
        Matrix matrix = new Matrix();

        // 对 x轴坐标与 y轴坐标的值做乘法运算
        matrix.postScale(scaleWidth, scaleHeight);


        // 按矩阵生成缩放后的图片
        Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height,
                matrix, true);
        return newbm;
    }

    /**
     * Created with no looper argument, so it runs on the thread that constructs the activity.
     * Messages with what 1 set the progress bar to arg1, and upload always passes 1, so upload
     * progress arrives here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Progressbar.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Server path of the last uploaded picture. Only a response with code 1 sets it, and upbds
     * sends it only when it is non-empty.
     */
    String imageurl="";
    /**
     * Code string from the last upload response, stored as text and compared with "1".
     */
    String code="0";
    // 图片上传地址
    String url = "http://203.0.113.1/fcweb/public/api/selfbds/upload";

    /**
     * what 进度消息的标识
     */
    public void upload(final int what, File file) {
        // On success the response body is parsed as JSON and its "code" is kept in code. Only code
        // 1 makes its "msg" imageurl, which upbds later sends as "img_url"; any other code shows a
        // failure. A body that is not JSON leaves imageurl unchanged. The preview shows
        // smallBitmap, the last scaled bitmap from the picker path.
        RetrofitClient.getInstance().upLoadFile(url, file, new FileUploadObserver<ResponseBody>() {
            // The body can be read only once, so it is turned into a string before parsing. A
            // missing "code" or "msg" key throws JSONException, which is only printed. If "code"
            // is 1 but "msg" is missing, the success toast and preview have already shown while
            // imageurl stays unchanged.
            @Override
            public void onUpLoadSuccess(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            Toast.makeText(ZF_Fabu.this, "上传成功", Toast.LENGTH_SHORT).show();
                            Ivimg.setImageBitmap(smallBitmap);
                            imageurl = jsonObject.getString("msg");
                        } else {
                            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                // A transport failure only shows a toast. imageurl keeps any earlier value.
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                // Wraps each progress value in a new Message tagged with what, so the handler
                // updates the progress bar on its own thread rather than on the thread that
                // delivers this callback.
                Message message = new Message();
                message.what = what;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        });
    }

}
