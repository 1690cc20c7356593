/*
 * Lets the user change their nickname. Submit hides the keyboard, and a non-empty entry is sent to
 * the rental service's edit call along with the stored token and city id. On success the name is
 * written to the shared preferences, the server's message is toasted, and the screen finishes with
 * result code 1 and the name in the "name" extra. ZF_PersonInfo starts this screen with request
 * code 1 and checks for exactly that result. On failure only a toast is shown and the screen stays
 * open, so the user can submit again.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

public class ZF_NickName extends XActivity  {



    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.rl)
    RelativeLayout rl;

    @Override
    public int getLayoutId() {
        return R.layout.zf_nickname;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Object newP() {
        return null;
    }


    /**
     * ButterKnife.bind runs after super.onCreate, so the bound ids must already be in the view
     * hierarchy by then; a missing required id makes binding throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.btn_submit, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // The keyboard is hidden before the empty check, so submitting an empty field only
                // dismisses it. Only a zero-length entry is skipped, so a name made of spaces is
                // still sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etNickname.getWindowToken(), 0);
                if (etNickname.getText().length() > 0) {
                    updatenickname();
                }
                break;
        }
    }


    public void updatenickname() {
        Map<String, Object> parms = new HashMap<>();
        // Declared final so the anonymous subscriber can still use it after this method has
        // returned.
        final String name = etNickname.getText().toString();
        // Missing preference keys fall back to empty strings, so the request still goes out
        // without a token or city.
        parms.put("token",city_preferences.getString("token", ""));
        parms.put("user_nickname",name);
        parms.put("location",city_preferences.getString("city_id", ""));
        IApi.getZuFangService().doedit(parms).compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        // The name saved is the one that was sent. commit() writes synchronously, so the
                        // caller can read the new name from the preferences as soon as this screen
                        // finishes.
                        SharedPreferences.Editor editor = city_preferences.edit();
                        editor.putString("user_nickname", name);
                        editor.commit();
                        Toast.makeText(getApplicationContext(), messageCode.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        // Result code 1 is the value ZF_PersonInfo tests for before it refreshes
                        // its displayed name. It must be set before finish() to reach the caller.
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }



}
