package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CalendarDetailEntity;
import net.galbemex.syy.bean.CalendarEntity;
import net.galbemex.syy.bean.CalendarPositionVO;
import net.galbemex.syy.bean.CodeLoginEntity;
import net.galbemex.syy.bean.PositionCheckDetailEntity;
import net.galbemex.syy.bean.PositionCheckEntity;
import net.galbemex.syy.bean.UserEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @description 获取验证码、注册、登录、资源修改
 */

public interface LoginService {

    //用户登录
    @FormUrlEncoded
    @POST("mobile/user-login.htm")
    Observable<UserEntity> userLogin(@FieldMap Map<String, String> params);

    //微信登录
    @FormUrlEncoded
    @POST("mobile/user-wx_auth.htm")
    Observable<UserEntity> loginWeixin(@FieldMap Map<String, String> params);

    //发送验证信息
    @FormUrlEncoded
    @POST("mobile/user-get_code.htm")
    Observable<BaseEntity> getVerifySMS(@FieldMap Map<String, String> params);

    //用户注册
    @POST("mobile/user-signup.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getRegist(@FieldMap Map<String, String> params);

    //用户填写邀请码
    @FormUrlEncoded
    @POST("mobile/user-fill_invite.htm")
    Observable<ResponseBody> getSendCode(@FieldMap Map<String, String> params);

    //忘记密码
    @GET("mobile/user-forget_pw.htm")
    Observable<BaseEntity> getResetPwd(@QueryMap Map<String, String> params);

    //修改密码
    @GET("mobile/my-chg_pwd.htm")
    Observable<BaseEntity> getModPwd(@QueryMap Map<String, String> params);

    //获取验证码
    @FormUrlEncoded
    @POST("mobile/user-checkcode.htm")
    Observable<BaseEntity> getCheckCode(@FieldMap Map<String, String> params);

    //验证码登陆
    @FormUrlEncoded
    @POST("mobile/user-signup_code.htm")
    Observable<CodeLoginEntity> codeLogin(@FieldMap Map<String, String> params);

    //获取签到列表日历
    @POST("mobile/system/sign-in")
    @FormUrlEncoded
    Observable<CalendarEntity> getCalendarList(@FieldMap Map<String, String> params);

    //签到详情
    @POST("mobile/system/sign-in/info")
    @FormUrlEncoded
    Observable<CalendarDetailEntity> getCalendarDetail(@FieldMap Map<String, String> params);

    //添加签到
    @POST("mobile/system/sign-in/add")
    @FormUrlEncoded
    Observable<BaseEntity> setCalendar(@FieldMap Map<String, String> params);

    //提交签到
    @POST("mobile/system/sign-in/edit")
    @FormUrlEncoded
    Observable<BaseEntity> resetCalendar(@FieldMap Map<String, String> params);

    //获取定位列表
    @FormUrlEncoded
    @POST("mobile/system/location-checkin")
    Observable<CalendarEntity> getPositionList(@FieldMap Map<String, String> params);

    //获取定位详情
    @FormUrlEncoded
    @POST("mobile/system/location-checkin/info")
    Observable<PositionCheckEntity> getDayPositionDetail(@FieldMap Map<String, String> params);

    //添加定位
    @POST("mobile/system/location-checkin/add")
    @FormUrlEncoded
    Observable<BaseEntity> addPositionCheck(@FieldMap Map<String, String> params);

    //修改定位
    @POST("mobile/system/location-checkin/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataPositionCheck(@FieldMap Map<String, String> params);

    //获取签到定位列表
    @GET("mobile/system/sign-in/getpunchlist")
    Observable<CalendarPositionVO> getCalendarPosition();

    //获取定位编辑详情
    @GET("mobile/system/location-checkin/edit")
    Observable<PositionCheckDetailEntity> getPositionCheckDetail(@Query("id") String id);

    //获取jpush信息
    @GET("mobile/sale/index/jpush")
    Observable<ResponseBody> getJPush();


}
