/*
 * Runs a three-page form for posting a property listing and submits it to a server. The tabpage
 * field tracks the visible page, and the shared next button checks each page before moving on. A
 * community search, a preview screen, the photo gallery and the camera all send their results back
 * through onActivityResult. Those results fill the shared fields xiaoqu, x_id and imageurl, and an
 * SMS request stores guid, before getcode packs everything into one request. Network calls are
 * asynchronous, so jx_city, areaid, guid and imageurl stay empty until their responses arrive, and
 * getcode sends whatever they hold at that moment.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.iframe.net.upload.FileUploadObserver;
import com.prilazo.iframe.net.upload.RetrofitClient;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.AreasType;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.widget.factory.CustomDatePicker;
import com.prilazo.tools.demo.widget.factory.ReleaseDialogOne;
import com.prilazo.tools.demo.widget.factory.ReleaseDialogTwo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate. The remaining fields hold state filled in by
 * callbacks and read later by getcode.
 */
public class ZF_OneButton_Release extends XActivity {
	@BindView(R.id.btn_back)
	LinearLayout btnBack;
	@BindView(R.id.iv_tab)
	ImageView ivTab;
	@BindView(R.id.tv_tab_1)
	TextView tvTab1;
	@BindView(R.id.tv_tab_2)
	TextView tvTab2;
	@BindView(R.id.tv_tab_3)
	TextView tvTab3;
	@BindView(R.id.page_nextone)
	LinearLayout pageNextone;
	@BindView(R.id.btn_submit_one)
	TextView btnSubmitOne;
	@BindView(R.id.page_nexttwo)
	LinearLayout pageNexttwo;
	@BindView(R.id.btn_submit_two)
	TextView btnSubmitTwo;
	@BindView(R.id.btn_review)
	TextView btnReview;
	@BindView(R.id.spinner_area)
	Spinner spinner_area;
	@BindView(R.id.pageone)
	ScrollView pageone;
	@BindView(R.id.pagetwo)
	ScrollView pagetwo;
	@BindView(R.id.pagethree)
	ScrollView pagethree;
	@BindView(R.id.rl)
	RelativeLayout rl;
	@BindView(R.id.ll_daohang)
	LinearLayout llDaohang;
	@BindView(R.id.et_title)
	EditText etTitle;
	@BindView(R.id.et_descripe)
	EditText etDescripe;
	@BindView(R.id.iv_img)
	ImageView ivImg;
	@BindView(R.id.et_image)
	TextView etImage;
	@BindView(R.id.et_username)
	EditText etUsername;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_shenfen)
	TextView etShenfen;
	@BindView(R.id.et_address)
	EditText etAddress;
	@BindView(R.id.spinner_dianti)
	Spinner spinner_dianti;
	@BindView(R.id.et_price)
	EditText etPrice;
	@BindView(R.id.et_danyi)
	TextView etDanyi;
	@BindView(R.id.spinner_zhuangxiu)
	Spinner spinner_zhuangxiu;
	@BindView(R.id.et_time_now)
	TextView etTimeNow;
	@BindView(R.id.et_time_start)
	TextView etTimeStart;
	@BindView(R.id.spinner_nianxian)
	Spinner spinner_nianxian;
	@BindView(R.id.spinner_guishu)
	Spinner spinner_guishu;
	@BindView(R.id.spinner_fwtype)
	Spinner spinner_fwtype;
	@BindView(R.id.spinner_chaoxiang)
	Spinner spinner_chaoxiang;
	@BindView(R.id.spinner_guilei)
	Spinner spinner_guilei;
	@BindView(R.id.et_quyu)
	EditText etQuyu;
	@BindView(R.id.et_xiaoqu)
	TextView etXiaoqu;
	@BindView(R.id.et_quyu2)
	EditText etQuyu2;
	@BindView(R.id.et_size)
	EditText etSize;
	@BindView(R.id.fx_et1)
	EditText fx_et1;
	@BindView(R.id.fx_et2)
	EditText fx_et2;
	@BindView(R.id.fx_et3)
	EditText fx_et3;
	@BindView(R.id.et_ceng)
	EditText etCeng;
	@BindView(R.id.et_cengtotal)
	EditText etCengtotal;
	@BindView(R.id.et_message)
	EditText et_message;
	@BindView(R.id.btn_getmessage)
	TextView btn_getmessage;
	/**
	 * Takes the values 1, 2 or 3. Only initPage sets it back to 1, and only the checks in the
	 * btn_submit_one case move it forward.
	 */
	int tabpage=1;
	private Spinner spinner;
	/**
	 * Each addSpinner call replaces this, so after initData it holds only the adapter of the most
	 * recently filled spinner.
	 */
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Compared in onActivityResult as both a request code and a result code, with the value 1.
	 */
	private int Choice_FWtype=1;
	/**
	 * Reused by showToast, so a new message replaces the text of a toast that is still showing
	 * instead of queueing behind it.
	 */
	Toast mToast;
	/**
	 * The last scaled image written to disk. A successful upload response shows this bitmap, so it
	 * must still hold the uploaded image when the response arrives.
	 */
	Bitmap smallBitmap;
	/**
	 * Created in initDatePicker. It must exist before the et_time_start click handler calls show
	 * on it.
	 */
	private CustomDatePicker customDatePicker1;
	@Override
	public int getLayoutId() {
		return R.layout.zf_onebutton_release;
	}
	@Override
	public void initData(Bundle savedInstanceState) {

		// Each default is the first button of the dialog that edits the field. The field is
		// therefore never empty, and getcode always sends it even if the dialog is never opened.
		etTimeNow.setText("满五年");
		etDanyi.setText("是");
		etShenfen.setText("个人");
		initPage();
		initDatePicker();
		getjx();
		getareas();
		// getcode sends the selected item's text unchanged, so the wording of these lists is
		// exactly what the server receives.
		List<String> data_list2 = new ArrayList<String>();
		data_list2.add("普通住宅");
		data_list2.add("公寓");
		data_list2.add("别墅");
		data_list2.add("平方");
		data_list2.add("新里洋房");
		data_list2.add("老公房");
		data_list2.add("其他");
		addSpinner(spinner_fwtype,data_list2);
		List<String> data_list3 = new ArrayList<String>();
		data_list3.add("商品房");
		data_list3.add("经济适用房");
		data_list3.add("商住两用房");
		data_list3.add("使用房");
		data_list3.add("公房");
		data_list3.add("其他");
		addSpinner(spinner_guishu,data_list3);
		List<String> data_list4 = new ArrayList<String>();
		data_list4.add("豪华装修");
		data_list4.add("精装修");
		data_list4.add("简单装修");
		data_list4.add("毛坯房");
		addSpinner(spinner_zhuangxiu,data_list4);

		List<String> data_list5 = new ArrayList<String>();
		data_list5.add("板楼");
		data_list5.add("塔楼");
		data_list5.add("板塔结合");
		data_list5.add("其他");
		addSpinner(spinner_guilei,data_list5);

		List<String> data_list6 = new ArrayList<String>();
		data_list6.add("东");
		data_list6.add("南");
		data_list6.add("西");
		data_list6.add("北");
		data_list6.add("南北");
		data_list6.add("东西");
		data_list6.add("东南");
		data_list6.add("西南");
		data_list6.add("西北");
		addSpinner(spinner_chaoxiang,data_list6);

		List<String> data_list7 = new ArrayList<String>();
		// The chosen string, including the non-numeric last option, is sent as shixian.
		data_list7.add("70");
		data_list7.add("50");
		data_list7.add("40");
		data_list7.add("其他");
		addSpinner(spinner_nianxian,data_list7);

		List<String> data_list8 = new ArrayList<String>();
		// getcode turns only the first entry into dianti 1 and every other choice into 0, so that
		// first string must match the one compared there.
		data_list8.add("有");
		data_list8.add("无");
		addSpinner(spinner_dianti,data_list8);


	}
	/**
	 * Shows page one and highlights its tab. It is called on start and when the preview screen
	 * returns 443. Typed input is not cleared.
	 */
	private void initPage(){
		tabpage=1;
		// Always true, because the line above has just set it.
		if(tabpage==1){
			ivTab.setBackgroundResource(R.drawable.icon_fabu_one);
			tvTab1.setTextColor(getResources().getColor(R.color.tab_blue));
			tvTab2.setTextColor(getResources().getColor(R.color.tab_gary));
			tvTab3.setTextColor(getResources().getColor(R.color.tab_gary));
			pageone.setVisibility(View.VISIBLE);
			pagetwo.setVisibility(View.GONE);
			pagethree.setVisibility(View.GONE);
			pageNextone.setVisibility(View.VISIBLE);
			pageNexttwo.setVisibility(View.GONE);
			// Pans the window so the focused field stays visible when the keyboard opens, instead
			// of resizing the layout.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		}
	}
	/**
	 * Gives the spinner a new adapter with custom row and drop-down layouts, wrapping the given
	 * list.
	 */
	private void addSpinner(Spinner spinner,List<String> data_list){
		arr_adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_custom_ltem, data_list);
		arr_adapter
				.setDropDownViewResource(R.layout.simple_spinner_custom_ltem2);
		spinner.setAdapter(arr_adapter);
	}
	@Override
	public Object newP() {
		// No presenter is used, so this returns null.
		return null;
	}
	/**
	 * Limits the picker to dates from the start of 2010 up to the current minute. The result
	 * handler keeps only the year.
	 */
	private void initDatePicker(){

		String beginTime = "2010-01-01 00:00";

		/**
		 * 获取当前时间 格式为：yyyy-MM-dd HH:mm
		 * 为避免SimpleDateFormat为线程不安全的，这里每次都新建一个SimpleDateFormat。
		 */
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// The current time is used as the upper bound of the picker.
		String now = sdf.format(new Date());
		// This year is the one sent as niandai if the user never picks a date.
		etTimeStart.setText("2009");
		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				// Keeps the text before the first hyphen. For example, "2015-06-01 00:00" becomes
				// "2015".
				etTimeStart.setText(time.split("-")[0]);
			}
		}, beginTime, now);
		customDatePicker1.showSpecificTime(false);
		customDatePicker1.setIsLoop(false);
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Binding happens after super.onCreate, so the bound view fields are set only once that
		// call returns.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@OnClick({R.id.btn_back, R.id.et_xiaoqu,R.id.et_time_start,R.id.et_time_now,R.id.et_danyi,R.id.et_image,R.id.et_shenfen ,R.id.btn_submit_one,R.id.btn_review,R.id.btn_submit_two,R.id.btn_getmessage})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_getmessage:
				// The request runs asynchronously. The button is disabled and the countdown starts
				// whether or not the send succeeds, and it is re-enabled only when the countdown
				// reaches 0.
				release();
				btn_getmessage.setEnabled(false);
				btn_getmessage.setText("发送中...");
				// Starts a new countdown thread. A second one cannot be started while the button
				// stays disabled.
				new Thread(new CodeTrueThread()).start();

				break;
			case R.id.et_xiaoqu:
				// jx_city is empty until getjx succeeds. The search screen's answer comes back
				// with request code 123.
				Intent intent = new Intent(getApplicationContext(),ZF_SearchView.class);
				intent.putExtra("jx_city",jx_city);
				startActivityForResult(intent, 123);
				break;
			case R.id.et_time_start:
				// Opens the picker created in initDatePicker.
				customDatePicker1.show("2010-01-01");
				break;
			case R.id.et_time_now:
				new ReleaseDialogTwo(this).builder()
						.setButton1("满五年", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etTimeNow.setText("满五年");
							}
						})
						.setButton2("满两年", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etTimeNow.setText("满两年");
							}
						})
						.setButton3("不满两年", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etTimeNow.setText("不满两年");
							}
						})
						.show();
				break;
			case R.id.et_danyi:
				new ReleaseDialogOne(this).builder()
						.setSubmit("是", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etDanyi.setText("是");
							}
						})
						.setCancel("否", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etDanyi.setText("否");
							}
						})
						.show();
				break;
			case R.id.et_image:
				new ReleaseDialogOne(this).builder()
						.setSubmit("从相册选择", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Checks the write permission but asks for both storage
								// permissions. Code 66 continues to the gallery and code 77 to the
								// camera in onRequestPermissionsResult.
								int flag= ActivityCompat.checkSelfPermission(ZF_OneButton_Release.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
								if(flag!= PackageManager.PERMISSION_GRANTED){
									ActivityCompat.requestPermissions(ZF_OneButton_Release.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},66);
								}else{
									pickPhoto();
								}
							}
						})
						.setCancel("拍照选择", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int flag= ActivityCompat.checkSelfPermission(ZF_OneButton_Release.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
								if(flag!= PackageManager.PERMISSION_GRANTED){
									ActivityCompat.requestPermissions(ZF_OneButton_Release.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},77);
								}else{
									cameraPhoto();
								}
							}
						})
						.show();
				break;
			case R.id.et_shenfen:
				new ReleaseDialogOne(this).builder()
						.setSubmit("个人", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etShenfen.setText("个人");
							}
						})
						.setCancel("经纪人", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etShenfen.setText("经纪人");
							}
						})
						.show();
				break;
			case R.id.btn_submit_one:
				// The checks run in order: area, then phone present, then phone format. Only the
				// first one that fails shows its toast, and the page changes only when all of them
				// pass.
				if(tabpage==1){
					if(etSize.getText().toString().length()>0){
						if(etPhone.getText().toString().length()>0){
							if(isMobileNO(etPhone.getText().toString())){
								ivTab.setBackgroundResource(R.drawable.icon_fabu_two);
								tvTab1.setTextColor(getResources().getColor(R.color.tab_gary));
								tvTab2.setTextColor(getResources().getColor(R.color.tab_blue));
								tvTab3.setTextColor(getResources().getColor(R.color.tab_gary));
								pageone.setVisibility(View.GONE);
								pagetwo.setVisibility(View.VISIBLE);
								pagethree.setVisibility(View.GONE);
								pageNextone.setVisibility(View.VISIBLE);
								pageNexttwo.setVisibility(View.GONE);
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
								// The page advances only after every check on page one has passed.
								tabpage=2;
							}else{
								showToast("手机号码格式不正确");
							}

						}else{
							showToast("电话不能为空");
						}

					}else{
						showToast("面积不能为空");
					}

				}else if(tabpage==2){
					// Page two needs a price and a title of at least six characters. A title of
					// five characters shows the toast and stays on page two.
					if(etPrice.getText().toString().length()>0){
						if(etTitle.getText().toString().length()>=6){
							ivTab.setBackgroundResource(R.drawable.icon_fabu_three);
							tvTab1.setTextColor(getResources().getColor(R.color.tab_gary));
							tvTab2.setTextColor(getResources().getColor(R.color.tab_gary));
							tvTab3.setTextColor(getResources().getColor(R.color.tab_blue));
							pageone.setVisibility(View.GONE);
							pagetwo.setVisibility(View.GONE);
							pagethree.setVisibility(View.VISIBLE);
							// Pages one and two share the first button bar. Page three swaps it
							// for the second bar.
							pageNextone.setVisibility(View.GONE);
							pageNexttwo.setVisibility(View.VISIBLE);
							tabpage=3;
						}else{
							showToast("标题不能少于6个字");
						}

					}else{
						showToast("价格不能为空");
					}
				}
				break;
			case R.id.btn_review:
				// If the preview returns result 443, onActivityResult resets the screen to page
				// one.
				Intent intent2 = new Intent(this,ZF_Preview.class);
				startActivityForResult(intent2,444);
				break;
			case R.id.btn_submit_two:
				getcode();
				break;
		}
	}
	/**
	 * Filled only by a successful upload. While it is empty, getcode leaves out the image fields.
	 */
	String imageurl="";
	/**
	 * Holds the code string from the last upload response.
	 */
	String code="0";
	/**
	 * Builds and submits the whole listing. Typed fields go in only when non-empty. Spinner
	 * values, the picked district's areaid (as area_id), address, community name, SMS code and
	 * type always go in. guid is left out if no code was sent, and imageurl comes from upload().
	 */
	public void getcode(){
		Map<String, Object> parms = new HashMap<>();
		// The token is read from city_preferences, with an empty string as the default.
		parms.put("token",city_preferences.getString("token", ""));
		if(imageurl.length()>0){
			parms.put("image_url", imageurl);
			imageurl.split(".");
			// The type is fixed because saveFile always writes JPEG data.
			parms.put("image_type", "jpg");
		}
		parms.put("city", jx_city);
		if(etUsername.getText().toString().length()>0)
			parms.put("lianxiren", etUsername.getText().toString());

		if(etPhone.getText().toString().length()>0)
			parms.put("dianhua", etPhone.getText().toString());
		if(etShenfen.getText().toString().length()>0)
			parms.put("shenfen", etShenfen.getText().toString());
		if(etDescripe.getText().toString().length()>0)
			parms.put("miaoshu", etDescripe.getText().toString());
		if(etTitle.getText().toString().length()>0)
			parms.put("biaoti", etTitle.getText().toString());
		if(etPrice.getText().toString().length()>0)
			parms.put("shoujia", etPrice.getText().toString());
		if(etDanyi.getText().toString().length()>0)
			parms.put("weiyi", etDanyi.getText().toString());
		if(etTimeNow.getText().toString().length()>0)
			parms.put("nianxian", etTimeNow.getText().toString());
		if(etTimeStart.getText().toString().length()>0)
			parms.put("niandai", etTimeStart.getText().toString());


		// These spinners are filled synchronously in initData, so a selected item exists here.
		parms.put("shixian", spinner_nianxian.getSelectedItem().toString());
		parms.put("chanquan", spinner_guishu.getSelectedItem().toString());
		parms.put("leixing", spinner_fwtype.getSelectedItem().toString());
		parms.put("jiegou", spinner_guilei.getSelectedItem().toString());
		parms.put("zhuangxiu", spinner_zhuangxiu.getSelectedItem().toString());
		parms.put("chaoxiang", spinner_chaoxiang.getSelectedItem().toString());
		if(etSize.getText().toString().length()>0)
			parms.put("mianji", etSize.getText().toString());
		// The room counts are sent only together. If any one of the three fields is empty, none of
		// them is sent.
		if(fx_et1.getText().toString().length()>0&&fx_et2.getText().toString().length()>0&&fx_et3.getText().toString().length()>0){
			if(fx_et1.getText().toString().length()>0)
				parms.put("huxingwei", fx_et1.getText().toString());
			else
				parms.put("huxingwei", "0");
			if(fx_et2.getText().toString().length()>0)
				parms.put("huxingting", fx_et2.getText().toString());
			else
				parms.put("huxingting", "0");
			if(fx_et3.getText().toString().length()>0)
				parms.put("huxingshi", fx_et3.getText().toString());
			else
				parms.put("huxingshi", "0");
		}
		// x_id is filled only when the community search returns.
		if(!x_id.equalsIgnoreCase(""))
			parms.put("x_id", x_id);

			// Address, community name and area_id are sent even when empty. areaid stays empty
			// until the area spinner reports a selection.
			parms.put("dizhi", etAddress.getText().toString());

			parms.put("xiaoqu", xiaoqu);

			parms.put("area_id", areaid);

		// guid is present only after release got code 1 back.
		if(!guid.equalsIgnoreCase(""))
			parms.put("guid",guid);
		if(etCeng.getText().toString().length()>0)
			parms.put("ceng", etCeng.getText().toString());
		if(etCengtotal.getText().toString().length()>0)
		parms.put("cengtotal", etCengtotal.getText().toString());
		// The elevator choice is sent as 1 or 0 rather than as the spinner text.
		if(spinner_dianti.getSelectedItem().toString().equalsIgnoreCase("有"))
			parms.put("dianti", "1");
		else
			parms.put("dianti", "0");
		// The SMS code text is always sent, even when empty.
		parms.put("code", et_message.getText().toString());
		parms.put("type","ershoufang");

		IApi.getZuFangService().getcode(parms)
				.compose(XApi.<MessageCode>getApiTransformer())
				.compose(XApi.<MessageCode>getScheduler())
				.subscribe(new ApiSubscriber<MessageCode>() {
					@Override
					public void onNext(MessageCode messageCode) {
						// Code 1 closes the screen. Any other code shows the server's message and
						// keeps the form.
						if (messageCode.getCode() == 1) {
							showToast("上传信息成功");
							finish();
						}else{
							showToast(messageCode.getMsg());
						}
					}


					@Override
					protected void onFail(NetError error) {
						showToast("上传信息失败");
					}
				});
	}



	/**
	 * The value returned by a successful SMS request, sent as guid.
	 */
	String guid="";
	/**
	 * The area id of the last selected district, taken from dataList2.
	 */
	String areaid="";
	/**
	 * Kept parallel to the area spinner, so entry i describes spinner item i.
	 */
	List<Map<String, String>> dataList2 = new ArrayList<Map<String, String>>();
	//获取区域
	public void getareas(){
		// Reads the city id from the "cityinfo" preferences, unlike getjx, which reads it from
		// city_preferences.
		SharedPreferences preferences = this.getSharedPreferences("cityinfo",
				MODE_PRIVATE);
		Map<String, Object> parms = new HashMap<>();
		parms.put("cityid", preferences.getString("city_id", ""));
		IApi.getZuFangService().getareas(parms)
				.compose(XApi.<AreasType>getApiTransformer())
				.compose(XApi.<AreasType>getScheduler())
				.subscribe(new ApiSubscriber<AreasType>() {
					@Override
					public void onNext(AreasType areas) {
						// Any non-zero code counts as success here, while the other responses in
						// this screen need exactly 1.
						if (areas.getCode() != 0) {
							// The list is rebuilt together with the spinner's items so that
							// positions keep matching.
							dataList2= new ArrayList<Map<String, String>>();
							List<String> data_list2 = new ArrayList<String>();
							for (int i=0;i<areas.getMsg().size();i++){
								Map<String, String> map = new HashMap<String, String>();
								map.put("areaid",areas.getMsg().get(i).getAreaid().toString());
								map.put("area", areas.getMsg().get(i).getArea().toString());
								map.put("cityid",areas.getMsg().get(i).getCityid().toString());

								data_list2.add(areas.getMsg().get(i).getArea().toString());
								dataList2.add(map);
							}
							addSpinner(spinner_area,data_list2);
							spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									// Maps the selected position to its area id. For example,
									// position 2 reads the areaid of the third returned area.
									areaid=dataList2.get(position).get("areaid");
								}
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}

					}


					@Override
					protected void onFail(NetError error) {
					}
				});
	}
	public void release(){
		// Sends the phone field without checking it first. Code 1 returns the guid in msg.
		Map<String, Object> parms = new HashMap<>();
		parms.put("user", etPhone.getText().toString());
		IApi.getZuFangService().getres(parms)
				.compose(XApi.<MessageCode>getApiTransformer())
				.compose(XApi.<MessageCode>getScheduler())
				.subscribe(new ApiSubscriber<MessageCode>() {
					@Override
					public void onNext(MessageCode messageCode) {
						if (messageCode.getCode() == 1) {
							guid=messageCode.getMsg();
							showToast("发送验证码成功");

						}else{
							showToast("发送验证码失败");
						}
					}


					@Override
					protected void onFail(NetError error) {
						showToast("发送验证码失败");
					}
				});
	}
	String jx_city="";
	public void getjx(){
		// On code 1 the server's msg becomes jx_city, which is passed to the search screen and
		// sent as city. Failures are ignored, so jx_city stays empty.
		Map<String, Object> parms = new HashMap<>();
		parms.put("city_id", city_preferences.getString("city_id", ""));
		IApi.getZuFangService().getjx(parms)
				.compose(XApi.<MessageCode>getApiTransformer())
				.compose(XApi.<MessageCode>getScheduler())
				.subscribe(new ApiSubscriber<MessageCode>() {
					@Override
					public void onNext(MessageCode messageCode) {
						if (messageCode.getCode() == 1) {
							jx_city=messageCode.getMsg();

						}else{
							showToast("暂不支持该城市的发布功能");
						}
					}


					@Override
					protected void onFail(NetError error) {

					}
				});
	}
	String xiaoqu="";
	String x_id="";
	/**
	 * Request codes: 2 for the gallery, 666 for cropping and 777 for the camera. The community
	 * search uses 123 and the preview uses 444.
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Set each time a photo is saved. setPicToView saves under the same name.
	 */
	String imgName="";
	int REQUESTCODE_CUTTING=666;
	int REQUEST_CODE_CAPTURE_CAMERA=777;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode==66){
			// Only the first entry, the read permission, is looked at.
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
				pickPhoto();
			}else
				showToast("没有权限");
		}else if(requestCode==77){
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
				cameraPhoto();
			}else
				showToast("没有权限");
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * Opens the system image picker. Its result returns with code 2.
	 */
	public void pickPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent,SELECT_PIC_BY_PICK_PHOTO);
	}
	//拍照
	public void cameraPhoto(){
		//拍照前检测内存卡是否可用
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// No output file is given, so the camera returns only a small bitmap in the "data"
			// extra.
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

			startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
		}else{
			showToast("请确认已经插入SD卡");
		}

	}


	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 123. Any other result from the search leaves xiaoqu and x_id
		// unchanged.
		if (requestCode == 123 && resultCode == 123) {
			xiaoqu=data.getStringExtra("xiaoqu");
			x_id=data.getStringExtra("x_id");
			etXiaoqu.setText(xiaoqu);
		}
		if (requestCode == Choice_FWtype) {
			if (resultCode == Choice_FWtype) {
				data.getStringExtra("fwtype");

			}
		}else if(requestCode==444){
			if(resultCode==443){
				// Only result 443 from the preview resets to page one.
				initPage();
			}
		} else if (resultCode == RESULT_OK) {
			if (requestCode==REQUESTCODE_CUTTING) {
				if (data != null) {
					setPicToView(data);
				}
			} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				try {
					// Loads the full-size image before it is scaled down.
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					imgName=createPhotoFileName();
						String imageDir=Environment.getExternalStorageDirectory().getPath()+"/ZFJL/";
					if(photo!=null){
								// Halves each side, saves the result and measures it in megabytes.
								// A 1.5 MB file (1,572,864 / 1,048,576) is uploaded as is. A 4 MB
								// file is redone at a quarter of each side. Anything of 10 MB or
								// more is refused.
								smallBitmap = zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
								File f=saveFile(smallBitmap, imageDir, imgName);
								float filesize=f.length()/(1024f*1024f);

								try{
									if(filesize<10){
										if(filesize<3){
											upload(1,f);
										}else{
											smallBitmap = zoomBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4);
											// Saved under the same name, so the quarter-size file
											// overwrites the half-size one.
											final File f2=saveFile(smallBitmap, imageDir, imgName);
											upload(1,f2);
										}
									}else{
										showToast("图片太大了，请选择10M之内的图片");
									}
								}catch(Exception ex){
									showToast("上传失败");
								}

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(requestCode==REQUEST_CODE_CAPTURE_CAMERA){
				Uri uri = data.getData();

				Bitmap photo = null;
				// When no URI comes back, the bitmap is taken from the extras.
				if (uri == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						photo = (Bitmap) bundle.get("data");
					} else {
						Toast.makeText(getApplicationContext(), "err****",
								Toast.LENGTH_LONG).show();
						// Returns without calling super.onActivityResult.
						return;
					}
				}
				try {
					imgName=createPhotoFileName();
					String imageDir=Environment.getExternalStorageDirectory().getPath()+"/ZFJL/";
					if(photo!=null){
						smallBitmap = zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
						final File f=saveFile(smallBitmap, imageDir, imgName);
						float filesize=f.length()/(1024f*1024f);

						try{
							if(filesize<10){
								if(filesize<3){
									upload(1,f);
								}else{
									smallBitmap = zoomBitmap(photo, photo.getWidth() / 4, photo.getHeight() / 4);
									final File f2=saveFile(smallBitmap, imageDir, imgName);
									upload(1,f2);
								}
							}else{
								showToast("图片太大了，请选择10M之内的图片");
							}
						}catch(Exception ex){
							showToast("上传失败");
						}

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

	}
		// Runs for every result except the early return in the camera branch.
		super.onActivityResult(requestCode, resultCode, data);
	}
	//截图
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			ivImg.setImageBitmap(photo);
			try {
				String imageDir=Environment.getExternalStorageDirectory().getPath()+"/ZFJL/";
			File f=saveFile(photo, imageDir, imgName);
				upload(1, f);
			} catch (Exception ex) {
				showToast("上传失败");
			}
		}
	}
	//将图片文件保存在本地
	public static File saveFile(Bitmap bm, String path, String fileName) throws IOException {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path, fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);//数字指定压缩比例（0-100）
		bos.flush();
		bos.close();
		return myCaptureFile;
	}
	//创建文件的名字
	@SuppressLint("SimpleDateFormat")
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date)+".jpg";
	}
	//设置文件的大小
	public static Bitmap zoomBitmap(Bitmap oldBitmap, int newWidth, int newHeight) {
		int width = oldBitmap.getWidth();
		int height = oldBitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
		return newbm;
	}
	/**
	 * Upload endpoint handed to RetrofitClient.
	 */
	String url="http://203.0.113.10/fcweb/public/api/selfbds/upload";
	/**
	 * Receives upload progress. No case does anything, so progress messages are taken in but have
	 * no effect.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					break;
			}
		}
	};
	/**
	 * Uploads the file. what is copied into every progress message, and the JSON reply decides
	 * whether imageurl changes.
	 */
	public void upload(final int what,File path){
		RetrofitClient.getInstance().upLoadFile(url,path, new FileUploadObserver<ResponseBody>() {
			@Override
			public void onUpLoadSuccess(ResponseBody body) {
				String json;
				try {
					// The body can be read only once. An IOException here is only logged, and no
					// toast is shown.
					json = body.string();
					try {
						JSONObject jsonObject = new JSONObject(json);
						// Only code 1 is a stored image: msg then becomes imageurl for getcode().
						// Any other code carries an error in msg and shows as a failure. If the
						// body is not JSON or lacks these keys, the previous values stay and it shows
						// as a failure too.
						code=jsonObject.getString("code");
						if(!code.equals("1")){
							showToast("上传失败");
							return;
						}
						imageurl=jsonObject.getString("msg");
						showToast("上传成功");
						// Shows smallBitmap, the last scaled image saved, as the preview of what
						// was uploaded.
						ivImg.setImageBitmap(smallBitmap);
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("上传失败");

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onUpLoadFail(Throwable e) {
				showToast("上传失败");

			}

			@Override
			public void onProgress(int progress) {
				// Passes the percentage to handler in arg1, with the caller's what.
				Message message = new Message();
				message.what = what;
				message.arg1 = progress;
				handler.sendMessage(message);

			}
		});
	}
	/**
	 * Creates the toast on first use with the application context, then only changes its text and
	 * duration.
	 */
	public void showToast(String text){
		if(mToast==null){
			mToast=Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * 取消显示Toast
	 */
	public void cancelToast(){
		if(mToast!=null){
			mToast.cancel();
		}
	}
	/**
	 * Returns false for null or empty input. For example, "13912345678" matches, while
	 * "12912345678" fails on the second digit and a ten-digit number fails on length.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";
		//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是9位0～9的数字，总共11位
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);


	}
	/**
	 * Counts from 60 down to 0, one message per second, which makes 61 messages. The sleep follows
	 * each send, so the 0 that re-enables the button arrives about 60 s after the first message.
	 * The count stops early once the screen is finishing.
	 */
	public class CodeTrueThread implements Runnable {
		@Override
		public void run() {
			int i = 60;
			// Stops early once the activity is finishing.
			while (i >= 0 && !isFinishing()) {
				try {
					Message message = new Message();
					message.arg1=i;
					CodeTrueHandler.sendMessage(message);
					// Sleeping after each send spaces the updates one second apart.
					Thread.sleep(1000);
					i--;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * The activity's fields are set up on the main thread, so this handler posts to the main
	 * thread, which lets worker-thread messages change the button.
	 */
	final Handler CodeTrueHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// For example, arg1 45 shows the remaining seconds in the label, and arg1 0 restores
			// the resend text and enables the button again.
			if(msg.arg1>0)
				btn_getmessage.setText("已发送("+msg.arg1+"S)");
			else {
				btn_getmessage.setText("重新发送");
				btn_getmessage.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	};
}
