/*
 * Sends a password change for the logged-in user and reports the outcome through an IUserView.
 * Submit shows the progress popup and hides the keyboard. It then posts the token, new password
 * and city id as form fields through doedit. When the reply arrives it closes the popup and either
 * toasts the server message and finishes the screen, or toasts a failure text.
 */
package com.prilazo.tools.demo.present;

import android.view.View;

import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;

import java.util.HashMap;
import java.util.Map;

public class UserPresenter {
    private IUserView mUserView;


    public UserPresenter(IUserView mUserView) {
        this.mUserView = mUserView;
    }

    public void Finish() {
        mUserView.finishActivity();
    }

    public void Submit( String token, String user_pass,String city_id, final View dialogView, View inputView){
        mUserView.showDialog(dialogView);
        mUserView.hideSoft(inputView);
        Map<String, Object> params = new HashMap<>();
        params.put("token",token);
        params.put("user_pass",user_pass);
        // The city id goes out under the key "location", not "city_id".
        params.put("location",city_id);
        IApi.getZuFangService().doedit(params)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        mUserView.dismissDialog();
                        mUserView.showToast(messageCode.getMsg());
                        // The screen closes on any reply that reaches onNext, whatever the message
                        // text says. Only onFail leaves it open so the user can try again.
                        mUserView.finishActivity();

                    }
                    @Override
                    protected void onFail(NetError error) {
                        mUserView.dismissDialog();
                        mUserView.showToast("修改失败");
                    }
                });
    }

}
