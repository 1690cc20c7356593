package com.prilazo.tools.demo.ui.activity;

import android.widget.Toast;

import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password for a registered phone: the same form as ZF_Register, the SMS code from
 * user/sendsms, then the phone, code and new password through user/doreset. On success the screen
 * closes back to the login.
 */
public class ZF_FindPassword extends ZF_Register {

    @Override
    public int getLayoutId() {
        return R.layout.zf_findpassword;
    }

    @Override
    public void register() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("user_login", etPhone.getText().toString().trim());
        parms.put("user_pass", etPassword.getText().toString().trim());
        parms.put("code", etCode.getText().toString().trim());
        IApi.getZuFangService().doreset(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_SHORT).show();
                        if (messageCode.getCode() == 1) {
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
