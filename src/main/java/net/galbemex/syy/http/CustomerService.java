package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.Adviser;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CustomerDetailEntity;
import net.galbemex.syy.bean.CustomerEntity;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/***
 * 客户管理
 */
public interface CustomerService {

    /***
     * 客户列表
     * @param params
     * @return
     */
    @POST("mobile/sale/customer/list")
    @FormUrlEncoded
    Observable<ResponseBody> getCustomerList(@FieldMap Map<String, String> params);

    /***
     * 意向列表
     * @param params
     * @return
     */
    @POST("mobile/sale/customerintention/list")
    @FormUrlEncoded
    Observable<ResponseBody> getIntentionList(@FieldMap Map<String, String> params);

    /***
     * 基本详情
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/cusinfo")
    Observable<CustomerEntity> getCustomerBase(@Query("cusid") String cusid);

    /***
     * 详细详情
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/info")
    Observable<CustomerDetailEntity> getCustomerDetail(@Query("cusid") String cusid);

    /***
     * 联系
     * @param type
     * @param intention_id
     * @return
     */
    @POST("mobile/sale/customerdeal/next")
    @FormUrlEncoded
    Observable<BaseEntity> getEnable(@Field("type") String type, @Field("intention_id") String intention_id);

    /***
     * 设为公开
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/setpub")
    Observable<BaseEntity> setPub(@Query("cusid") String cusid);

    /***
     * 设为私有
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/setpersonal")
    Observable<BaseEntity> setpersonal(@Query("cusid") String cusid);

    /***
     * 跟进
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/follow")
    Observable<BaseEntity> setFollowUp(@Query("cusid") String cusid);

    /***
     * 取关
     * @param cusid
     * @return
     */
    @GET("mobile/sale/customer/unfollow")
    Observable<BaseEntity> setUnFollowUp(@Query("cusid") String cusid);

    /**
     * 同事列表
     */
    @POST("mobile/sale/customer/userlist")
    @FormUrlEncoded
    Observable<Adviser> getAdviserList(@FieldMap Map<String, String> params);

    /**
     * 添加我的客户
     */
    @POST("mobile/sale/customer/mycusadd")
    @FormUrlEncoded
    Observable<BaseEntity> myCusadd(@FieldMap Map<String, String> params);

    /**
     * 编辑我的客户
     */
    @POST("mobile/sale/customer/cusedit")
    @FormUrlEncoded
    Observable<BaseEntity> myCusUpdata(@FieldMap Map<String, String> params);

}
