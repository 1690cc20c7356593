/*
 * Handles three buttons: back finishes, get-code posts the phone to sendsms, and submit posts the
 * trimmed phone, password and code through register. Each request toasts the server's message or a
 * fixed failure text. The view fields are package-visible and register is public, so
 * ZF_FindPassword can reuse the form and send it through doreset instead.
 */
package com.prilazo.tools.demo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.model.SendSMS;
import com.prilazo.tools.demo.net.IApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a phone number: the SMS code from user/sendsms, then the phone, code and password
 * through user/doreg. On success the screen closes back to the login.
 */
public class ZF_Register extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.zf_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick({R.id.btn_back, R.id.btn_getcode, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getcode:
                // Only emptiness is checked, and the phone is sent untrimmed here, while register
                // trims it.
                if (etPhone.getText().length() > 0) {
                    sendsms(etPhone.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // All three fields must be non-empty by raw length. A field holding only spaces
                // passes this check and is then sent as an empty string after trimming.
                if (etPhone.getText().length() > 0 && etCode.getText().length() > 0 && etPassword.getText().length() > 0) {
                    register();
                } else {
                    Toast.makeText(getApplicationContext(), "手机号、验证码和密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks the server to send a code to the phone; its reply is shown as is.
     */
    private void sendsms(String phone) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("phone", phone);
        IApi.getZuFangService().sendsms(parms)
                .compose(XApi.<SendSMS>getApiTransformer())
                .compose(XApi.<SendSMS>getScheduler())
                .subscribe(new ApiSubscriber<SendSMS>() {
                    @Override
                    public void onNext(SendSMS sms) {
                        // Shows the server's msg as received; no status field is read here.
                        Toast.makeText(getApplicationContext(), sms.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void register() {
        Map<String, Object> parms = new HashMap<>();
        // Each value is trimmed before sending, under the keys user_login, user_pass and code.
        parms.put("user_login", etPhone.getText().toString().trim());
        parms.put("user_pass", etPassword.getText().toString().trim());
        parms.put("code", etCode.getText().toString().trim());
        IApi.getZuFangService().doregister(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_SHORT).show();
                        // A code of 1 counts as success and closes the screen; any other code
                        // leaves the form open with the message shown.
                        if (messageCode.getCode() == 1) {
                            finish();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // A failed request shows a fixed text and keeps the form as typed.
                        Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
