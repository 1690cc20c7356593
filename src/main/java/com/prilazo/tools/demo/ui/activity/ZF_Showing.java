/*
 * Detail screen for one housing listing, filled either from intent extras or, when the type extra
 * is "NOTIFICATION", from a server lookup by id in JPushInfo. The string fields hold the shown
 * listing so the phone and collect actions can reuse it after rendering. Dialling goes through a
 * confirm dialog, then a runtime permission request on newer Android versions, then callPhone,
 * which re-checks the grant. Leaving a notification-opened screen starts ZF_HomePage instead of
 * only finishing.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.prilazo.tools.demo.model.GetOne;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.IDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 房屋详细信息
 */

public class ZF_Showing extends XActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_zhuangxiu)
    TextView tv_zhuangxiu;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.btn_collect)
    LinearLayout btnCollect;
    @BindView(R.id.btn_phone)
    LinearLayout btnPhone;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phonenumeber)
    TextView tv_phonenumeber;
    @BindView(R.id.tv_descrip)
    TextView tvDescrip;
    @BindView(R.id.descrip)
    LinearLayout Descrip;
    /**
     * Id from the intent in notification mode; it is also copied into id so that collect works the
     * same way in both modes.
     */
    private String msgID;

    /**
     * Permissions requested by the dial action. Only CALL_PHONE is listed, so grantResults index 0
     * is the one checked.
     */
    private String[] perms = {
            Manifest.permission.CALL_PHONE,};

    /**
     * Code matched in onRequestPermissionsResult to recognise this screen's own permission
     * request.
     */
    private final int PERMS_REQUEST_CODE = 200;


    private String type;
    private String name;
    private String descrip;
    private String price;
    private String phone;
    private String id;
    private String title;
    private String date;
    private String size;
    private String contact_url;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The type extra is required: it is dereferenced here and again by both back handlers.
        type = getIntent().getStringExtra("type");
        if(type.equalsIgnoreCase("NOTIFICATION")){
            // Only the id is read in this mode; every other field, and the view contents, wait for
            // the server reply.
            id = msgID = getIntent().getStringExtra("id");
            JPushInfo(msgID);
        }
        else {
            // For "chushou" the remark row is hidden, and for "housebook" it shows the descrip
            // extra; any other type leaves the row as the layout defines it.
            if (type.equalsIgnoreCase("chushou")) {
                Descrip.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("housebook")) {
                descrip = getIntent().getStringExtra("descrip");
                Descrip.setVisibility(View.VISIBLE);
                tvDescrip.setText("备注: " + descrip + "");
            }

            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            size = getIntent().getStringExtra("size");
            price = getIntent().getStringExtra("price");
            phone = getIntent().getStringExtra("phone");
            name = getIntent().getStringExtra("name");
            date = getIntent().getStringExtra("date");
            contact_url = getIntent().getStringExtra("contact_url");

            tv_title.setText(title);
            // An empty size leaves the type and size views untouched. Example: "2-85" shows "2" as
            // type and "85" as size. The -1 limit keeps a trailing empty piece, so "2-" still has
            // index 1 and shows an empty size. A value without a dash fills both views with the
            // whole string.
            if (!size.equalsIgnoreCase("")) {
                if (size.indexOf("-") != -1) {
                    String[] sourceStrArray = size.split("-", -1);
                    tvType.setText(sourceStrArray[0]);
                    tvSize.setText(sourceStrArray[1]);
                } else {
                    tvType.setText(size);
                    tvSize.setText(size);
                }
            }


            tvPrice.setText(price);

            // The literal text "null" is treated like a missing URL, so both fall back to the
            // bundled placeholder image.
            if(!contact_url.equalsIgnoreCase("null")&&!contact_url.equalsIgnoreCase("")) {
                ILFactory.getLoader().loadNet(ivShow, contact_url, null);

            }else{
                ILFactory.getLoader().loadResource(ivShow, R.drawable.img_show, null);
            }

            // Concatenation turns a missing extra into the text "null" after the label.
            tv_phonenumeber.setText("联系方式: " + phone + "");
            tv_name.setText("联系人: " + name + "");
            tv_date.setText("发布日期: " + date + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_showing;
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

    @OnClick({R.id.btn_back, R.id.btn_collect, R.id.btn_message, R.id.btn_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // CLEAR_TOP with NEW_TASK reuses ZF_HomePage if it already sits in the task and
                // clears what is above it, or starts it otherwise.
                if(type.equalsIgnoreCase("NOTIFICATION")) {
                    Intent i = new Intent(ZF_Showing.this, ZF_HomePage.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.btn_collect:
                // The icon turns yellow at once, before and regardless of the server's answer.
                collect();
                ivCollect.setBackgroundResource(R.drawable.btn_collect_yellow);
                break;
            case R.id.btn_phone:
                // In notification mode phone is still null until the lookup returns, so this
                // branch shows the empty-phone toast.
                if (phone != null && !phone.equalsIgnoreCase("")) {
                    new IDialog(ZF_Showing.this).builder()
                            .setTitle("提示")
                            .setMsg("确定要拨打电话吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        int currentapiVersion = Build.VERSION.SDK_INT;
                                        // Above API 22 (Android 6.0 and later), CALL_PHONE needs a
                                        // runtime grant, so the call is placed from
                                        // onRequestPermissionsResult; older versions dial
                                        // directly. Exceptions from either path are swallowed.
                                        if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                            ZF_Showing.this.requestPermissions(perms, PERMS_REQUEST_CODE);
                                        } else {
                                            callPhone();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else {
                    Toast.makeText(getApplicationContext(), "当前电话为空，不能拨打", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the back button in the title bar.
        if(type.equalsIgnoreCase("NOTIFICATION")) {
            Intent i = new Intent(ZF_Showing.this, ZF_HomePage.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }else {
            finish();
        }
    }


    /**
     * Looks up one listing by id with the stored token and renders it with the same size, image
     * and label rules as initData. descrip is not set here, so the remark row keeps its layout
     * visibility. A failed lookup only shows a toast and leaves the views as they were.
     */
    public void JPushInfo(String msgID) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", msgID);
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService()
                .getone(parms)
                .compose(XApi.<GetOne>getApiTransformer())
                .compose(XApi.<GetOne>getScheduler())
                .subscribe(new ApiSubscriber<GetOne>() {
                    @Override
                    public void onNext(GetOne listing) {
                        // The reply fills the screen's fields, so the phone button dials the
                        // listing's number in notification mode too.
                        title = listing.getMsg().getTitle();
                        price = listing.getMsg().getPrice();
                        size = listing.getMsg().getSize();
                        date = listing.getMsg().getDate();
                        name = listing.getMsg().getName();
                        phone = listing.getMsg().getPhone();

                        tv_title.setText(title);
                        if (!size.equalsIgnoreCase("")) {
                            if (size.indexOf("-") != -1) {
                                String[] sourceStrArray = size.split("-", -1);
                                tvType.setText(sourceStrArray[0]);
                                tvSize.setText(sourceStrArray[1]);
                            } else {
                                tvType.setText(size);
                                tvSize.setText(size);
                            }
                        }

                        // Read after the text fields; a "null" string or an empty value again
                        // selects the placeholder image.
                        contact_url = listing.getMsg().getContact_url();

                        if(!contact_url.equalsIgnoreCase("null")&&!contact_url.equalsIgnoreCase("")) {
                            ILFactory.getLoader().loadNet(ivShow, contact_url, null);

                        }else{
                            ILFactory.getLoader().loadResource(ivShow, R.drawable.img_show, null);
                        }

                        tvPrice.setText(price);
                        tv_phonenumeber.setText("联系方式: " + phone + "");
                        tv_name.setText("联系人: " + name + "");
                        tv_date.setText("发布日期: " + date + "");
                    }


                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 调用拨号功能
     *
     */
    private void callPhone() {
        // Checks the grant again because this is also reached directly on older versions; without
        // the permission it returns silently instead of dialling.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL places the call immediately rather than opening the dialler, which is
            // why CALL_PHONE is needed.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case PERMS_REQUEST_CODE:
                // an interrupted permission request delivers an empty result array
                boolean callPhoneAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // A denial only shows a toast, and the dial is not retried.
                if (callPhoneAccepted) {
                    callPhone();
                } else {
                    Toast.makeText(getApplicationContext(),"没有权限拨打电话",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the listing id, the token and a fixed type value of "1" to the collect endpoint. It
     * shows the server's message on success or a failure toast otherwise. In notification mode id
     * is already set from the intent, so this works before the lookup returns.
     */
    public void collect() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("token", city_preferences.getString("token", ""));
        parms.put("type", "1");
        IApi.getZuFangService()
                .collect(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {

                        Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFail(NetError error) {

                        Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_LONG).show();
                    }
                });
    }



}
