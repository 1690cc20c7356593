/*
 * Shows one listing's details, which arrive as Intent extras, in labelled text views, loads a
 * header image, and fetches the listing's follow-up tags from the server. Setup runs from
 * onWindowFocusChanged rather than onCreate: init() reads the extras and starts showone(), and
 * then the MessageDialog is built with the listing id and the stored token. The buttons finish the
 * activity, post a collect request, call the listing's phone after a confirmation dialog and a
 * runtime permission check, or open the message dialog. The id field and the "token" preference
 * are the request parameters shared by collect, showone and gen.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prilazo.tools.demo.model.Genjin;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.MessageDialog;
import com.prilazo.tools.demo.widget.ObservableScrollView;
import com.prilazo.tools.demo.widget.WrapLinearLayout;
import com.prilazo.tools.demo.widget.factory.IDialog;
import com.prilazo.tools.demo.widget.genjinPopupwindow;

import java.util.HashMap;
import java.util.Map;

public class ZF_Showing_Book extends XActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_phonenumeber)
    TextView tv_phonenumeber;
    @BindView(R.id.btn_collect)
    LinearLayout btnCollect;
    @BindView(R.id.btn_phone)
    LinearLayout btnPhone;
    @BindView(R.id.tv_kanfang)
    TextView tvKanfang;
    String test = "";
    private String id;
    private String title;
    private String size;
    private String price;
    private String phone;
    private String name;
    private String contact_url;
    private String date;
    private String type;
    private String descrip;
    private AlphaAnimation alphaAnimation;
    @BindView(R.id.title_list)
    LinearLayout titleList;
    @BindView(R.id.tv_chaoxiang)
    TextView tvChaoxiang;
    @BindView(R.id.tv_bieshu)
    TextView tvBieshu;
    @BindView(R.id.descrip)
    LinearLayout Descrip;
    @BindView(R.id.tv_descrip)
    TextView tvDescrip;
    @BindView(R.id.tv_jingzhuangxiu)
    TextView tvJingzhuangxiu;
    @BindView(R.id.tv_chanquan)
    TextView tvChanquan;
    @BindView(R.id.tv_jiaju)
    TextView tvJiaju;
    @BindView(R.id.tv_jiadian)
    TextView tvJiadian;
    @BindView(R.id.tv_xianzhuang)
    TextView tvXianzhuang;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_back2)
    ImageView btn_back2;
    @BindView(R.id.btn_message2)
    ImageView btn_message2;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.et_genjin)
    EditText etGenjin;
    /**
     * Found with findViewById in init instead of being bound. It holds the tag chips that
     * showone's callback rebuilds.
     */
    private WrapLinearLayout ll_add_genjin;
    /**
     * Assigned in onWindowFocusChanged just after init returns. Every handler that shows it (the
     * edit text, the message buttons, the prompt chip) and onBackPressed relies on focus having
     * been gained first.
     */
    MessageDialog dialog;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private genjinPopupwindow popupwindow;

    /**
     * Left empty. All setup happens in init, which is called from onWindowFocusChanged.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Reads every extra, fills the labelled views, and starts the tag request. It must run after
     * ButterKnife.bind, because nearly every field it touches is a bound view.
     */
    private void init() {

        // Only the listener is set here. The dialog it opens is created right after init returns,
        // so it exists by the time a tap is handled.
        etGenjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // The type extra picks the description row. "chushou" hides it, "housebook" shows it with
        // the descrip extra, and any other value leaves the layout's default visibility.
        type = getIntent().getStringExtra("type");
        if (type.equalsIgnoreCase("chushou")){
            Descrip.setVisibility(View.GONE);
        }else if (type.equalsIgnoreCase("housebook")){
            descrip=getIntent().getStringExtra("descrip");
            Descrip.setVisibility(View.VISIBLE);
            // The literal text "null", in any case, marks a missing value. Only the label prefix
            // is shown then.
            if (descrip.equalsIgnoreCase("null")) {
                tvDescrip.setText("备注: ");
            }else{
                tvDescrip.setText("备注: " +descrip);
            }
        }
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        size = getIntent().getStringExtra("size");
        price = getIntent().getStringExtra("price");
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        date = getIntent().getStringExtra("date");
        contact_url = getIntent().getStringExtra("contact_url");
        String ftype = getIntent().getStringExtra("ftype");
        String towards = getIntent().getStringExtra("towards");
        String btype = getIntent().getStringExtra("btype");
        String status = getIntent().getStringExtra("status");
        String ownership = getIntent().getStringExtra("ownership");
        String zhuangxiu = getIntent().getStringExtra("zhuangxiu");
        String yongjin = getIntent().getStringExtra("yongjin");
        String jiaju = getIntent().getStringExtra("jiaju");
        String jiadian = getIntent().getStringExtra("jiadian");
        String kanfang = getIntent().getStringExtra("kanfang");
        String genjin = getIntent().getStringExtra("genjin");
        String address = getIntent().getStringExtra("address");

        // Each attribute below follows the same pattern. For example, an address of "NULL" shows
        // just the prefix, while "12 Main St" shows the prefix followed by "12 Main St".
        if (address.equalsIgnoreCase("null")) {
            tvAddress.setText("联系地址: ");
        }else{
            tvAddress.setText("联系地址: " +address);
        }

        if (kanfang.equalsIgnoreCase("null")) {
            tvKanfang.setText("看房: ");
        }else{
            tvKanfang.setText("看房: " +kanfang);
        }

        if (towards.equalsIgnoreCase("null")) {
            tvChaoxiang.setText("朝向: ");
        }else{
            tvChaoxiang.setText("朝向: " +towards);
        }

        if (btype.equalsIgnoreCase("null")) {
            tvBieshu.setText("类型: " );
        }else{
            tvBieshu.setText("类型: " + btype);
        }

        if (jiadian.equalsIgnoreCase("null")) {
            tvJiadian.setText("家电: " );
        }else{
            tvJiadian.setText("家电: " + jiadian);
        }

        if (status.equalsIgnoreCase("null")) {
            tvXianzhuang.setText("现状: " );
        }else{
            tvXianzhuang.setText("现状: " + status);
        }

        if (jiaju.equalsIgnoreCase("null")) {
            tvJiaju.setText("家具: " );
        }else{
            tvJiaju.setText("家具: " + jiaju);
        }

        if (ownership.equalsIgnoreCase("null")) {
            tvChanquan.setText("产权: " );
        }else{
            tvChanquan.setText("产权: " + ownership);
        }

        if (zhuangxiu.equalsIgnoreCase("null")) {
            tvJingzhuangxiu.setText("装修: " );
        }else{
            tvJingzhuangxiu.setText("装修: " + zhuangxiu);
        }

        // The listing type is shown without a label, and its text is cleared when the value is
        // "null".
        if (ftype.equalsIgnoreCase("null")) {
            tvType.setText("");
        }else{
            tvType.setText(ftype );
        }

        // This lookup must come before showone(), whose asynchronous callback writes into this
        // container.
        ll_add_genjin = (WrapLinearLayout) findViewById(R.id.ll_add_genjin);
        // Uses the id read above. The response may come back before or after the remaining text
        // views below are filled.
        showone();
        tv_title.setText(title);
        if (!size.equalsIgnoreCase("")) {
            tvSize.setText(size);
        } else {
            tvSize.setText("");
        }

        tvPrice.setText(price);
        // Both the text "null" and an empty URL fall back to the bundled placeholder drawable. Any
        // other value is loaded over the network into ivShow.
        if (contact_url.equalsIgnoreCase("null") || contact_url.equalsIgnoreCase("")) {
            ILFactory.getLoader().loadResource(ivShow, R.drawable.img_show, null);
        } else {
            ILFactory.getLoader().loadNet(ivShow, contact_url, null);
        }

        // Toggles the top bar rl according to how far the view has scrolled past the header image.
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {

                // 滚动超过顶部图片高度时显示顶部栏，否则隐藏

                if (ivShow != null) {
                    int h = ivShow.getHeight();
                    // A height of 0 means the image is not laid out yet. In that case the bar's
                    // visibility is left unchanged.
                    if (h > 0) {
                        // For example, with an image 600 px tall, y = 601 shows the bar and y =
                        // 600 hides it.
                        if (y > ivShow.getHeight()) {
                            rl.setVisibility(View.VISIBLE);
                        } else {
                            rl.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // These three values get no "null" check, so a literal "null" is displayed as text.
        tv_phonenumeber.setText("联系方式: " + phone);
        tv_name.setText("联系人: " + name);
        tv_date.setText("发布日期: " + date);


    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_showing_book;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Views are bound here. Everything else waits for window focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }
    /**
     * Runs on every focus change, both gained and lost, because hasFocus is not checked. Each call
     * repeats init, which sends a new tag request and resets the texts, and replaces the dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        init();
        // Must follow init(), because id is only read from the Intent there.
        dialog = new MessageDialog(this, id, city_preferences.getString("token", ""));

    }

    /**
     * 按钮功能区
     */
    @OnClick({R.id.btn_back, R.id.btn_collect, R.id.btn_phone, R.id.btn_message,R.id.btn_message2,R.id.btn_back2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_collect:
                // The icon turns yellow as soon as the button is tapped, before the server
                // replies.
                ivCollect.setBackgroundResource(R.drawable.btn_collect_yellow);
                collect();
                break;
            case R.id.btn_phone:

                // Covers both a missing extra (null) and an empty string. In either case a toast
                // is shown instead of the confirmation dialog.
                if (phone == null || phone.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "当前电话为空，不能拨打", Toast.LENGTH_LONG).show();

                } else {

                    new IDialog(this).builder().setTitle("提示").setMsg("确定要拨打电话吗？").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Above API 22, CALL_PHONE is a runtime permission. The request's
                                // result comes back through onRequestPermissionsResult, which then
                                // calls callPhone. Older versions call straight away.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    requestPermissions(perms, PERMS_REQUEST_CODE);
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
                }
                break;

            case R.id.btn_message:
            case R.id.btn_message2:
                dialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open dialog first. A second press finishes the activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }

    /**
     * perms and PERMS_REQUEST_CODE go together. The code passed to requestPermissions is the one
     * matched in onRequestPermissionsResult.
     */
    private String[] perms = {"android.permission.CALL_PHONE"};

    private final int PERMS_REQUEST_CODE = 200;

    private void callPhone() {
        // Checks the grant again at the point of calling. If the permission is not granted,
        // nothing happens and no message is shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The stored phone text is appended to "tel:" without any formatting.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);

        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        boolean callPhoneAccepted = false;
        switch (permsRequestCode) {
            case PERMS_REQUEST_CODE:
                // Only the first result counts. An empty array, which a cancelled request returns,
                // is treated as denied.
                callPhoneAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (callPhoneAccepted) {
                    callPhone();
                } else {
                    Toast.makeText(getApplicationContext(), "没有权限拨打电话", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Marks the listing as collected by sending id, token and type "1". The server's message is
     * shown on success, and a fixed failure text otherwise.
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

    /**
     * Loads the listing's follow-up text and shows it as chips in ll_add_genjin.
     */
    public void showone() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService()
                .showone(parms)
                .compose(XApi.<Genjin>getApiTransformer())
                .compose(XApi.<Genjin>getScheduler())
                .subscribe(new ApiSubscriber<Genjin>() {
                    @Override
                    public void onNext(Genjin response) {
                        String genjin = response.getMsg().getGenjin();
                        // Clears the container first, so repeated calls from each focus change do
                        // not stack up duplicate chips.
                        ll_add_genjin.removeAllViews();
                        // With no follow-up text, a single prompt chip is shown, and tapping it
                        // opens the message dialog.
                        if (genjin == null) {
                            TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.wrap_textview, null);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackgroundResource(R.drawable.zf_blue_style);
                            textView.setGravity(Gravity.CENTER);
                            // A height of 80 in LayoutParams is in raw pixels, not dp.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
                            textView.setLayoutParams(params);
                            textView.setText("点击跟进");
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.show();
                                }
                            });
                            ll_add_genjin.addView(textView);
                        } else {

                            // Java's split drops trailing empty strings. For example, "a,,b,"
                            // becomes ["a","","b"], the empty middle entry is skipped, and two
                            // chips are shown. A genjin of "" yields [""], which leaves the
                            // container empty with no prompt chip.
                            String[] sourceStrArray = genjin.split(",");

                            for (String ss : sourceStrArray) {
                                if (!ss.equalsIgnoreCase("")){
                                    TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.wrap_textview, null);
                                    textView.setTextColor(getResources().getColor(R.color.white));
                                    textView.setBackgroundResource(R.drawable.zf_blue_style);
                                    textView.setGravity(Gravity.CENTER);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
                                    textView.setLayoutParams(params);
                                    textView.setText(ss);
                                    ll_add_genjin.addView(textView);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts a follow-up entry built from id, token and a genjin value. The server's message or a
     * failure toast is shown.
     */
    public void gen() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("token", city_preferences.getString("token", ""));
        parms.put("genjin", "ggsdgs");
        IApi.getZuFangService()
                .gen(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
