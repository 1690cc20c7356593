/*
 * A form screen for publishing a property listing. The user picks a listing type (ZS_type) and a
 * property type (FW_type) from mutually highlighted button groups, picks an area from a popup list
 * that getareas loads from the server, and fills in text fields. On submit, upbds checks the
 * required fields, builds a parameter map and posts it. On success it closes the screen. A gallery
 * image can be attached first: onActivityResult scales and saves it as a JPEG, upload sends it
 * with progress routed through handler, and the returned URL is stored in imageurl for upbds to
 * include. The token, city id and city name come from the "cityinfo" SharedPreferences.
 */
package com.prilazo.tools.demo.ui.activity;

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
 * getLayoutId and initData are XActivity hooks overridden here. onCreate additionally binds the
 * annotated views and the click handler with ButterKnife.
 */
public class ZF_WriteRelease extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    /**
     * The listing-type group has five buttons: chushou, chushou_chuzu, chuzu, qiuzu and qiugou.
     * Each has a container, an indicator image and a label. The click methods give the selected
     * one the line style, blue text and a visible indicator, and gray out the other four.
     */
    @BindView(R.id.btn_chushou)
    RelativeLayout btnChushou;
    @BindView(R.id.iv_chuchou)
    ImageView ivChuchou;
    @BindView(R.id.tv_chushou)
    TextView tvChushou;
    @BindView(R.id.btn_chushou_chuzu)
    RelativeLayout btnChushouChuzu;
    @BindView(R.id.iv_chushou_chuzu)
    ImageView ivChushouChuzu;
    @BindView(R.id.tv_chushou_chuzu)
    TextView tvChushouChuzu;
    @BindView(R.id.btn_chuzu)
    RelativeLayout btnChuzu;
    @BindView(R.id.iv_chuzu)
    ImageView ivChuzu;
    @BindView(R.id.tv_chuzu)
    TextView tvChuzu;
    @BindView(R.id.btn_qiuzu)
    RelativeLayout btnQiuzu;
    @BindView(R.id.iv_qiuzu)
    ImageView ivQiuzu;
    @BindView(R.id.tv_qiuzu)
    TextView tvQiuzu;
    @BindView(R.id.btn_qiugou)
    RelativeLayout btnQiugou;
    @BindView(R.id.iv_qiugou)
    ImageView ivQiugou;
    @BindView(R.id.tv_qiugou)
    TextView tvQiugou;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.iv_value)
    ImageView ivValue;
    @BindView(R.id.et_address)
    EditText etAddress;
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
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_reset)
    TextView btnReset;
    @BindView(R.id.btn_submit_img)
    TextView btnSubmitImg;
    /**
     * The property-type group has four buttons: ershoufang, chuzufang, shangpu and xiezilou. They
     * are highlighted the same way, by clickErshoufang, clickChuzufang, clickShangpu and
     * clickXiezilou.
     */
    @BindView(R.id.btn_ershoufang)
    RelativeLayout btnErshoufang;
    @BindView(R.id.iv_ershoufang)
    ImageView ivErshoufang;
    @BindView(R.id.tv_ershoufang)
    TextView tvErshoufang;
    @BindView(R.id.btn_chuzufang)
    RelativeLayout btnChuzufang;
    @BindView(R.id.iv_chuzufang)
    ImageView ivChuzufang;
    @BindView(R.id.tv_chuzufang)
    TextView tvChuzufang;
    @BindView(R.id.btn_shangpu)
    RelativeLayout btnShangpu;
    @BindView(R.id.iv_shangpu)
    ImageView ivShangpu;
    @BindView(R.id.tv_shangpu)
    TextView tvShangpu;
    @BindView(R.id.btn_xiezilou)
    RelativeLayout btnXiezilou;
    @BindView(R.id.iv_xiezilou)
    ImageView ivXiezilou;
    @BindView(R.id.tv_xiezilou)
    TextView tvXiezilou;
    /**
     * The four fx fields hold the room counts that upbds joins into the "ftype" parameter.
     */
    @BindView(R.id.fx_et1)
    EditText fxEt1;
    @BindView(R.id.fx_et2)
    EditText fxEt2;
    @BindView(R.id.fx_et3)
    EditText fxEt3;
    @BindView(R.id.fx_et4)
    EditText fxEt4;
    @BindView(R.id.et_chaoxiang)
    EditText etChaoxiang;
    @BindView(R.id.et_type)
    EditText etType;
    /**
     * The three date parts are sent only when all three are filled; upbds joins them with "-".
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_date2)
    EditText etDate2;
    @BindView(R.id.et_date3)
    EditText etDate3;
    @BindView(R.id.et_xianzhuang)
    EditText etXianzhuang;
    @BindView(R.id.et_chanquan)
    EditText etChanquan;
    @BindView(R.id.et_zhuangxiu)
    EditText etZhuangxiu;
    @BindView(R.id.et_yongjin)
    EditText etYongjin;
    @BindView(R.id.et_jiaju)
    EditText etJiaju;
    @BindView(R.id.et_jiadian)
    EditText etJiadian;
    @BindView(R.id.et_kanfang)
    EditText etKanfang;
    /**
     * Preview of the attached image. It is set after a successful upload, or right away in the
     * crop path.
     */
    @BindView(R.id.iv_img)
    ImageView Ivimg;
    /**
     * Upload progress bar, driven by handler with the percentages reported by upload.
     */
    @BindView(R.id.progressbar)
    ProgressBar Progressbar;
    /**
     * Defaults to "3", the same value btn_reset restores together with the 出售 highlight, so the
     * initial and reset states agree.
     */
    private String ZS_type="3";
    /**
     * Empty means no area chosen, and btn_submit refuses to submit while it is empty. It is filled
     * with the "areaid" of the row picked in the popup.
     */
    private String QY_type="";
    /**
     * Defaults to "2", matching the 二手房 highlight that btn_reset restores.
     */
    private String FW_type="2";
    private List<String> list = new ArrayList<String>();
    /**
     * Area rows, each a map with the keys "areaid", "area" and "cityid". getareas replaces this
     * list with a new instance on each successful response and hands that same instance to the
     * popup. Row positions in the popup therefore index this list directly.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    //下拉框关闭时恢复右侧图标
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener(){
        @Override
        public void onDismiss() {
            // Reverts the arrow icon that the tv_value click turned blue when it opened the popup.
            ivValue.setBackgroundResource(R.drawable.icon_xiala);
        }
    };
    /**
     * Stays null until getareas gets an area response with a non-zero code. The tv_value click
     * checks for null so it does nothing before then.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;

    //选择区域
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing triggers dismissListener, which restores the arrow icon.
            mSpinerPopWindow.dismiss();
            // position indexes dataList, which is the same list the popup adapter displays, so the
            // chosen row and the stored id always match.
            QY_type=dataList.get(position).get("areaid");
            tvValue.setText(dataList.get(position).get("area"));
        }
    };
    /**
     * Price in 万. priceConfig keeps it mutually exclusive with etPrice, which holds 元/月.
     */
    @BindView(R.id.et_price2)
    EditText etPrice2;
    private MainDiaLogPopupwindow diaLog;
    /**
     * Timestamped file name set on each gallery pick. setPicToView reuses it, so a cropped image
     * overwrites the file from the last pick.
     */
    String imgName = "";
    /**
     * Request code for crop results started by startPhotoZoom. onActivityResult tells it apart
     * from SELECT_PIC_BY_PICK_PHOTO (2).
     */
    int REQUESTCODE_CUTTING = 3;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Server URL of the last successfully uploaded image. upbds adds "img_url" only when this is
     * non-empty.
     */
    String imageurl = "";
    /**
     * The "code" string from the last upload response; "1" means success.
     */
    String code = "0";
    /**
     * 上传文件服务器地址
     */
    String url = "http://203.0.113.10/fcweb/public/api/selfbds/upload";

    @Override
    public void initData(Bundle savedInstanceState) {
        // Attaches the price-field watchers before the user can type, so only one price field ever
        // holds text.
        priceConfig();

        SharedPreferences cityinfo=getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        // A missing city name leaves the label with just its prefix.
        String cityname=cityinfo.getString("city_name","");
        tvAddress.setText("当前所在城市:"+cityname);

        // Runs asynchronously. Until the response arrives, mSpinerPopWindow is null and tapping
        // the area field does nothing.
        getareas();


    }

    //估价处理（元/月 || 万）
    private void priceConfig() {
        // Typing into etPrice clears etPrice2, and the second watcher does the reverse. Clearing
        // fires the other watcher with length 0, and its length check stops a ping-pong. Example:
        // typing "3000" into etPrice empties etPrice2, so upbds sends "3000元/月".
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable edt) {
                if(edt.length()>0){
                    etPrice2.setText("");
                }
            }
        });
        etPrice2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable edt) {
                if(edt.length()>0){
                    etPrice.setText("");

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_writerelease;
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen; all work happens in the activity itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method. This runs after super.onCreate, so
        // any layout that call sets is already in place.
        ButterKnife.bind(this);
    }

    /**
     * One handler for every bound click. Listing-type buttons set ZS_type and re-highlight their
     * group. Property-type buttons set FW_type. The remaining cases submit, go back, open the area
     * popup, attach an image or reset the form.
     */
    @OnClick({R.id.btn_submit, R.id.btn_back, R.id.tv_value,R.id.btn_chushou_chuzu,R.id.btn_chuzu, R.id.btn_qiuzu, R.id.btn_qiugou,R.id.btn_chushou,R.id.btn_ershoufang,R.id.btn_chuzufang,R.id.btn_shangpu,R.id.btn_xiezilou,R.id.btn_submit_img,R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_qiugou:
                ZS_type="2";
                clickQiugou();
                break;
            case R.id.btn_qiuzu:
                ZS_type="1";
                clickQiuzu();

                break;
            case R.id.btn_chuzu:
                ZS_type="4";
                clickChuzu();
                break;
            case R.id.btn_chushou:
                clickChushou();
                ZS_type="3";
                break;
            case R.id.btn_submit:
                // Required fields are checked in this order: area, size, title, contact name,
                // phone. Only the first empty one gets a toast. Price, image and the other fields
                // are optional.
                if(QY_type.length()>0){
                    if(etSize.getText().length()>0){
                        if(etTitle.getText().length()>0){
                                if(etUsername.getText().length()>0){
                                    if(etUserphone.getText().length()>0){
                                        upbds();
                                    }else{
                                        Toast.makeText(getApplicationContext(),"电话不能为空",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(),"联系人不能为空",Toast.LENGTH_SHORT).show();
                                }
                        }else{
                            Toast.makeText(getApplicationContext(),"标题不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"面积不能为空",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"请选择区域",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_value:
                // 区域列表尚未加载时不弹出
                if(mSpinerPopWindow==null){
                    break;
                }
                //获取下拉框位置
                mSpinerPopWindow.setWidth(tvValue.getWidth());

                mSpinerPopWindow.showAsDropDown(tvValue);

                // The blue arrow marks the popup as open until dismissListener reverts it.
                ivValue.setBackgroundResource(R.drawable.icon_xiala_blue);
                break;
            case R.id.btn_chushou_chuzu:
                ZS_type="5";
                clickChuzuchushou();
                break;
            case R.id.btn_ershoufang:
                FW_type="2";
                clickErshoufang();
                break;
            case R.id.btn_chuzufang:
                FW_type="1";
                clickChuzufang();
                break;
            case R.id.btn_shangpu:
                FW_type="4";
                clickShangpu();
                break;
            case R.id.btn_xiezilou:
                FW_type="3";
                clickXiezilou();
                break;
            case R.id.btn_submit_img:
                // Only write permission is checked, but both read and write are requested (request
                // code 1). The picker opens only in the else branch, so after granting, the user
                // taps again.
                int flag = ActivityCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE");
                if(flag!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"},1);
                }else{
                    pickPhoto();
                }
                break;
            // Restores the 出售 and 二手房 highlight and codes and clears the area choice and text
            // fields. The toast is shown before the fields are cleared.
            case R.id.btn_reset:
                Toast.makeText(getApplicationContext(),"已清空",Toast.LENGTH_SHORT).show();
                clickChushou();
                ZS_type="3";
                clickErshoufang();
                FW_type="2";
                tvValue.setText("请选择所在区域");
                etSize.setText("");
                etPrice.setText("");
                etPrice2.setText("");
                etTitle.setText("");
                etUsername.setText("");
                etUserphone.setText("");
                etBeizhu.setText("");
                // Clearing QY_type forces a new area choice before the next submit. imageurl and
                // the preview are not reset, so an image uploaded earlier is still sent.
                QY_type="";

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
     * Builds the request map from the current form state. Required values are always put, and the
     * token and city_id default to "" when the preferences lack them. Each optional field is added
     * only when it is non-empty, so empty fields are omitted rather than sent blank.
     */
    public void upbds(){
        SharedPreferences cityinfo=getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();

        parms.put("token",cityinfo.getString("token",""));
        parms.put("type", ZS_type);//3出售，2求购，1求租，4出租，5出售出租
        parms.put("bd_type", FW_type);//2二手房，1出租房，3写字楼，4商铺
        parms.put("area_id",QY_type);//选择的区域
        parms.put("size",etSize.getText().toString());
        parms.put("city_id",cityinfo.getString("city_id",""));
        // Present only after an upload callback has stored a URL.
        if(imageurl.length()>0){
            parms.put("img_url",imageurl);
        }
        if(!(etBeizhu.getText().toString().length()<=0)){
            parms.put("descrip",etBeizhu.getText().toString());
        }
        if(!(etAddress.getText().toString().length()<=0)){
            parms.put("address",etAddress.getText().toString());
        }
        parms.put("title",etTitle.getText().toString());
        parms.put("name",etUsername.getText().toString());
        parms.put("phone",etUserphone.getText().toString());

        //房型 1室,2室,3室,4室；空项用0填充
        if(fxEt1.getText().length()>0||fxEt2.getText().length()>0||
                fxEt3.getText().length()>0||fxEt4.getText().length()>0) {
            String fxstr1="";
            String fxstr2="";
            String fxstr3="";
            String fxstr4="";
            if(fxEt1.getText().length()==0){
                fxstr1="0";
            }else{
                fxstr1=fxEt1.getText().toString();
            }
            if(fxEt2.getText().length()==0){
                fxstr2="0";
            }else{
                fxstr2=fxEt2.getText().toString();
            }
            if(fxEt3.getText().length()==0){
                fxstr3="0";
            }else{
                fxstr3=fxEt3.getText().toString();
            }
            if(fxEt4.getText().length()==0){
                fxstr4="0";
            }else{
                fxstr4=fxEt4.getText().toString();
            }
            parms.put("ftype", fxstr1+","+fxstr2+","+fxstr3+","+fxstr4);
        }

        // etPrice takes precedence and gets the 元/月 suffix. Otherwise etPrice2 gets 万, for example
        // "80" becomes "80万". With both empty, no "price" key is sent.
        if(etPrice.getText().length()>0){
            parms.put("price",etPrice.getText().toString()+"元/月");
        }else if(etPrice2.getText().length()>0){
            parms.put("price",etPrice2.getText().toString()+"万");
        }


        if(etChaoxiang.getText().length()>0){
            parms.put("towards",etChaoxiang.getText().toString());//朝向
        }
        if(etType.getText().length()>0){
            parms.put("btype",etType.getText().toString());//楼体
        }

        // A partially filled date is dropped entirely. The three parts are concatenated as typed,
        // with no padding or range check.
        if(etDate.getText().length()>0&&etDate2.getText().length()>0&&etDate3.getText().length()>0){
            parms.put("date",etDate.getText().toString()+"-"+etDate2.getText().toString()+"-"+etDate3.getText().toString());//年月日
        }

        if(!(etXianzhuang.getText().length()<=0)){
            parms.put("status",etXianzhuang.getText().toString());//现状
        }
        if(!(etChanquan.getText().length()<=0)){
            parms.put("ownership",etChanquan.getText().toString());//产权
        }
        if(!(etZhuangxiu.getText().length()<=0)){
            parms.put("zhuangxiu",etZhuangxiu.getText().toString());//装修
        }
        if(!(etYongjin.getText().length()<=0)){
            parms.put("yongjin",etYongjin.getText().toString());//佣金
        }
        if(!(etJiaju.getText().length()<=0)){
            parms.put("jiaju",etJiaju.getText().toString());//家具
        }
        if(!(etJiadian.getText().length()<=0)){
            parms.put("jiadian",etJiadian.getText().toString());//家电
        }
        if(!(etKanfang.getText().length()<=0)){
            parms.put("kanfang",etKanfang.getText().toString());//看房
        }
        // The request is composed with XApi's transformer and scheduler and then subscribed to.
        // The response decides whether the screen closes.
        IApi.getZuFangService()
                .upbds(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(),"上传失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(MessageCode messageCode) {
                        // Code 1 is success and closes the form. Any other code shows the server's
                        // message, and the form stays open for a retry.
                        if (messageCode.getCode()==1) {
                            Toast.makeText(getApplicationContext(),"上传成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(),messageCode.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the area list for the stored city id, sent as "cityid", and builds the popup from it.
     */
    public void getareas(){
        SharedPreferences cityinfo=getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        Map<String, Object> parms = new HashMap<>();
        parms.put("cityid",cityinfo.getString("city_id",""));

        IApi.getZuFangService()
                .getareas(parms)
                .compose(XApi.<AreasType>getApiTransformer())
                .compose(XApi.<AreasType>getScheduler())
                .subscribe(new ApiSubscriber<AreasType>() {
                    @Override protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(),"请求数据失败,请检查您的网络状况",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AreasType areas) {
                        // A response code of 0 changes nothing, so the popup stays as it was (null
                        // on first load).
                        if (areas.getCode()!=0) {
                            dataList=new ArrayList<Map<String, String>>();

                            // The popup is built before the loop fills the list. Because it keeps
                            // the same list reference, the rows added below are in place before
                            // the popup can be shown.
                            mSpinerPopWindow = new SpinerPopWindow<>(ZF_WriteRelease.this,dataList, itemClickListener);

                            mSpinerPopWindow.setOnDismissListener(dismissListener);
                            for(int i=0;i<areas.getMsg().size();i++){
                                Map<String, String> map = new HashMap<String, String>();
                                // Each value is converted with toString, so a missing field in a
                                // row would throw here and abort the loop.
                                map.put("areaid",areas.getMsg().get(i).getAreaid().toString());
                                map.put("area",areas.getMsg().get(i).getArea().toString());
                                map.put("cityid",areas.getMsg().get(i).getCityid().toString());
                                dataList.add(map);
                            }
                        }

                    }
                });
    }

    //出售
    private void clickChushou(){
        // Selects 出售 and grays the other four listing buttons. The caller sets ZS_type "3".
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

    //出售出租
    private void clickChuzuchushou(){
        // Same pattern with 出售出租 selected; its caller sets ZS_type "5".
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

    //出租
    private void clickChuzu(){
        // Same pattern with 出租 selected; its caller sets ZS_type "4".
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

    //求租
    private void clickQiuzu(){
        // Same pattern with 求租 selected; its caller sets ZS_type "1".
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

    //求购
    private void clickQiugou(){
        // Same pattern with 求购 selected; its caller sets ZS_type "2".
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

    //二手房
    private void clickErshoufang(){
        // Selects 二手房 and grays the other three property buttons; pairs with FW_type "2".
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

    //出租房
    private void clickChuzufang(){
        // Same pattern with 出租房 selected; pairs with FW_type "1".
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

    //商铺
    private void clickShangpu(){
        // Same pattern with 商铺 selected; pairs with FW_type "4".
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

    //写字楼
    private void clickXiezilou(){
        // Same pattern with 写字楼 selected; pairs with FW_type "3".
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
     * 打开系统相册选择图片
     */
    public void pickPhoto() {
        // Opens the system picker over external images. The chosen URI comes back to
        // onActivityResult under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }


    /**
     * The last scaled bitmap. The upload success callback shows it in Ivimg.
     */
    Bitmap smallBitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 回调成功
        if (resultCode == RESULT_OK) {
            // Crop results (request code 3) go to setPicToView when data is present. Canceled
            // results of either kind fall through to super only.
            if (requestCode == REQUESTCODE_CUTTING) {
                if (data != null) {
                    setPicToView(data);
                }
            } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
                Bitmap bitmap = null;
                ContentResolver resolver = getContentResolver();

                // The picker returns the image as a content URI. getBitmap decodes it at full size
                // before any scaling.
                Uri originalUri = data.getData();
                try {

                    bitmap = MediaStore.Images.Media.getBitmap(resolver,
                            originalUri);



                    // The folder is "ZFJL" under the external storage root, and the file name
                    // comes from createPhotoFileName.
                    imgName = createPhotoFileName();
                    String imageDir = Environment.getExternalStorageDirectory()
                            .getPath() + "/ZFJL/";
                    if (bitmap != null) {

                        //图片要经过两次压缩，
                        // 第一次宽和高变为原来一半，然后判断图片大小是否超过3M，
                        // 若超过3M，宽高再次变为原来四分之一

                        smallBitmap = zoomBitmap(bitmap, bitmap.getWidth() / 2,
                                bitmap.getHeight() / 2);
                        File f = saveFile(smallBitmap, imageDir, imgName);
                        // The file size is converted from bytes to MB by dividing by 1048576.
                        // Example: a 4000x3000 pick is first saved at 2000x1500. If that file is 2
                        // MB, it is uploaded as is. At 3.5 MB, it is rescaled from the original to
                        // 1000x750 and saved under the same name. At 12 MB, only the 10M toast is
                        // shown and nothing is uploaded.
                        float filesize=f.length()/(float)(1024*1024);
                        try{
                            if(filesize<10){
                                if(filesize<3){
                                    upload(1,f);
                                }else{
                                    // This rescales from the original bitmap, not the half-size
                                    // one, and overwrites the same file name.
                                    smallBitmap = zoomBitmap(bitmap, bitmap.getWidth()/4,
                                            bitmap.getHeight()/4);
                                    File file = saveFile(smallBitmap, imageDir, imgName);
                                    upload(1,file);
                                }
                            }else{
                                Toast.makeText(getApplicationContext(),"图片太大了，请选择10M之内的图片",Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Toast.makeText(getApplicationContext(),"上传失败",Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // super is called for every result, including ones this method handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取文件大小，文件不存在时创建空文件
     * @return
     */
    private static long getFileSize(java.io.File file)throws Exception
    {
        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // available() on a freshly opened local file is used as the byte count. A file that
            // did not exist is created empty, and 0 is returned.
            size = fis.available();
        }
        else{
            file.createNewFile();
        }
        return size;
    }

    // 通过Intent调用系统图片处理组件
    static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * 实现调用系统的组件来进行截取图片
     *
     */
    public void startPhotoZoom(Uri uri) {
        // Starts a crop of the given URI. The extras request a 4:3 crop box and a 560x400 output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        // crop为true是设置在开启的intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        //画面宽
        intent.putExtra("aspectX", 4);
        //画面高
        intent.putExtra("aspectY", 3);
         // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 560);
        intent.putExtra("outputY", 400);
        // The cropped bitmap is returned inside the result intent, and setPicToView reads it from
        // the "data" extra.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // A result with no extras is ignored.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            //设置到imageView上显示
            Ivimg.setImageBitmap(photo);
            //创建文件夹
            try {
                String imageDir = Environment.getExternalStorageDirectory()
                        .getPath() + "/ZFJL/";
                // Saves under the current imgName and uploads. Any exception is swallowed, so a
                // failed save or upload here shows nothing.
                File f = saveFile(photo,imageDir,imgName);
                upload(1,f);
            }catch(Exception e){

            }

        }
    }

    public static File saveFile(Bitmap bm, String path, String fileName) throws IOException {
        // mkdir creates only the last folder level, so the external storage root must already
        // exist.
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            // Writes JPEG at quality 80. The finally block closes the stream even if compress or
            // flush throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * 根据系统时间、前缀、后缀产生一个文件名
     */
    private String createPhotoFileName() {
        // Names use the current time with a literal IMG prefix, like "IMG_" followed by 8 date
        // digits, "_", 6 time digits and ".jpg". Two picks within one second get the same name,
        // and the second overwrites the first.
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 为图片进行放大缩小
     */
    public static Bitmap zoomBitmap(Bitmap oldBitmap, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        // Scale factors are target over source per axis. Example: a 4000-wide image with target
        // 2000 gives 0.5. The axes scale independently, so unequal factors would stretch the
        // image.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
        // The filter flag smooths the scaled pixels. The source bitmap is left as it is.
        return newbm;
    }

    /**
     * 更新UI操作
     */
    Handler handler = new Handler() {
        // The no-argument Handler binds to the thread that creates the activity, its main thread,
        // so progress updates from upload callbacks are applied on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 updates the bar. Every upload call in this class passes 1, and any
            // other value is ignored.
            switch (msg.what) {
                case 1:
                    //带进度条上传，更新进度条进度
                    Progressbar.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     *  上传文件
     */
    public void upload( final int what, File file){

        // Sends the file to the upload URL. The three callbacks report success with the response
        // body, failure, and progress.
        RetrofitClient.getInstance().upLoadFile(url,file, new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUpLoadSuccess(ResponseBody responseBody) {
                try {
                    // Reads the whole body as a string. An IOException, and a JSONException from
                    // parsing, are only printed, so the user sees no toast in those cases.
                    String json = responseBody.string();

                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        // On code 1 the server's "msg" becomes imageurl, which upbds sends as
                        // img_url only when non-empty. An image therefore reaches the listing only
                        // if this callback finished before submit. Any other code is a failure.
                        code=jsonObject.getString("code");
                        if("1".equals(code)){
                            Toast.makeText(ZF_WriteRelease.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Shows smallBitmap, the last bitmap scaled in onActivityResult. The
                            // crop path already set its own preview in setPicToView before
                            // uploading.
                            Ivimg.setImageBitmap(smallBitmap);
                            imageurl=jsonObject.getString("msg");
                        }else{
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
            public void onUpLoadFail(Throwable throwable) {


                // On failure, imageurl keeps its earlier value, which is empty if no upload has
                // succeeded.
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                // Wraps each progress value in a Message. The caller's what value selects the
                // handler branch, and arg1 carries the progress.
                Message message=new Message();
                message.what=what;
                message.arg1=progress;
                handler.sendMessage(message);

            }
        });
    }
    //筛选窗口
    public class SpinerPopWindow<T> extends PopupWindow {
        private LayoutInflater inflater;
        private ListView mListView;
        /**
         * The same list instance the activity passed in, not a copy. Rows added to it later appear
         * the next time the list is laid out.
         */
        private List<Map<String,String>> list;
        private MyAdapter mAdapter;

        @SuppressWarnings("deprecation")
        public SpinerPopWindow(Context context, List<Map<String,String>> list,
                               AdapterView.OnItemClickListener clickListener) {
            // Builds the window from the given context. The content view is inflated in init.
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
            // The popup takes focus while shown.
            setFocusable(true);
            // 0x00 is a color with zero alpha, so the window background is fully transparent and
            // only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0x00);
            setBackgroundDrawable(dw);

            mListView = (ListView) view.findViewById(R.id.listview);

            // The adapter reads the outer list on every call, so it needs no data of its own.
            mListView.setAdapter(mAdapter = new MyAdapter());
            // The activity's listener receives row clicks. It dismisses the popup and records the
            // area.
            mListView.setOnItemClickListener(clickListener);
        }

        private class MyAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                // Reads the size live, so the count matches the rows present at layout time.
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id. itemClickListener uses the position, not
                // this id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Recycles row views. A new row is inflated and tagged with its holder only when
                // there is no view to reuse.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.spiner_item_layout, null);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Shows the "area" name of the row. The id and city id stay in the map for the
                // click handler.
                holder.tvName.setText(list.get(position).get("area"));
                return convertView;
            }

            private class ViewHolder {
                /**
                 * Cached label view, so recycled rows skip findViewById.
                 */
                private TextView tvName;
            }
        }
    }
}
