/*
 * Shows the user's profile and VIP status, sends menu taps to other screens, and checks for,
 * downloads and opens a newer APK of the app. initData sets logged-out labels when no token is
 * stored, records the installed major and minor version numbers, then requests user info, whose
 * reply fills the labels through initview. Tapping the update row fetches the server version; if
 * it is newer, a dialog asks for confirmation, storage permission is checked or requested, and
 * MyTask downloads the APK while a progress dialog tracks it. The file goes to the installer only
 * if its package name and signatures match the installed app.
 */
package com.prilazo.tools.demo.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prilazo.iframe.mvp.XFragment;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.UserInfo;
import com.prilazo.tools.demo.model.Version;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.ui.activity.ZF_WriteBook;
import com.prilazo.tools.demo.ui.activity.ZF_Collect;
import com.prilazo.tools.demo.ui.activity.ZF_KeFu;
import com.prilazo.tools.demo.ui.activity.ZF_Login;
import com.prilazo.tools.demo.ui.activity.ZF_Seting;
import com.prilazo.tools.demo.ui.activity.ZF_Share;
import com.prilazo.tools.demo.ui.activity.ZF_WriteBookTwo;
import com.prilazo.tools.demo.widget.factory.IDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The view fields are injected by ButterKnife in onCreateView and are valid only until
 * onDestroyView unbinds them.
 */
public class ZF_HomeFragment4 extends XFragment {
    @BindView(R.id.btn_touxiang)
    ImageView btnTouxiang;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_qiushou)
    LinearLayout btn_qiushou;
    @BindView(R.id.btn_chushou)
    LinearLayout btn_chushou;
    @BindView(R.id.btn_qiuzu)
    LinearLayout btn_qiuzu;
    @BindView(R.id.btn_chuzu)
    LinearLayout btn_chuzu;
    @BindView(R.id.btn_shoucang)
    LinearLayout btn_shoucang;
    @BindView(R.id.btn_setting)
    LinearLayout btnSetting;
    @BindView(R.id.btn_kefu)
    RelativeLayout btn_kefu;
    @BindView(R.id.btn_ewm)
    RelativeLayout btnEwm;
    @BindView(R.id.btn_book)
    RelativeLayout btn_book;
    @BindView(R.id.btn_book2)
    RelativeLayout btn_book2;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tv_isvip)
    TextView tv_isvip;
    /**
     * Holds the ButterKnife binding so onDestroyView can release the injected views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_viptime)
    TextView tv_viptime;
    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    /**
     * The first two dot-separated parts of the installed versionName, set in initData and compared
     * with the server version in getversion.
     */
    private int version1;
    private int version2;
    /**
     * Supplies the id and nickname extras passed to the settings screen.
     */
    Map<String, String> map = new HashMap<>();
    @BindView(R.id.iv_star)
    ImageView ivStar;
    
    /**
     * is_vip is matched against "1" case-insensitively; any other value shows the non-VIP text and
     * hides the expiry time. A null or empty nickname falls back to the not-logged-in label.
     */
    private void initview(String is_vip, String auth_time, String user_nickname) {
        if (is_vip.equalsIgnoreCase("1")) {
            tv_viptime.setText("到期时间:" + auth_time);
        } else {
            tv_viptime.setText("还不是VIP");
        }
        if (user_nickname != null && user_nickname.length() > 0) {
            tvName.setText(user_nickname);
        } else {
            tvName.setText("未登录");
        }
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty stored token means no login, so placeholders are shown at once; getuserinfo
        // below still runs and may overwrite them.
        if (city_preferences.getString("token", "").equalsIgnoreCase("")) {
            tv_viptime.setText("还不是VIP");
            tvName.setText("未登录");
        }
        // The installed version is read here, whatever the login state, for the update check.
        versionName = getPackageInfo(getActivity()).versionName;
        // Only parts 0 and 1 are kept, e.g. "2.3.1" gives version1 = 2 and version2 = 3; any
        // further parts never take part in the update check.
        String[] version = versionName.split("\\.");
        version1 = Integer.parseInt(version[0]);
        version2 = Integer.parseInt(version[1]);
        // The request reads the token from the same preferences checked above and passes an empty
        // string when none is stored.
        getuserinfo();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_zf_home_page3;
    }
    
    @Override
    public Object newP() {
        return null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must exist before ButterKnife can find the annotated ids in it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super drops the references to the destroyed views so the fragment does
        // not keep them alive.
        unbinder.unbind();
    }
    
    /**
     * Every id listed here must have a case below; btn_qiushou, btn_chushou, btn_qiuzu and
     * btn_chuzu are bound but not listed, so tapping them does nothing here.
     */
    @OnClick({R.id.btn_touxiang, R.id.btn_setting, R.id.btn_shoucang, R.id.btn_kefu, R.id.rl_update, R.id.btn_ewm,
            R.id.btn_book, R.id.btn_book2, R.id.tv_name, R.id.iv_star})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // The star, the avatar and the name all lead to login, and the host activity is
            // finished so back does not return to it.
            case R.id.iv_star:
            case R.id.btn_touxiang:
            case R.id.tv_name:
                intent = new Intent(getActivity(), ZF_Login.class);
                startActivity(intent);
                getActivity().finish();
                break;
            
            case R.id.btn_setting:
                intent = new Intent(getActivity(), ZF_Seting.class);
                intent.putExtra("id", map.get("id"));
                intent.putExtra("user_nickname", map.get("user_nickname"));
                // Request code 1 is checked in onActivityResult to refresh the shown nickname.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_shoucang:
                intent = new Intent(getActivity(), ZF_Collect.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.btn_kefu:
                intent = new Intent(getActivity(), ZF_KeFu.class);
                startActivity(intent);
                break;
            case R.id.rl_update:
                getversion();
                break;
            case R.id.btn_ewm:
                intent = new Intent(getActivity(), ZF_Share.class);
                startActivity(intent);
                break;
            case R.id.btn_book:
                intent = new Intent(getActivity(), ZF_WriteBook.class);
                startActivity(intent);
                break;
            case R.id.btn_book2:
                intent = new Intent(getActivity(), ZF_WriteBookTwo.class);
                startActivity(intent);
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; the new nickname is then read from the preferences rather than
        // from the result intent.
        if (requestCode == 1 && resultCode == 1) {
            tvName.setText(city_preferences.getString("user_nickname", ""));
        }
    }
    
    private String versionName;
    
    // 获取手机包信息
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws; only versionName is used from the result.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    
    
    /**
     * The positive button needs WRITE_EXTERNAL_STORAGE before downloading; if missing, both
     * storage permissions are requested and the flow resumes in onRequestPermissionsResult. The
     * negative button only closes the dialog.
     */
    private void showversion() {
        new IDialog(getActivity()).builder().setTitle("提示").setMsg("获取到新版本，确定要更新吗？").setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int flag = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (flag != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，申请权限。
                            requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            showDownloadProgressDialog(getActivity());
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
            }
        }).show();
        
    }
    
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read comes before write, so grantResults[0] in onRequestPermissionsResult refers to the read
     * permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result is checked; an empty array, as when the request is
                // interrupted, counts as denied and shows the no-permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDownloadProgressDialog(getActivity());
                } else {
                    Toast.makeText(getActivity(), "没有权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    private ProgressDialog progressDialog;
    
    /**
     * Sends an empty parameter map; unlike getuserinfo, this chain is not composed with
     * bindToLifecycle, and failures are ignored with no message.
     */
    public void getversion() {
        Map<String, Object> parms = new HashMap<>();
        IApi.getAppVersion().getversion(parms).compose(XApi.<Version>getApiTransformer())
                .compose(XApi.<Version>getScheduler()).subscribe(new ApiSubscriber<Version>() {
            @Override
            public void onNext(Version version) {
                // The server string is split on dots the same way as the installed versionName,
                // and only its first two parts are compared.
                String[] Iversion = version.getAppversion().split("\\.");
                if (version1 == Integer.parseInt(Iversion[0]) && version2 == Integer.parseInt(Iversion[1])) {
                    //版本相同
                    Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    // A higher major number always prompts, e.g. installed 2.9 against server 3.0
                    // gives 2 < 3. With equal majors the minor decides: 2.3 against 2.5 prompts,
                    // 2.3 against 2.1 falls to the up-to-date toast.
                    if (version1 < Integer.parseInt(Iversion[0])) {
                        //大版本增加提示升级
                        showversion();
                    } else if (version1 == Integer.parseInt(Iversion[0]) && version2 < Integer.parseInt(Iversion[1])) {
                        //当前版本低于新版本 提示升级
                        showversion();
                    } else {
                        //现版本高于新版本  提示已是最新版本
                        Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
            @Override
            protected void onFail(NetError error) {
            
            }
        });
    }
    
    /**
     * Fills the profile area from the server reply; a failed request leaves the labels as initData
     * set them.
     */
    public void getuserinfo() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        IApi.getZuFangService().getuserinfo(parms).compose(XApi.<UserInfo>getApiTransformer())
                .compose(XApi.<UserInfo>getScheduler()).compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                // The avatar is re-enabled on every reply and disabled only for a logged-in user,
                // so tapping it opens login only while logged out.
                btnTouxiang.setEnabled(true);
                // A zero VIP flag with null expiry and null nickname is treated as a logged-out
                // reply, and initview gets the not-logged-in text as the nickname.
                if (userInfo.getIs_vip() == 0 && userInfo.getAuth_time() == null && userInfo.getUser_nickname() == null) {
                    initview("0", "", "未登录");
                    btnTouxiang.setEnabled(true);
                } else {
                    btnTouxiang.setEnabled(false);
                    // btn_book2 is shown only when the nickname contains the exact lowercase
                    // substring "test", e.g. "test01" shows it and "Test01" hides it.
                    if (userInfo.getUser_nickname() != null && userInfo.getUser_nickname().contains("test")) {
                        btn_book2.setVisibility(View.VISIBLE);
                    } else {
                        btn_book2.setVisibility(View.GONE);
                    }
                    
                    // The int VIP flag is turned into a string so initview can compare it with
                    // "1".
                    initview(userInfo.getIs_vip() + "", userInfo.getAuth_time(), userInfo.getUser_nickname());
                }
            }
            
            @Override
            protected void onFail(NetError error) {
            
            }
        });
    }
    
    /**
     * The dialog runs from 0 to 100, matching the percentages MyTask publishes.
     */
    private void showDownloadProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This later call overrides the earlier setCancelable(false), so the dialog can be
        // dismissed while the download keeps running.
        progressDialog.setCancelable(true);
        progressDialog.show();
        
        String downloadUrl = XApi.toServer("http://appvendor.example/download/fcjl.apk");
        new MyTask(progressDialog).execute(downloadUrl);
    }
    
    /**
     * Downloads on a background thread, reports percentages to the dialog, then on the main thread
     * verifies and opens the file or reports the failure.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it.
         */
        File file;
        ProgressDialog progressDialog;
        
        public MyTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedInputStream in = null;
            FileOutputStream out = null;
            
            try {
                // params[0] is the URL passed to execute in showDownloadProgressDialog.
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(5000);
                // The length reported by the server is the denominator for every progress step
                // below.
                int fileLength = urlConnection.getContentLength();
                
                //获取到文件流
                in = new BufferedInputStream(urlConnection.getInputStream());
                //创建本地文件目录
                String apkPath = Environment.getExternalStorageDirectory().getPath() + "/appvendor/fcjl.apk";
                // The APK is written under a fixed path on external storage; missing parent
                // folders are created first.
                file = new File(apkPath);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // Opening the stream truncates any existing file at that path, so an older
                // download is overwritten rather than appended to.
                out = new FileOutputStream(file);
                byte[] data = new byte[4096];
                int len = 0;
                long total = 0;
                // Reads up to 4096 bytes per pass until read returns -1 at end of stream.
                while ((len = in.read(data)) != -1) {
                    total += len;
                    // total is a long, so total * 100 is computed in long before the division,
                    // e.g. 2048 of 4096 bytes gives 204800 / 4096 = 50.
                    int per = (int) (total * 100 / fileLength);
                    publishProgress(per);
                    out.write(data, 0, len);
                    out.flush();
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException ends the download; the returned text becomes the toast shown in
                // onPostExecute.
                return "下载失败";
            } finally {
                
                // Each stream is closed in its own try so a failure closing the output still lets
                // the input be closed.
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // null once the whole file is read; onPostExecute then reads the file field.
            return null;
        }
        
        
        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // Runs on the main thread with the value passed to publishProgress.
            progressDialog.setProgress(progresses[0]);
        }
        
        @Override
        protected void onPostExecute(String result) {
            // A failed download shows its message; a whole file is only opened when its
            // signatures match the installed app. Otherwise it is deleted, so a stale copy is
            // never installed.
            if (result != null) {
                // The fragment may have been detached during the download, so no toast is shown
                // without an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }
            } else if (isSignedLikeInstalledApp(file)) {
                openFile(file);
            } else {
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                }
            }
            progressDialog.dismiss();
        }
        
        /**
         * Returns false when there is no activity, the file is missing, the archive cannot be
         * parsed, its package name differs, either signature array is null or empty, or any
         * exception is thrown.
         */
        private boolean isSignedLikeInstalledApp(File apk) {
            Context context = getActivity();
            if (context == null || apk == null || !apk.exists()) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                // GET_SIGNATURES is needed on both lookups so the signatures arrays are filled in.
                PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
                if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] expected = installed.signatures;
                Signature[] actual = archive.signatures;
                if (expected == null || actual == null || expected.length == 0 || actual.length == 0) {
                    return false;
                }
                // Sets are compared, so order and duplicates do not matter, but every signature
                // must match exactly, e.g. installed {A} against archive {A, B} returns false.
                return new HashSet<>(Arrays.asList(expected)).equals(new HashSet<>(Arrays.asList(actual)));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        
        private void openFile(File file) {
            if (null != file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type on a file URI makes the system offer to install
                // the downloaded APK.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }
    
    
}
