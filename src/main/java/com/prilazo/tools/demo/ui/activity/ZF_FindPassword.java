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
import com.prilazo.tools.demo.net.IApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password for a registered phone: the SMS code from user/sendsms, then the phone,
 * code and new password through user/doreset. On success the screen closes back to the login.
 */
public class ZF_FindPassword extends XActivity {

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
        return R.layout.zf_findpassword;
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
                if (etPhone.getText().length() > 0) {
                    ZF_Register.sendsms(this, etPhone.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                if (etPhone.getText().length() > 0 && etCode.getText().length() > 0 && etPassword.getText().length() > 0) {
                    reset();
                } else {
                    Toast.makeText(getApplicationContext(), "手机号、验证码和新密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void reset() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("user_login", etPhone.getText().toString().trim());
        parms.put("user_pass", etPassword.getText().toString().trim());
        parms.put("code", etCode.getText().toString().trim());
        IApi.getGankService().dorest(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode mesage) {
                        Toast.makeText(getApplicationContext(), mesage.getMsg(), Toast.LENGTH_SHORT).show();
                        if (mesage.getCode() == 1) {
                            finish();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
