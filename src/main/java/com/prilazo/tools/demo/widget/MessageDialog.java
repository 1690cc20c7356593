/*
 * Shows a dialog with a text box where the user types follow-up text and submits it to the server,
 * together with the id and token given at construction. A submit click hides the keyboard and
 * disables the button. It then either calls gen or, if the text is empty, re-enables the button.
 * gen re-enables the button on both success and failure, but dismisses the dialog only on success.
 */
package com.prilazo.tools.demo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;

import java.util.HashMap;
import java.util.Map;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private TextView btn_submit;
    private ImageView btn_cancel;
    private EditText et_message;
    private String id;
    private String token;
    public String message;

    /**
     * The window background is set to transparent (color 0). The layout must be inflated before
     * findViewById, or the lookups return null. The message field keeps the text as it was at
     * construction, while getMessage reads the live text.
     */
    public MessageDialog (Context context,String myid,String mytoken){
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.zf_genjin);
        this.id=myid;
        this.token=mytoken;
        this.btn_submit=(TextView)findViewById(R.id.btn_submit);
        this.btn_cancel=(ImageView)findViewById(R.id.btn_cancel);
        this.et_message=(EditText)findViewById(R.id.et_message);
        this.message=et_message.getText().toString();
        this.btn_submit.setOnClickListener(this);
        this.btn_cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
     }

    public void dismissDialog(){
        this.dismiss();
    }

    public String getMessage(){
        return et_message.getText().toString();
    }

    /**
     * Returns this so a caller can chain it after the constructor, e.g. new MessageDialog(c, id,
     * token).setMessage(text).
     */
    public MessageDialog setMessage(String message){
        this.et_message.setText(message);
        return  this;
    }

    // 提交跟进内容
    public void gen(String id,String token){
        // Sends the parameters passed in, not the fields; onClick passes the fields. The request
        // has three keys, id, token and genjin, and genjin is read from the text box at call time.
        Map<String, Object> parms = new HashMap<>();
        parms.put("id",id);
        parms.put("token",token);
        parms.put("genjin",et_message.getText().toString());
        // Both callbacks re-enable the submit button that onClick disabled. Only success
        // dismisses, so after a failure the typed text stays for another try.
        IApi.getZuFangService().gen(parms)
                .compose(XApi.<MessageCode>getApiTransformer())
                .compose(XApi.<MessageCode>getScheduler())
                .subscribe(new ApiSubscriber<MessageCode>() {
                    @Override
                    public void onNext(MessageCode messageCode) {
                        btn_submit.setEnabled(true);
                        Toast.makeText(getContext(), "跟进成功" ,Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        btn_submit.setEnabled(true);
                        Toast.makeText(getContext(), "获取数据失败" ,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The button stays disabled while a request is in flight, which blocks a second
                // submission until gen's callbacks re-enable it.
                if (btn_submit.isEnabled()){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden on every submit press, including presses that are
                    // rejected as empty.
                    imm.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
                    btn_submit.setEnabled(false);
                    // Only an empty string is rejected, so text made only of spaces is still sent.
                    // On rejection the button is re-enabled at once, since no request runs.
                    if (et_message.getText().toString().length()>0){
                        gen(id,token);
                    }else{
                        btn_submit.setEnabled(true);
                        Toast.makeText(getContext(), "内容不能为空" ,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), "已经在提交中了" ,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
