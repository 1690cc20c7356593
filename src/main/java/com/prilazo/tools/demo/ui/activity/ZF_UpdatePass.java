/*
 * Lets a logged-in user change their password. The two password fields must both be non-empty and
 * identical. Only then is a blocking popup shown and the edit request sent with the stored token,
 * the new password and the stored city id. On success the popup closes, the activity finishes and
 * the server's message is toasted. On failure the popup closes and a fixed failure text is shown.
 */
package com.prilazo.tools.demo.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.MainDiaLogPopupwindow;

import java.util.HashMap;
import java.util.Map;

public class ZF_UpdatePass extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Created in initData. It is shown over rl while the request runs and dismissed in both
     * callbacks.
     */
    MainDiaLogPopupwindow Dialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        Dialog = new MainDiaLogPopupwindow(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_updatepass;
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

    /**
     * rl is registered here but has no case below, so tapping it does nothing.
     */
    @OnClick({R.id.btn_back, R.id.btn_submit,R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:

                // The keyboard is hidden first, so the toast or popup that follows is not covered
                // by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(etPassword2.getWindowToken(), 0);
                // Only length is checked, so a single space counts as content.
                if (etPassword.getText().length()<=0||etPassword2.getText().length()<=0){
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_LONG).show();
                }else {
                    // Uses exact, case-sensitive comparison. For example, "Abc" and "abc" are
                    // rejected as different.
                    if (etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                        Dialog.showAtLocation(rl, Gravity.CENTER, 0, 0);
                        DoReset();
                    } else {
                        Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @BindView(R.id.rl)
    RelativeLayout rl;

    /**
     * Sends the new password. Callers must validate the fields and show Dialog first, because both
     * callbacks dismiss it.
     */
    public void DoReset (){

        Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        // The field's current text is taken when the request is built, so it matches what was just
        // validated.
        parms.put("user_pass", etPassword.getText());
        parms.put("location", city_preferences.getString("city_id", ""));

        IApi.getZuFangService()
                .doedit(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        Dialog.dismiss();
                        finish();
                        Toast.makeText(context,messageCode.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Dialog.dismiss();
                        Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
