/*
 * Declares the Retrofit endpoints the app calls: cities and areas, user account actions, landmark
 * and collection calls, booked houses and their follow-ups, plus the version, customer-service and
 * area lookup pages. Each method returns an RxJava Flowable that emits the decoded response model
 * once the request runs. Callers such as UserPresenter fill a Map of parameters, pass it in,
 * compose the XApi transformers and subscribe. Paths are relative, and IApi binds this one
 * interface to several hosts, so a call only hits a real endpoint when made on the proxy whose
 * base URL serves that path.
 */
package com.prilazo.tools.demo.net;

import com.prilazo.tools.demo.model.AreasType;
import com.prilazo.tools.demo.model.BDHouse;
import com.prilazo.tools.demo.model.BookHouse;
import com.prilazo.tools.demo.model.CityBean;
import com.prilazo.tools.demo.model.CityBeanTwo;
import com.prilazo.tools.demo.model.Genjin;
import com.prilazo.tools.demo.model.GetOne;
import com.prilazo.tools.demo.model.HouseBDType;
import com.prilazo.tools.demo.model.HouseType;
import com.prilazo.tools.demo.model.Lianxiren;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.model.ReleaseList;
import com.prilazo.tools.demo.model.SearchArea;
import com.prilazo.tools.demo.model.SendSMS;
import com.prilazo.tools.demo.model.UserBean;
import com.prilazo.tools.demo.model.UserInfo;
import com.prilazo.tools.demo.model.Version;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ZuFangService {
    /**
     * 获取城市
     */
    @GET("city/getcities")
    Flowable<CityBeanTwo> getcity(@QueryMap Map<String, Object> params);
    /**
     * 获取区域
     */
    @POST("city/getareas")
    Flowable<AreasType> getareas(@QueryMap Map<String, Object> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/doreg")
    Flowable<MessageCode> doregister(@FieldMap Map<String, Object> params);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("user/doreset")
    Flowable<MessageCode> doreset(@FieldMap Map<String, Object> params);

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("user/dologin")
    Flowable<UserBean> login(@FieldMap Map<String, Object> params);
    /**
     * 退出登陆
     */
    @POST("user/dologout")
    Flowable<MessageCode> dologout(@QueryMap Map<String, Object> params);
    /**
     * 发送短信验证码
     */
    @POST("user/sendsms")
    Flowable<SendSMS> sendsms(@QueryMap Map<String, Object> params);
    /**
     * 添加收藏
     */
    @POST("user/addCollection")
    Flowable<MessageCode> collect(@QueryMap Map<String, Object> params);
    /**
     * 获取类型
     */
    @POST("bd/gettypes")
    Flowable<HouseType> gettypes(@QueryMap Map<String, Object> params);

    /**
     * 获取地标类型
     */
    @POST("bd/getbdtypes")
    Flowable<HouseBDType> getbdtypes(@QueryMap Map<String, Object> params);

    /**
     * 获取省份
     */
    @GET("city/getprovinces")
    Flowable<CityBean> getprovinces(@QueryMap Map<String, Object> params);


    /**
     * 获取地标
     */
    @POST("bd/getbds")
    Flowable<BDHouse> getbds(@QueryMap Map<String, Object> params);
    /**
     * 获取登录者信息
     */
    @POST("user/getuserinfo")
    Flowable<UserInfo> getuserinfo(@QueryMap Map<String, Object> params);

    /**
     * 添加地标
     */
    @POST("bd/upbd")
    Flowable<MessageCode> upbd(@QueryMap Map<String, Object> params);
    /**
     * 获取编辑权限
     */
    @GET("multi/getjx")
    Flowable<MessageCode> getjx(@QueryMap Map<String, Object> params);
    /**
     * 获取权限
     */
    @POST("multi/getres")
    Flowable<MessageCode> getres(@QueryMap Map<String, Object> params);

    /**
     * 获取地标信息
     */
    @POST("bd/getone")
    Flowable<GetOne> getone(@QueryMap Map<String, Object> params);
    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/doedit")
    Flowable<MessageCode> doedit(@FieldMap Map<String, Object> params);

    /**
     * 获取已经发布的房源
     */
    @POST("multi/showmulti")
    Flowable<ReleaseList> showmulti(@QueryMap Map<String, Object> params);

    /**
     * 客服接口
     */
    @GET("qq.php")
    Flowable<MessageCode> getkefu(@QueryMap Map<String, Object> params);
    /**
     * 获取版本信息
     */
    @GET("version.php")
    Flowable<Version> getversion(@QueryMap Map<String, Object> params);
    /**
     * 获取电话号码
     */
    @POST("multi/getcode")
    Flowable<MessageCode> getcode(@QueryMap Map<String, Object> params);
    /**
     * 获取地区
     */
    @GET("ajax.php")
    Flowable<SearchArea> getganji(@QueryMap Map<String, Object> params);
    /**
     * 获取收藏
     */
    @POST("user/showCollection")
    Flowable<BDHouse> getcollect(@QueryMap Map<String, Object> params);
    /**
     * 获取联系人
     */
    @POST("cuss/getcuss")
    Flowable<Lianxiren> getcuss(@QueryMap Map<String, Object> params);
    /**
     * 取消收藏
     */
    @POST("user/delCollection")
    Flowable<MessageCode> delCollection(@QueryMap Map<String, Object> params);
    /**
     * 获取已预定房源
     */
    @POST("selfbds/showbds")
    Flowable<BookHouse> showbds(@QueryMap Map<String, Object> params);
    /**
     * 获取可预定房源
     */
    @POST("selfbds/gen")
    Flowable<MessageCode> gen(@QueryMap Map<String, Object> params);
    /**
     * 取消预定
     */
    @POST("selfbds/delbds")
    Flowable<MessageCode> delbds(@QueryMap Map<String, Object> params);
    /**
     * 获取跟进
     */
    @POST("selfbds/showone")
    Flowable<Genjin> showone(@QueryMap Map<String, Object> params);
    /**
     * 更新跟进
     */
    @POST("selfbds/upbds")
    Flowable<MessageCode> upbds(@QueryMap Map<String, Object> params);
}
