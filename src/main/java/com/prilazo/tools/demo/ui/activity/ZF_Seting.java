/*
 * Settings screen. On start it measures the ZFJL folder on external storage into the cache-size
 * label and fetches the user info into map. Clicks open ZF_Share or ZF_PersonInfo, or show confirm
 * dialogs. One dialog deletes the cache folder and re-measures it; the other sends a logout
 * request and restarts at ZF_Login with a cleared task. backCode records whether ZF_PersonInfo
 * reported a change, and both back paths turn that into result code 1 for whoever started this
 * screen.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.model.UserInfo;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.IDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */

public class ZF_Seting extends XActivity {


    /**
     * Starts at 0. onActivityResult sets it to 1 once ZF_PersonInfo returns result 1 for request
     * 1, and nothing sets it back to 0 while this instance lives.
     */
    int backCode = 0;

    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.btn_ewm)
    RelativeLayout btnEwm;
    @BindView(R.id.tv_cookie)
    TextView tvCookie;
    @BindView(R.id.huancun)
    TextView huancun;
    @BindView(R.id.btn_coke)
    RelativeLayout btnCoke;
    @BindView(R.id.btn_personinfo)
    RelativeLayout btnPersoninfo;
    @BindView(R.id.btn_dingyue)
    RelativeLayout btnDingyue;
    @BindView(R.id.btn_resetlogin)
    RelativeLayout btnResetlogin;

    /**
     * Absolute path of the cache folder, ending in a slash. It is set in initData and reused by
     * the clear-cache dialog and by deleteFolderFile to refresh the label.
     */
    private String imageDir;
    /**
     * User fields keyed by name, all stored as strings. getuserinfo replaces the whole map when
     * its reply arrives, so until then lookups such as map.get("id") return null.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        imageDir = Environment.getExternalStorageDirectory().getPath() + "/ZFJL/";
        // A folder that does not exist yet measures 0, which getFormatSize renders as "0.0B".
        tvCookie.setText(getFormatSize(getFolderSize(new File(imageDir))));

        // Asynchronous, so the screen is usable before the user info arrives.
        getuserinfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_setting;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's inflated views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_ewm, R.id.btn_back, R.id.btn_personinfo, R.id.btn_dingyue, R.id.btn_coke, R.id.btn_resetlogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ewm:
                Intent intent0 = new Intent(getApplicationContext(), ZF_Share.class);
                startActivity(intent0);
                break;
            case R.id.btn_back:
                // Same branch as onBackPressed: the caller gets result code 1 only after
                // ZF_PersonInfo reported a change; otherwise the screen closes with no result set.
                if (backCode == 0) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.btn_personinfo:
                Intent intent1 = new Intent(getApplicationContext(), ZF_PersonInfo.class);
                // The id comes from the fetched user info, while the nickname is forwarded from
                // this screen's own intent extras; request code 1 matches the check in
                // onActivityResult.
                intent1.putExtra("id", map.get("id"));
                intent1.putExtra("user_nickname", getIntent().getStringExtra("user_nickname"));
                startActivityForResult(intent1, 1);
                break;
            case R.id.btn_dingyue:
                Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_coke:
                new IDialog(ZF_Seting.this).builder()
                        .setTitle("提示")
                        .setMsg("确定要清除缓存吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passing true also removes the ZFJL folder itself once it is
                                // empty.
                                deleteFolderFile(imageDir, true);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.btn_resetlogin:
                new IDialog(ZF_Seting.this).builder()
                        .setTitle("提示")
                        .setMsg("确定要退出账号吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The logout request is sent without waiting for its reply, so its
                                // success or failure has no effect on the navigation below.
                                exitlogin();
                                Intent intent = new Intent(ZF_Seting.this, ZF_Login.class);
                                // NEW_TASK with CLEAR_TASK discards every activity in the current
                                // task, so pressing back from ZF_Login cannot return to this
                                // signed-in screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (backCode == 0) {
            finish();
        } else {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including a cancelled ZF_PersonInfo, leaves backCode
        // unchanged.
        if (requestCode == 1 && resultCode == 1) {
            backCode = 1;
        }
    }

    /**
     * Posts the stored token to the logout endpoint; the token falls back to an empty string when
     * none is saved, and both callbacks ignore the outcome.
     */
    public void exitlogin() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService()
                .dologout(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {

                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }


    /**
     * Requests the user info for the stored token and, on success, copies seven fields into a
     * fresh map; the numeric id and is_vip become text through string concatenation. Failures are
     * ignored, so the previous map stays in place.
     */
    public void getuserinfo() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService()
                .getuserinfo(parms)
                .compose(XApi.<UserInfo>getApiTransformer())
                .compose(XApi.<UserInfo>getScheduler())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        map = new HashMap<String, String>();
                        map.put("id", userInfo.getId() + "");
                        map.put("user_login", userInfo.getUser_login());
                        map.put("user_nickname", userInfo.getUser_nickname());
                        map.put("is_vip", userInfo.getIs_vip() + "");
                        map.put("auth_time", userInfo.getAuth_time());
                        map.put("location", userInfo.getLocation());
                        map.put("city", userInfo.getCity());
                    }


                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }


    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        // Sums file lengths under f recursively, measuring each subfolder through this same
        // method. If f is missing or not a folder, listFiles returns null, the loop throws, and
        // the catch returns whatever was summed, here 0. Example: a folder holding a 1000-byte
        // file and a subfolder with a 24-byte file yields 1024.
        long size = 0;
        try {
            File[] fileList = f.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("CHR", "size" + size);
        return size;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param filePath 文件夹完整绝对路径
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // An empty or null path does nothing at all: no deletion, no label refresh and no toast.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    // Children are deleted depth-first before this path is handled, so a folder
                    // can become empty and pass the length check below.
                    File fileList[] = file.listFiles();
                    for (int i = 0; i < fileList.length; i++) {
                        deleteFolderFile(fileList[i].getAbsolutePath(), true);
                    }
                }
                // A file is deleted outright, but a folder only when its listing is now empty, so
                // anything that failed to delete keeps its parent folder in place.
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录

                        //目录为空时 直接删除
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
                // Re-measures the whole cache folder so the label shows what remains after
                // deletion.
                tvCookie.setText(getFormatSize(getFolderSize(new File(imageDir))));
                Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 转换文件大小
     */
    public static String getFormatSize(double fileS) {
        // Each unit is tried in turn by dividing by 1024 until the value drops below 1. Example:
        // 1536 bytes gives 1.5 kilobytes, which is under 1 megabyte, so the result is "1.50KB".
        // 500 bytes stays below 1 kilobyte and prints the raw double as "500.0B".
        double kiloByte = fileS / 1024;
        String fileSizeString = "";

        if (kiloByte < 1) {
            fileSizeString = fileS + "B";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Going through Double.toString builds the decimal from the printed digits, so
                // half-up rounding to two places acts on the value as shown rather than on its
                // binary expansion.
                BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                    fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "MB";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                        fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "GB";
                    } else {
                        BigDecimal result4 = new BigDecimal(teraBytes);
                        fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }
}
