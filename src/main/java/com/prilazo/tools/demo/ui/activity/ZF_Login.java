/*
 * Runs the login screen and also checks for and installs app updates. initData sends a version
 * request, restores the saved username and parses the installed major and minor version.
 * Submitting checks the network and the fields, saves the username and calls login, which stores
 * the session values in city_preferences and opens the home page. If the server reports a newer
 * version, showversion asks to update and, once storage permission is granted, MyTask downloads
 * the APK with progress. The installer is launched only if the APK's package name and signatures
 * match the installed app.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.UserBean;
import com.prilazo.tools.demo.model.Version;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.IDialog;
import com.prilazo.tools.demo.widget.factory.MainDiaLogPopupwindow;
import com.prilazo.tools.demo.widget.factory.NetWorkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ZF_Login extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.title_list)
    RelativeLayout title_list;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_lostpassword)
    TextView btnLostpassword;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    /**
     * Loading popup shown while login runs; both login callbacks dismiss it.
     */
    MainDiaLogPopupwindow Dialog;
    private String versionName;
    /**
     * version1 and version2 hold the installed major and minor numbers; they are set at the end of
     * initData and read when the version response arrives.
     */
    private int version1;
    private int version2;

    @Override
    public void initData(Bundle savedInstanceState) {
        getversion();
        // The submit path removes etPassword, so after a submit only the username comes back here
        // and the password field is usually empty.
        String name = user_preferences.getString("etUsername", "");
        String word = user_preferences.getString("etPassword", "");
        etUsername.setText(name);
        etPassword.setText(word);
        // Puts the cursor after the restored username.
        etUsername.setSelection(etUsername.getText().length());
        Dialog=new MainDiaLogPopupwindow(this);
        versionName=getPackageInfo(getApplicationContext()).versionName;
        // The dot is escaped because split takes a regex. For example, "1.2.3" gives [1, 2, 3],
        // and only the first two parts are used, so versionName needs at least two numeric parts.
        String[] version=versionName.split("\\.");
        version1=Integer.parseInt(version[0]);
        version2=Integer.parseInt(version[1]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_login;
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.btn_register, R.id.btn_lostpassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:


                break;
            case R.id.btn_submit:

                // Hides the keyboard before the popup and any toast appear.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                if (NetWorkUtils.isNetworkConnected(this)){
                    // This check uses the raw text length, while login trims both values before
                    // sending them.
                    if (etUsername.getText().toString().length()>0&&etPassword.getText().toString().length()>0) {
                        // Saves the username, drops any stored password and commits synchronously
                        // before the request starts.
                        SharedPreferences.Editor editors = user_preferences.edit();
                        editors.putString("etUsername", etUsername.getText().toString());
                        editors.remove("etPassword");
                        editors.commit();
                        Dialog.showAtLocation(title_list,Gravity.CENTER,0,0);
                        login();
                    }else{
                        Toast.makeText(getApplicationContext(),"账户和密码不能为空",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"手机当前状态没有网络,请设置您的网络",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_register:

                // Register and lost-password open their screens on top without finishing this one.
                Intent intent = new Intent(getApplicationContext(), ZF_Register.class);
                startActivity(intent);
                break;
            case R.id.btn_lostpassword:

                Intent intent1 = new Intent(getApplicationContext(), ZF_FindPassword.class);
                startActivity(intent1);

                break;
        }
    }
    /**
     * Sends the trimmed credentials as user_login and user_pass. On success it saves city_id,
     * nickname and token, sets update_city to true, then opens ZF_HomePage and finishes. On
     * failure it only closes the popup and shows a toast.
     */
    public void login(){
        String name = etUsername.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        Map<String, Object> parms = new HashMap<>();
        parms.put("user_login", name);
        parms.put("user_pass", pwd);
        IApi.getZuFangService().login(parms)
                .compose(XApi.<UserBean>getApiTransformer())
                .compose(XApi.<UserBean>getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                    SharedPreferences.Editor editor = city_preferences.edit();
                    editor.putString("city_id",userBean.getMsg().getCity_id());
                    editor.putBoolean("update_city",true);
                    editor.putString("user_nickname",userBean.getMsg().getUser_nickname());
                    editor.putString("token",userBean.getMsg().getToken());
                    editor.commit();
                    Dialog.dismiss();
                    Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), ZF_HomePage.class);
                    startActivity(intent);
                    finish();
                    }

                    @Override
                    protected void onFail(NetError error) {
                    Dialog.dismiss();
                    Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Back always leads to the home page and finishes this screen rather than returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), ZF_HomePage.class);
		startActivity(intent);
		finish();
    }
    /**
     * Links the permission request in showversion to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Sends empty parameters; a failed version check is ignored without a message.
     */
    public void getversion(){
        Map<String, Object> parms = new HashMap<>();
        IApi.getAppVersion().getversion(parms)
                .compose(XApi.<Version>getApiTransformer())
                .compose(XApi.<Version>getScheduler())
                .subscribe(new ApiSubscriber<Version>() {
                    @Override
                    public void onNext(Version version) {
						// Compares the server's major and minor numbers with the installed ones.
						// Installed 1.2 against server 1.3 gives equal majors and 2 < 3, so the
						// dialog opens. Server 2.0 gives 1 < 2 and also opens it. Server 1.1
						// differs, but neither number is higher, so nothing happens.
						String[] Iversion=version.getAppversion().split("\\.");
						if (version1!=Integer.parseInt(Iversion[0])||version2!=Integer.parseInt(Iversion[1])){
							if (version1<Integer.parseInt(Iversion[0])){
								showversion();
							}else if (version1==Integer.parseInt(Iversion[0])){
								if (version2<Integer.parseInt(Iversion[1])){
									showversion();
								}
							}

						}
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    private void showversion(){
        new IDialog(this).builder().setTitle("提示")
                .setMsg("获取到新版本，确定要更新吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without write permission, both read and write are requested and the
                        // download starts later from onRequestPermissionsResult; otherwise it
                        // starts at once. Cancel only closes the dialog.
                        if (ContextCompat.checkSelfPermission(ZF_Login.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ZF_Login.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_EXTERNAL_STORAGE);
                        } else {
                            showDownloadProgressDialog(ZF_Login.this);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Results come in the order requested, so this reads the result for the first
                // permission in the array.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意权限申请
                    showDownloadProgressDialog(this);
                } else { //拒绝权限申请
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Returns null when the lookup throws.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    private ProgressDialog progressDialog;
    /**
     * The bar runs from 0 to 100 to match the percentages MyTask publishes. The later
     * setCancelable(true) is the setting that takes effect.
     */
    private void showDownloadProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");//设置标题
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //样式(水平滚动条)
        progressDialog.setCancelable(true);
        progressDialog.show();//显示进度条

        String downloadUrl = XApi.toServer("http://exampleco.example/download/app.apk");
        /*
            启动异步任务下载，下载过程中更新主线程进度条，下载完成后启动安装
         */
        MyTask myTask = new MyTask(progressDialog);
        myTask.execute(downloadUrl);
    }


    /**
     * Downloads the URL given to execute into a fixed file on external storage. It reports
     * whole-number percentages to the progress dialog and, when finished, either shows an error
     * text or installs the file. A null result means success.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        /**
         * Set in doInBackground and read in onPostExecute to find the downloaded APK.
         */
        File file;
        ProgressDialog progressDialog;
        public MyTask(ProgressDialog progressDialog) {
            super();
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                URL url = new URL(param[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setConnectTimeout(5 * 1000);
                int contentLength = httpURLConnection.getContentLength();
                bis = new BufferedInputStream(httpURLConnection.getInputStream());
                // The parent folders and file are created if missing; the stream opened below
                // overwrites any earlier download.
                String path = Environment.getExternalStorageDirectory().getPath() + "/exampleco/app.apk";
                file = new File(path);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                byte[] buff = new byte[1024 * 4];
                long total = 0;
                int len;
                while ((len = bis.read(buff)) != -1) {
                    total += len;
                    // total is a long, so total * 100 cannot overflow int arithmetic. For example,
                    // 4096 bytes of an 8192-byte response give 50.
                    int progress = (int) (total * 100 / contentLength);
                    publishProgress(progress);
                    fos.write(buff, 0, len);
                    fos.flush();
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // The error text becomes the result, and onPostExecute shows it instead of
                // installing.
                return "下载失败";
            } finally {
                // Each stream is closed in its own try, so a failing close still lets the other
                // one close.
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so it can update the dialog directly.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } else {
                openFile(file);
            }
            progressDialog.dismiss();
        }

        /**
         * 安装下载完成的APK安装包
         */
        private void openFile(File file) {
            // A file that fails the signature check is deleted before anything is launched.
            // Otherwise ACTION_VIEW with the APK MIME type hands it to the system installer.
            if (file != null) {
                if (!hasSameSignature(file)) {
                    file.delete();
                    Toast.makeText(getApplicationContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }

        /**
         * Returns true only if the archive can be read, has at least one signature, declares this
         * app's package name and has signatures equal to the installed app's. Any failure to read
         * the archive or the installed package gives false.
         */
        private boolean hasSameSignature(File file) {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                return getPackageName().equals(archive.packageName)
                        && Arrays.equals(installed.signatures, archive.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }


}
