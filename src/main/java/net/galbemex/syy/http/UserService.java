/*
 * Declares the user-related endpoints as a Retrofit interface, each a POST path relative to the
 * base URL. Form-encoded methods send every map entry as a form field. The return type decides how
 * the reply is decoded: ResponseBody gives the raw body, and bean types are parsed by the shared
 * Gson converter. With the RxJava call adapter, each request is made only when the returned
 * Observable is subscribed.
 */
package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.AttachComEntity;
import net.galbemex.syy.bean.BaseVO;
import net.galbemex.syy.bean.UserEntity;
import net.galbemex.syy.bean.UserListEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

    @FormUrlEncoded
    @POST("mobile/user/info")
    Observable<ResponseBody> getUserInfo(@FieldMap Map<String, Integer> options);

    @FormUrlEncoded
    @POST("mobile/user/add")
    Observable<ResponseBody> AddUser(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/user/add-initial")
    Observable<ResponseBody> AddInitial(@FieldMap Map<String, Integer> options);

    @FormUrlEncoded
    @POST("mobile/user/modify")
    Observable<ResponseBody> UserModify(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/user/list")
    Observable<ResponseBody> getUserList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/user/sub-list")
    Observable<ResponseBody> getUserSubList(@FieldMap Map<String, Integer> options);

    @FormUrlEncoded
    @POST("mobile/user/un-lock")
    Observable<ResponseBody> UserUnclock(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/user/del")
    Observable<ResponseBody> DelUser(@FieldMap Map<String, String> options);

    @POST("mobile/system/location-checkin/getcuslist")
    Observable<AttachComEntity> getUserListName();

    @FormUrlEncoded
    @POST("mobile/sale/customer/userlist")
    Observable<ResponseBody> CustomerUserlist(@FieldMap Map<String, String> options);

    /**
     * The .htm paths are still relative and resolve under the same base URL as the other paths.
     */
    @FormUrlEncoded
    @POST("mobile/my-bind_info.htm")
    Observable<ResponseBody> getUserBind(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-fans_list.htm")
    Observable<UserListEntity> getUserFanList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-follow_list.htm")
    Observable<UserListEntity> getUserFollowList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-user_follow.htm")
    Observable<UserEntity> setUserFollow(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-bind_wx.htm")
    Observable<BaseVO> setBindWx(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-remove_wx.htm")
    Observable<BaseVO> setUnBindWx(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-bind_mobile.htm")
    Observable<BaseVO> setBindPhone(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("mobile/my-remove_mobile.htm")
    Observable<BaseVO> setUnBindPhone(@FieldMap Map<String, String> options);


}
