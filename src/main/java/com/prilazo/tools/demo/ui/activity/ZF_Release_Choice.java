/*
 * Offers a fixed choice of seven property types as tappable labels in a wrapping layout, and
 * returns the tapped one to the caller. init builds the labels from data_list once the view is
 * created. A tap restyles that label, puts its text in the result Intent under fwtype with result
 * code Choice_FWtype, and closes the screen, so the caller reads the choice in onActivityResult.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.widget.WrapLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ZF_Release_Choice extends XActivity {
    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_addtype)
    WrapLinearLayout llAddtype;
    private List<String> data_list;
    /**
     * Result code sent back with every choice; its value 1 matches Activity.RESULT_FIRST_USER.
     */
    private int Choice_FWtype = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zf_release_choice;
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

    private void init() {
        data_list = new ArrayList<String>();
        data_list.add("普通住宅");
        data_list.add("公寓");
        data_list.add("别墅");
        data_list.add("新里洋房");
        data_list.add("洋房");
        data_list.add("平房");
        data_list.add("其他");

        // Clearing first keeps a repeated init from adding a second set of labels.
        llAddtype.removeAllViews();
        for (int i = 0; i < data_list.size(); i++) {

            final TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.wrap_textview, null);
            textView.setTextColor(getResources().getColor(R.color.myblack));
            textView.setBackgroundResource(R.drawable.zf_gray_style);
            textView.setGravity(Gravity.CENTER);

            // Fixed size of 300 by 90 pixels, whatever the text length or screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 90);

            textView.setLayoutParams(params);

            textView.setText(data_list.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped label is restyled, and the screen closes right after.
                    textView.setBackgroundResource(R.drawable.zf_chushou_line_style);
                    textView.setTextColor(getResources().getColor(R.color.myblue));
                    Intent intent = new Intent();
                    // The extra carries the shown text, such as 公寓, not its index in data_list.
                    intent.putExtra("fwtype", textView.getText().toString());
                    setResult(Choice_FWtype, intent);
                    finish();
                }
            });
            llAddtype.addView(textView);
        }
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
    }
}
