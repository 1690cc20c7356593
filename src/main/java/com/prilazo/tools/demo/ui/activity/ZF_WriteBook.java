/*
 * Lets a user fill in a property listing form and post it to a server. Two rows of tab buttons set
 * the codes ZS_type and FW_type, a dropdown filled by an area request sets QY_type, and the text
 * fields supply the rest. On submit, onViewClicked checks five required inputs and upbds turns the
 * form into one parameter map. A picture can first be picked from the gallery, scaled down, saved
 * as a JPEG under external storage and uploaded; the address the server returns is kept in
 * imageurl so a later submit can send it. The token, city name and city id are read from the
 * "cityinfo" shared preferences, which this code never writes.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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

/**
 * Single-screen form. Its fields and clicks are wired by ButterKnife in onCreate, and its network
 * calls are made directly from the activity, since newP supplies no presenter.
 */
public class ZF_WriteBook extends XActivity {
    /**
     * Shows upload progress. Only handler writes to it, on messages whose what is 1.
     */
    @BindView(R.id.progressbar)
    ProgressBar Progressbar;

    /**
     * First of the five buttons whose taps set ZS_type. The click helpers below give the chosen
     * button the line background, blue text and a visible marker, and grey out the other four.
     */
    @BindView(R.id.btn_chushou)
    RelativeLayout btnChushou;
    @BindView(R.id.btn_chushou_chuzu)
    RelativeLayout btnChushouChuzu;//出售出租
    @BindView(R.id.btn_chuzu)
    RelativeLayout btnChuzu;
    @BindView(R.id.btn_qiuzu)
    RelativeLayout btnQiuzu;
    @BindView(R.id.btn_qiugou)
    RelativeLayout btnQiugou;

    //出售
    @BindView(R.id.tv_chushou)
    TextView tvChushou;
    /**
     * Each tab's marker is VISIBLE only while that tab is selected. INVISIBLE rather than GONE
     * keeps its space, so the row does not shift when the selection moves.
     */
    @BindView(R.id.iv_chuchou)
    ImageView ivChuchou;
    //出售出租
    @BindView(R.id.tv_chushou_chuzu)
    TextView tvChushouChuzu;//出售出租
    @BindView(R.id.iv_chushou_chuzu)
    ImageView ivChushouChuzu;
    //出租
    @BindView(R.id.tv_chuzu)
    TextView tvChuzu;
    @BindView(R.id.iv_chuzu)
    ImageView ivChuzu;
    //求租
    @BindView(R.id.tv_qiuzu)
    TextView tvQiuzu;
    @BindView(R.id.iv_qiuzu)
    ImageView ivQiuzu;
    //求购
    @BindView(R.id.tv_qiugou)
    TextView tvQiugou;
    @BindView(R.id.iv_qiugou)
    ImageView ivQiugou;
    /**
     * 房屋类型
     */
    @BindView(R.id.btn_ershoufang)
    RelativeLayout btnErshoufang;//二手房
    /**
     * Second tab row: four buttons whose taps set FW_type, styled by clickErshoufang and its three
     * siblings the same way as the first row.
     */
    @BindView(R.id.btn_chuzufang)
    RelativeLayout btnChuzufang;//出租房
    @BindView(R.id.btn_shangpu)
    RelativeLayout btnShangpu;//商铺
    @BindView(R.id.btn_xiezilou)
    RelativeLayout btnXiezilou;//写字楼
    /**
     * Arrow beside tvValue. It is turned blue when the area dropdown opens and set back by
     * dismissListener when the dropdown closes, however that happens.
     */
    @BindView(R.id.iv_value)
    ImageView ivValue;
    /**
     * Shows the chosen area name, and opens the dropdown when tapped. Reset restores its prompt
     * text.
     */
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_ershoufang)
    TextView tvErshoufang;
    @BindView(R.id.iv_ershoufang)
    ImageView ivErshoufang;

    @BindView(R.id.tv_chuzufang)
    TextView tvChuzufang;
    @BindView(R.id.iv_chuzufang)
    ImageView ivChuzufang;

    @BindView(R.id.tv_shangpu)
    TextView tvShangpu;
    @BindView(R.id.iv_shangpu)
    ImageView ivShangpu;

    @BindView(R.id.tv_xiezilou)
    TextView tvXiezilou;
    @BindView(R.id.iv_xiezilou)
    ImageView ivXiezilou;

    /**
     * Required by submit and sent as size.
     */
    @BindView(R.id.et_size)
    EditText etSize;
    /**
     * etDate, etDate2 and etDate3 are sent together or not at all. Only when all three are filled
     * does upbds join them with hyphens, e.g. "a", "b", "c" becomes "a-b-c".
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_date2)
    EditText etDate2;
    @BindView(R.id.et_date3)
    EditText etDate3;
    /**
     * etPrice and etPrice2 exclude each other: typing in one clears the other (see priceConfig).
     * upbds sends etPrice with its suffix ahead of etPrice2 with a different suffix.
     */
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_price2)
    EditText etPrice2;
    @BindView(R.id.et_chanquan)
    EditText etChanquan;
    @BindView(R.id.et_zhuangxiu)
    EditText etZhuangxiu;
    @BindView(R.id.et_chaoxiang)
    EditText etChaoxiang;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_xianzhuang)
    EditText etXianzhuang;
    @BindView(R.id.et_yongjin)
    EditText etYongjin;
    @BindView(R.id.et_jiaju)
    EditText etJiaju;
    @BindView(R.id.et_jiadian)
    EditText etJiadian;
    @BindView(R.id.et_kanfang)
    EditText etKanfang;

    /**
     * Required by submit and sent as title.
     */
    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * etUsername and etUserphone are both required by submit and sent as name and phone.
     */
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_userphone)
    EditText etUserphone;

    /**
     * Preview image. It shows a cropped bitmap at once, or smallBitmap once an upload answers code
     * 1.
     */
    @BindView(R.id.iv_img)
    ImageView Ivimg;
    /**
     * fxEt1 to fxEt4 are the four parts of ftype. If any one is filled, all four are sent
     * comma-joined, with empty parts written as 0.
     */
    @BindView(R.id.fx_et1)
    EditText fxEt1;
    @BindView(R.id.fx_et2)
    EditText fxEt2;
    @BindView(R.id.fx_et3)
    EditText fxEt3;
    @BindView(R.id.fx_et4)
    EditText fxEt4;

    //发布
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    /**
     * Clears the form; see the btn_reset case.
     */
    @BindView(R.id.btn_reset)
    TextView btnReset;

    /**
     * Starts the storage permission check and then the gallery pick.
     */
    @BindView(R.id.btn_submit_img)
    TextView btnSubmitImg;

    /**
     * Filled with the saved city name in initData.
     */
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_bz)
    TextView tvBz;
    @BindView(R.id.rl)
    RelativeLayout rl;

    @BindView(R.id.btn_back)
    LinearLayout btnBack;

    private MainDiaLogPopupwindow diaLog;

    /**
     * Sent as type. "3" is the code that reset pairs with btnChushou; each first-row tap
     * overwrites it.
     */
    private String ZS_type = "3";
    /**
     * Area id chosen in the dropdown, sent as area_id. While empty, submit refuses with the
     * choose-area toast.
     */
    private String QY_type = "";
    /**
     * Sent as bd_type. "2" is the code that reset pairs with btnErshoufang; each second-row tap
     * overwrites it.
     */
    private String FW_type = "2";

    private List<String> list = new ArrayList<>();
    /**
     * Stays null until getareas gets a non-zero code. The tv_value case checks for null before
     * showing it.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Rows of the dropdown, each a map with keys areaid, area and cityid. getareas swaps in a new
     * list and hands that same list object to the popup, so the popup rows and the position used
     * by itemClickListener refer to one list.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    /**
     * Runs whenever the dropdown closes, whether by item choice, an outside tap or back.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ivValue.setBackgroundResource(R.drawable.icon_xiala);
        }
    };

    /**
     * Position i indexes dataList, the same list the popup shows. The row's areaid becomes QY_type
     * and its area becomes the label.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Closing first also fires dismissListener, which resets the arrow icon.
            mSpinerPopWindow.dismiss();
            QY_type = dataList.get(i).get("areaid");
            tvValue.setText(dataList.get(i).get("area"));
        }
    };


    /**
     * Sets up the form: attaches the price watchers, shows the saved city name (empty when the key
     * is absent), then starts the area request, whose answer arrives later.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        priceConfig();
        SharedPreferences sp = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        String cityname = sp.getString("city_name", "");
        tvAddress.setText("当前所在城市:" + cityname);
        // Asynchronous. Until its answer builds the dropdown, taps on tv_value do nothing and
        // submit stays blocked for lack of an area.
        getareas();

    }

    /**
     * Makes the two price fields mutually exclusive by clearing one whenever the other gets text.
     */
    private void priceConfig() {
        //价格配置
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check stops a loop. Typing "5" here clears etPrice2; that setText
                // fires etPrice2's watcher with empty text, so etPrice2 leaves this field alone.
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
                // Same guard as the etPrice watcher, in the other direction.
                if (s.length() > 0) {
                    etPrice.setText("");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_writebook;
    }

    /**
     * No presenter is used; network calls are made from this activity.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and @OnClick id in this class to this activity's views, so
        // no field or handler can be used before this call.
        ButterKnife.bind(this);
    }


    /**
     * One handler for fourteen ids: tab buttons, the area label, submit, back, image pick and
     * reset.
     */
    @OnClick({R.id.btn_chushou, R.id.btn_chuzu, R.id.btn_qiuzu, R.id.btn_qiugou, R.id.btn_submit, R.id.btn_back, R.id.tv_value, R.id.btn_chushou_chuzu, R.id.btn_ershoufang, R.id.btn_chuzufang, R.id.btn_shangpu, R.id.btn_xiezilou, R.id.btn_submit_img, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab case sets its code and restyles the row. The order of the two steps does
            // not matter, since the click helpers touch only views.
            case R.id.btn_chushou:
                clickChushou();
                ZS_type = "3";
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
            // Checks area, size, title, contact name and phone in that order. Only the first empty
            // one gets a toast; with title and phone both empty, only the title message appears.
            // No other field is required.
            case R.id.btn_submit:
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
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_value:
                // Until the area list has answered there is no popup, and the tap does nothing.
                if (mSpinerPopWindow == null) {
                    break;
                }
                // Matches the popup width to the label, so the list lines up under it.
                mSpinerPopWindow.setWidth(tvValue.getWidth());
                mSpinerPopWindow.showAsDropDown(tvValue);
                ivValue.setBackgroundResource(R.drawable.icon_xiala_blue);
                break;
            case R.id.btn_chushou_chuzu:
                ZS_type = "5";
                clickChuzuchushou();
                break;
            // Second-row cases: each sets FW_type and restyles the four buttons.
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
                // Only write access is checked. When it is missing, the tap just asks for both
                // storage permissions with request code 1 and does not open the picker; a tap made
                // once write access is held opens it.
                int flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    pickPhoto();
                }
                break;
            // Clears the text fields and the chosen area, and restores the default tabs and
            // their codes.
            case R.id.btn_reset:
                Toast.makeText(getApplicationContext(), "已清空", Toast.LENGTH_SHORT).show();
                // The style helper and code assignment are paired as in the tab cases, so the
                // highlighted buttons again match ZS_type and FW_type.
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
                // Clearing QY_type makes submit ask for an area again until a new row is chosen.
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
     * Builds the listing request from the form and posts it. Fields are always sent except
     * optional ones, which are added only when non-empty. The token and city_id default to "" when
     * absent from the preferences.
     */
    public void upbds() {
        SharedPreferences sp = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", sp.getString("token", ""));
        parms.put("type", ZS_type);
        parms.put("bd_type", FW_type);
        parms.put("area_id", QY_type);
        parms.put("size", etSize.getText().toString());
        parms.put("city_id", sp.getString("city_id", ""));
        // imageurl is non-empty only after an upload answered code 1, so listings without a
        // successful upload carry no img_url.
        if (imageurl.length() > 0) {
            parms.put("img_url", imageurl);
        }
        if (etBeizhu.getText().toString().length() > 0) {
            parms.put("descrip", etBeizhu.getText().toString());
        }
        if (etAddress.getText().toString().length() > 0) {
            parms.put("address", etAddress.getText().toString());
        }
        parms.put("title", etTitle.getText().toString());
        parms.put("name", etUsername.getText().toString());
        parms.put("phone", etUserphone.getText().toString());
        //户型字段，空项按 0 填写
        if (fxEt1.getText().length() > 0 || fxEt2.getText().length() > 0 || fxEt3.getText().length() > 0 || fxEt4.getText().length() > 0) {
            String fxstr1 = "", fxstr2 = "", fxstr3 = "", fxstr4 = "";
            if (fxEt1.getText().length() == 0) {
                fxstr1 = "0";
            } else {
                fxstr1 = fxEt1.getText().toString();
            }
            if (fxEt2.getText().length() == 0) {
                fxstr2 = "0";
            } else {
                fxstr2 = fxEt2.getText().toString();
            }
            if (fxEt3.getText().length() == 0) {
                fxstr3 = "0";
            } else {
                fxstr3 = fxEt3.getText().toString();
            }
            if (fxEt4.getText().length() == 0) {
                fxstr4 = "0";
            } else {
                fxstr4 = fxEt4.getText().toString();
            }
            parms.put("ftype", fxstr1 + "," + fxstr2 + "," + fxstr3 + "," + fxstr4);
        }
        // The watchers keep at most one price field filled. Should both hold text, etPrice wins.
        // E.g. etPrice "2000" is sent as "2000" followed by its suffix.
        if (etPrice.getText().length() > 0) {
            parms.put("price", etPrice.getText().toString() + "元/月");
        } else if (etPrice2.getText().length() > 0) {
            parms.put("price", etPrice2.getText().toString() + "万");
        }

        //朝向
        if (etChaoxiang.getText().length() > 0) {
            parms.put("towards", etChaoxiang.getText().toString());
        }


        //类型
        if (etType.getText().length() > 0) {
            parms.put("btype", etType.getText().toString());
        }
        //可租时间
        if (etDate.getText().length() > 0 && etDate2.getText().length() > 0 && etDate3.getText().length() > 0) {
            parms.put("date", etDate.getText().toString() + "-" + etDate2.getText().toString() + "-" + etDate3.getText().toString());
        }
        //现状
        if (etXianzhuang.getText().length() > 0) {
            parms.put("status", etXianzhuang.getText().toString());
        }
        //产权
        if (etChanquan.getText().length() > 0) {
            parms.put("ownership", etChanquan.getText().toString());
        }
        //装修
        if (etZhuangxiu.getText().length() > 0) {
            parms.put("zhuangxiu", etZhuangxiu.getText().toString());
        }


        //佣金
        if (etYongjin.getText().length() > 0) {
            parms.put("yongjin", etYongjin.getText().toString());
        }
        //家具
        if (etJiaju.getText().length() > 0) {
            parms.put("jiaju", etJiaju.getText().toString());
        }
        //家电
        if (etJiadian.getText().length() > 0) {
            parms.put("jiadian", etJiadian.getText().toString());
        }

        //看房
        if (etKanfang.getText().length() > 0) {
            parms.put("kanfang", etKanfang.getText().toString());
        }
        // Posts the map. Code 1 shows a success toast and closes the screen. Any other code shows
        // the server's msg, and a network failure shows a failure toast; in both of those cases
        // the form stays as filled.
        IApi.getZuFangService()
                .upbds(parms)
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

    //请求区域列表
    public void getareas() {

        // The area list is for the saved city id, "" when absent.
        SharedPreferences sp = getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();
        parms.put("cityid", sp.getString("city_id", ""));

        IApi.getZuFangService()
                .getareas(parms)
                .compose(XApi.<AreasType>getApiTransformer())
                .compose(XApi.<AreasType>getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {
                    @Override
                    public void onNext(AreasType areas) {
                        // A code of 0 builds nothing, leaving mSpinerPopWindow null, so the
                        // dropdown never opens.
                        if (areas.getCode() != 0) {
                            // Each answer gets a fresh list and a fresh popup, so a repeat call
                            // does not mix old rows into the new popup.
                            dataList = new ArrayList<>();
                            mSpinerPopWindow = new SpinerPopWindow<>(ZF_WriteBook.this, dataList, itemClickListener);
                            mSpinerPopWindow.setOnDismissListener(dismissListener);
                            // Rows are added after the popup is built. This works because the
                            // popup keeps this same list object and its adapter reads it when the
                            // list is displayed.
                            for (int i = 0; i < areas.getMsg().size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("areaid", areas.getMsg().get(i).getAreaid().toString());
                                map.put("area", areas.getMsg().get(i).getArea().toString());
                                map.put("cityid", areas.getMsg().get(i).getCityid().toString());
                                dataList.add(map);
                            }
                        }

                    }

                    // A failed request leaves the dropdown unbuilt, and says so.
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "请求数据失败,请检查您的网络状况", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Highlights btnChushou and greys the other four. Each of the five first-row helpers sets all
     * five buttons, so the outcome never depends on the previous selection.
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
     * Same pattern, highlighting btnChushouChuzu.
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
     * Same pattern, highlighting btnChuzu.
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
     * Same pattern, highlighting btnQiuzu.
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
     * Same pattern, highlighting btnQiugou.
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
     * Highlights btnErshoufang and greys the other three second-row buttons. Like the first row,
     * every helper sets all four buttons.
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
     * Same pattern, highlighting btnChuzufang.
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
     * Same pattern, highlighting btnShangpu.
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
     * Same pattern, highlighting btnXiezilou.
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
     * File name of the last gallery pick. setPicToView saves under this same name, and a later
     * save with the same name replaces the earlier file.
     */
    String imgName = "";
    /**
     * Last scaled bitmap. The upload callback shows it in the preview on success.
     */
    Bitmap smallBitmap;
    /**
     * Request code that routes the gallery result in onActivityResult.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * Opens the gallery picker for images. The chosen image comes back in onActivityResult with
     * SELECT_PIC_BY_PICK_PHOTO.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * Request code for the crop screen started by startPhotoZoom; its result goes to setPicToView.
     */
    int REQUESTCODE_CUTTING = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling but still reach super below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_CUTTING) {
                if (data != null) {
                    setPicToView(data);
                }
            } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {

                // The picked image is read through the resolver from the returned content URI.
                ContentResolver resolver = getContentResolver();
                // 照片的原始资源地址
                Uri originalUri = data.getData();

                try {
                    // 使用ContentProvider通过URI获取原始图片
                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    // 获取文件名
                    imgName = createPhotoFileName();
                    // Folder under external storage where scaled pictures are written before
                    // upload.
                    String imageDir = Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                    if (photo != null) {
                        // Halves each side, so a quarter of the pixels. E.g. 4000x3000 becomes
                        // 2000x1500.
                        smallBitmap = this.zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
                        File f = saveFile(smallBitmap, imageDir, imgName);
                        // 文件大小，单位 MB
                        float filesize = f.length() / (1024f * 1024f);

                        try {
                            // Three bands. Under 3 MB uploads the halved file. From 3 up to 10 MB
                            // rescales the original to a quarter of each side (4000x3000 to
                            // 1000x750) and uploads that. 10 MB or more is refused with a toast.
                            if (filesize < 10) {
                                if (filesize < 3) {
                                    upload(1, f);
                                } else {
                                    smallBitmap = this.zoomBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4);
                                    // Same folder and name, so this overwrites the halved file
                                    // rather than adding a second one.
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns available() for an existing file. Otherwise it creates an empty file and returns 0.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Opens a crop screen with a 4:3 frame and a 560x400 output. return-data asks for the bitmap
     * in the result extras, which setPicToView reads under "data".
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");//剪切图片
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 560);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据并上传
     */

    private void setPicToView(Intent picdata) {


        // The crop result carries its bitmap in the extras. Without extras nothing is shown or
        // uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {

            Bitmap photo = extras.getParcelable("data");
            // The crop is previewed before saving, so it shows even if the save or upload fails.
            Ivimg.setImageBitmap(photo);
            try {
                // 保存到本地
                String imageDir = Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
                // Uses the name from the last gallery pick; it is "" if none has been made.
                File f = saveFile(photo, imageDir, imgName);
                upload(1, f);
            } catch (Exception e) {
            }


        }
    }

    /**
     * 保存图片到本地
     *
     * @throws IOException
     */
    public static File saveFile(Bitmap bm, String Path, String fileName) throws IOException {
        // mkdir creates only the last folder level, so the parent must already exist.
        File dirFile = new File(Path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(Path, fileName);
        // FileOutputStream replaces any existing file with this name.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // JPEG at quality 80. The finally block closes the stream even when compress or flush
            // throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /*使用系统当前日期加以调整作为照片的名称*/
    @SuppressLint("SimpleDateFormat")
    private String createPhotoFileName() {
        // Name of the form IMG_yyyyMMdd_HHmmss.jpg, with the quoted IMG taken literally.
        // Resolution is one second, so two picks within the same second get the same name.
        String fileName = "";
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * 为了防止图片内存溢出过大图片进行压缩
     *
     * @param newWidth  新宽
     * @param newHeight 新高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        // Scale factors are target over source per axis. E.g. width 4000 to 2000 gives 0.5.
        // Unequal factors would stretch the image, but every call in this file halves or quarters
        // both sides alike.
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // createBitmap with this matrix and filtering on yields a smoothed bitmap of about
        // newWidth by newHeight, drawn from the whole source.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * Image address returned by the last upload that answered code 1. upbds sends it as img_url
     * when non-empty.
     */
    String imageurl = "";
    /**
     * Code string from the last parsed upload answer.
     */
    String code = "0";
    /**
     * Fixed endpoint that upload posts files to.
     */
    String url = "http://203.0.113.10/fcweb/public/api/selfbds/upload";

    /**
     * Sends the file to url. When the server answers code 1, its "msg" becomes imageurl, which
     * upbds later sends as img_url.
     */
    public void upload(final int msgWhat, File file) {
        // Posts the file. Success, failure and progress come back through the observer below.
        RetrofitClient.getInstance().upLoadFile(url, file, new FileUploadObserver<ResponseBody>() {

            @Override
            public void onUpLoadSuccess(ResponseBody responseBody) {
                try {

                    // string() reads the whole body. It throws IOException on a read error, which
                    // is caught below, leaving imageurl unchanged.
                    String json = responseBody.string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when a key is absent. The exception is caught, and
                        // imageurl then keeps its previous value. Only code 1 carries an image
                        // address; any other code's msg is the server's error text.
                        code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            Toast.makeText(ZF_WriteBook.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // The preview switches to the scaled bitmap only after the server
                            // accepts it.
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
                // A failed upload leaves imageurl as it was, so a submit still sends any earlier
                // address.
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                // Progress goes through handler, so the ProgressBar is updated on the thread that
                // owns handler, not the upload thread. Every call to upload in this file passes 1,
                // which matches handler's only case.
                Message message = new Message();
                message.what = msgWhat;
                message.arg1 = progress;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it handles messages
     * on the main thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the progress value from onProgress. How far the bar fills depends on
                    // the ProgressBar's max.
                    Progressbar.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Dropdown of area names shown under tvValue. As an inner class it uses the activity's layouts
     * and shares the map list with it.
     */
    public class SpinerPopWindow<T> extends PopupWindow {

        private LayoutInflater inflater;
        private ListView mListView;
        private List<Map<String, String>> list;
        private MyAdapter mAdapter;

        public SpinerPopWindow(Context context, List<Map<String, String>> list, AdapterView.OnItemClickListener clickListener) {
            super(context);
            inflater = LayoutInflater.from(context);
            // Keeps the caller's list object, not a copy, so rows the caller adds later appear in
            // the dropdown.
            this.list = list;
            init(clickListener);
        }

        private void init(AdapterView.OnItemClickListener clickListener) {
            View view = inflater.inflate(R.layout.spiner_window_layout, null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, with a background drawable set (fully transparent here), lets a tap
            // outside or back close the popup, which fires dismissListener.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);

            mListView = (ListView) view.findViewById(R.id.listview);
            mAdapter = new MyAdapter();
            mListView.setAdapter(mAdapter);
            // The listener is the activity's itemClickListener, which reads dataList by the
            // clicked position.
            mListView.setOnItemClickListener(clickListener);
        }


        /**
         * Caches the row's TextView so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView tvName;
        }

        /**
         * Reads the outer list on every call, so its count follows whatever that list holds at
         * display time.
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
             * A recycled row reuses the holder from its tag; a new row is inflated and tagged
             * once.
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
                // Only the area name is shown; the areaid and cityid in the map are not displayed.
                holder.tvName.setText(list.get(position).get("area"));
                return convertView;
            }
        }

    }
}
