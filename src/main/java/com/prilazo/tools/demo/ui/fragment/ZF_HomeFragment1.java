/*
 * Runs a home screen fragment with a top search bar, an auto-scrolling image banner, listing
 * shortcuts and a city label. On start it either fetches the user profile once, using a stored
 * token, or shows the stored city; a success hides the login entry and writes the returned city
 * back to the shared preferences. Views are bound in onCreateView and released in onDestroyView,
 * and initData relies on them already being bound. A scroll listener fades the top bar in as the
 * header image leaves view. The shortcut clicks open other activities; the city picker is started
 * for a result so the city label can be re-read when it returns.
 */
package com.prilazo.tools.demo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prilazo.iframe.mvp.XFragment;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.ADInfo;
import com.prilazo.tools.demo.model.UserInfo;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.ui.activity.ZF_WriteBook;
import com.prilazo.tools.demo.ui.activity.ZF_ChuShou;
import com.prilazo.tools.demo.ui.activity.ZF_City;
import com.prilazo.tools.demo.ui.activity.ZF_Login;
import com.prilazo.tools.demo.ui.activity.ZF_Fabu;
import com.prilazo.tools.demo.widget.ObservableScrollView;
import com.prilazo.tools.demo.widget.ScrollListView;
import com.prilazo.tools.demo.widget.factory.CycleViewPager;
import com.prilazo.tools.demo.widget.factory.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZF_HomeFragment1 extends XFragment {

    /**
     * Found in initialize() from the child fragment manager; it stays null until that runs.
     */
    CycleViewPager cycleViewPager;
    private List<ImageView> views;
    @BindView(R.id.rv_1)
    RelativeLayout rv1;
    Unbinder unbinder;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.ll_writebook)
    LinearLayout llWritebook;
    @BindView(R.id.ll_fabu)
    LinearLayout llFabu;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.btn_qiugou)
    LinearLayout btnQiugou;
    @BindView(R.id.btn_qiuzu)
    LinearLayout btnQiuzu;
    @BindView(R.id.btn_chushou)
    LinearLayout btnChushou;
    @BindView(R.id.btn_chuzu)
    LinearLayout btnChuzu;
    @BindView(R.id.testtv)
    TextView testtv;
    @BindView(R.id.listview1)
    ScrollListView listview1;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.listview2)
    ScrollListView listview2;
    /**
     * Only the count and the last entry are used by the banner; each entry becomes an ADInfo URL.
     */
    private String[] imageUrls =
            {
                    "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
                    "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
                    "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
                    "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
                    "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"
            };

    private List<ADInfo> infos;
    /**
     * Banner click callback passed to setData; it checks whether cycling is on.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener()
    {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView)
        {
            if (cycleViewPager.isCycle())
            {
            }

        }

    };




    @Override
    public void initData(Bundle savedInstanceState) {
        // The flag defaults to true, so the first launch fetches the profile. The flag is cleared
        // right after the request starts, not when it finishes, so a failed request is not retried
        // on later launches, which only read city_name.
        if (city_preferences.getBoolean("update_city",true)){
            getuserinfo();
            SharedPreferences.Editor editor = city_preferences.edit();
            editor.putBoolean("update_city",false);
            editor.commit();
        }else {
            tv1.setText(city_preferences.getString("city_name",""));
        }

        et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Pan mode shifts the window up rather than resizing it, so the focused search
                    // box stays visible above the keyboard.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });

        // Fade in the top bar as the header image scrolls out of view
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A zero height means the image is not laid out yet; skipping avoids a division by
                // zero.
                if (ivTop != null && ivTop.getHeight() > 0) {
                    if (y > ivTop.getHeight()) {
                        rv1.setAlpha(1f);
                    } else {
                        // Alpha grows linearly with scroll: with a 400 px image, y = 100 gives
                        // 0.25, and y = 400 gives 1.0, the same as the branch above.
                        float c = (float) y / ivTop.getHeight();
                        rv1.setAlpha(c);
                    }
                }

            }
        });

        // Set up last, after the preference, focus and scroll listeners are in place.
        initialize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zf_home_page;
    }

    @Override
    public Object newP() {
        // This fragment uses no presenter.
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to the view the base class inflated from
        // getLayoutId().
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the fields no longer point at the destroyed view.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_1, R.id.btn_chushou, R.id.btn_chuzu, R.id.btn_qiuzu,R.id.btn_qiugou,R.id.ll_writebook, R.id.ll_fabu, R.id.ll1,R.id.ll_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chushou:
                Intent intent = new Intent(getActivity(), ZF_ChuShou.class);
                intent.putExtra("type","3");
                intent.putExtra("typename","出售");
                startActivity(intent);
                break;
            case R.id.btn_chuzu:
                intent = new Intent(getActivity(), ZF_ChuShou.class);
                intent.putExtra("type","4");
                intent.putExtra("typename","出租");
                startActivity(intent);
                break;

            case R.id.btn_qiuzu:
                intent = new Intent(getActivity(), ZF_ChuShou.class);
                intent.putExtra("type","1");
                intent.putExtra("typename","求租");
                startActivity(intent);
                break;
            case R.id.btn_qiugou:
                intent = new Intent(getActivity(), ZF_ChuShou.class);
                intent.putExtra("type","2");
                intent.putExtra("typename","求购");
                startActivity(intent);
                break;
            case R.id.ll_writebook:
                intent = new Intent(getActivity(), ZF_WriteBook.class);
                startActivity(intent);
                break;
            case R.id.ll_fabu:
                intent = new Intent(getActivity(), ZF_Fabu.class);
                startActivity(intent);
                break;
            case R.id.ll1:
                // Started for a result with request code 0 so onActivityResult can refresh the
                // city label.
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), ZF_City.class);
                startActivityForResult(intent1,0);
                break;
            case R.id.ll_login:
                intent1 = new Intent();
                intent1.setClass(getActivity(), ZF_Login.class);
                startActivity(intent1);
                // Finishing the host activity removes this screen from the back stack, so leaving
                // the login screen does not return here.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is also what a back press returns; any request
        // code with that result re-reads the stored city.
        if (resultCode==Activity.RESULT_CANCELED){
            tv1.setText(city_preferences.getString("city_name",""));
        }
    }

    /**
     * Builds 5 ADInfo items from imageUrls but 7 views: first a network image for the last URL,
     * then one local banner image per item, then one more local banner image. Cycling and
     * auto-advance are turned on, with a 3000 ms interval.
     */
    private void initialize()
    {
        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        // Each ADInfo gets its URL and a content label that carries its index, 0 to 4.
        infos = new ArrayList<ADInfo>();

        views = new ArrayList<ImageView>();
        for (int i = 0; i < imageUrls.length; i++)
        {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        views.add(ViewFactory.getImageView(getActivity(),
                infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++)
        {
            views.add(ViewFactory.getImageViewResource(getActivity(),R.drawable.img_banner));
        }
        views.add(ViewFactory.getImageViewResource(getActivity(), R.drawable.img_banner));
        cycleViewPager.setCycle(true);
        // Data goes in after cycling is turned on and before the wheel and timer are set up.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Replaced as a whole on each successful profile load; only the city entry is read in this
     * class.
     */
    Map<String, String> map = new HashMap<>();
    public void getuserinfo() {
        // The token comes from the same preferences as the city and is sent as "" if none is
        // stored.
        final Map<String, Object> parms = new HashMap<>();
        parms.put("token", city_preferences.getString("token", ""));
        // The response goes through the API transformer, then the scheduler, and then is tied to
        // the fragment lifecycle so the callbacks stop when the fragment goes away.
        IApi.getZuFangService().getuserinfo(parms)
                .compose(XApi.<UserInfo>getApiTransformer())
                .compose(XApi.<UserInfo>getScheduler())
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A loaded profile means the user is signed in, so the login shortcut is
                        // hidden.
                        ll_login.setVisibility(View.GONE);
                        map = new HashMap<>();
                        // Numeric fields are turned into strings by concatenating them with "".
                        map.put("id", userInfo.getId() + "");
                        map.put("user_login", userInfo.getUser_login());
                        map.put("user_nickname", userInfo.getUser_nickname());
                        map.put("is_vip", userInfo.getIs_vip() + "");
                        map.put("auth_time", userInfo.getAuth_time());
                        map.put("location", userInfo.getLocation());
                        map.put("city", userInfo.getCity());
                        tv1.setText(map.get("city"));
                        SharedPreferences.Editor editor = city_preferences.edit();
                        // Stored so that later launches and the city picker's return show the same
                        // city without another request.
                        editor.putString("city_name",userInfo.getCity());
                        editor.commit();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Any failed profile request, including one sent with no token, shows the
                        // login shortcut.
                        ll_login.setVisibility(View.VISIBLE);
                    }
                });
    }
}
