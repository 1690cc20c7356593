/*
 * Shows a customer-service screen. When its window first gains focus, it covers the screen with a
 * loading popup and fetches the service contact from the kefu API. The response fills tv_kefu, and
 * the popup closes whether the request succeeds or fails. The back button finishes the activity.
 */
package com.prilazo.tools.demo.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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

public class ZF_KeFu extends XActivity {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.tv_kefu)
    TextView tv_kefu;
    /**
     * Created only on first focus; once it is non-null, it also marks that the request has already
     * been sent.
     */
    private MainDiaLogPopupwindow popupwindow;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_kefu;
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

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus means tv_kefu is attached to a window when the popup is anchored to
        // it. The null check stops later focus changes from opening another popup and sending the
        // request again.
        if (hasFocus && popupwindow == null) {
            popupwindow=new MainDiaLogPopupwindow(ZF_KeFu.this);
            popupwindow.showAtLocation(tv_kefu, Gravity.CENTER,0, 0);
            Submit();
        }
    }

    public void Submit(){
        Map<String, Object> parms = new HashMap<>();
        IApi.getKefu().getkefu(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        popupwindow.dismiss();
                        // Only code 1 updates the text, with msg shown as the QQ number; any other
                        // code just closes the popup and leaves the text as it was laid out.
                        if (messageCode.getCode()==1) {
                            tv_kefu.setText("客服QQ:"+messageCode.getMsg());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        popupwindow.dismiss();
                        Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
