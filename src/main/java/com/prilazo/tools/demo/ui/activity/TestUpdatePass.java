/*
 * Screen for changing the password. It checks that both password fields match, then has
 * UserPresenter submit the new password with the token and city id read from city_preferences. The
 * activity acts as its own IUserView: it shows a centered popup, shows toasts, hides the keyboard
 * and finishes itself. Views are bound by ButterKnife in onCreate and the presenter is created in
 * initData. The popup is built only once the window gains focus, so showDialog and dismissDialog
 * depend on that having happened.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Context;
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
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.present.IUserView;
import com.prilazo.tools.demo.present.UserPresenter;
import com.prilazo.tools.demo.widget.factory.MainDiaLogPopupwindow;

public class TestUpdatePass extends XActivity implements IUserView
{

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;


    private MainDiaLogPopupwindow popupwindow;
    private UserPresenter presenter;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.btn_getmessage)
    TextView btnGetmessage;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_message)
    EditText etMessage;



    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new UserPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_updatepass;
    }

    /**
     * Returns null because this screen does not use the XActivity presenter slot; it holds a
     * UserPresenter of its own.
     */
    @Override
    public Object newP() {
        return null;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times, for example on returning to the screen. Each gain builds
        // a fresh popup and replaces the field.
        if (hasFocus) {
            popupwindow = new MainDiaLogPopupwindow(this);
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The passwords are compared as exact strings, so two empty fields count as a
                // match. On a mismatch the toast shows and break leaves the switch without
                // submitting.
                if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    showToast("两次密码不一致");
                    break;
                }
                // Missing preferences fall back to empty strings, so the request still goes out
                // with an empty token or city id. btnSubmit anchors the popup, and etPassword2
                // supplies the window token used to hide the keyboard.
                presenter.Submit(city_preferences.getString("token", "")
                        ,etPassword.getText().toString()
                        ,city_preferences.getString("city_id",""),btnSubmit,etPassword2);
                break;
            case R.id.btn_back:
                presenter.Finish();
                break;
        }
    }
    @Override
    public void showDialog(View view) {
        popupwindow.showAtLocation(view, Gravity.CENTER,0,0);
    }

    @Override
    public void dismissDialog() {
        popupwindow.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or not. The window token
        // comes from the view passed in.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
