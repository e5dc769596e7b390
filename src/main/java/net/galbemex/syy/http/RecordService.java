package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.AttachComEntity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.DefeatEditEntity;
import net.galbemex.syy.bean.DeliverEditEntity;
import net.galbemex.syy.bean.FollowUpEditEntity;
import net.galbemex.syy.bean.ReCordEntity;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description 记录相关接口
 */

public interface RecordService {
    //获取市场附加列表
    @FormUrlEncoded
    @POST("mobile/system/affiliated-com/listc")
    Observable<AttachComEntity> getAttcahComList(@FieldMap Map<String, String> params);


    //成交登记详情
    @GET("mobile/sale/customerdeal/edit")
    Observable<DeliverEditEntity> getDeliverMessage(@Query("id") String id);

    //修改成交登记
    @POST("mobile/sale/customerdeal/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataDeliver(@FieldMap Map<String, String> params);

    //跟进记录详情
    @GET("mobile/sale/follow/edit")
    Observable<FollowUpEditEntity> getFollwoUpMessage(@Query("id") String id);

    //修改跟进记录
    @POST("mobile/sale/follow/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataFollwoUp(@FieldMap Map<String, String> params);

    //获取失败登记详情
    @GET("mobile/sale/fail/edit")
    Observable<DefeatEditEntity> getDefeatMessage(@Query("id") String id);

    //修改失败登记
    @POST("mobile/sale/fail/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataDefeat(@FieldMap Map<String, String> params);

    //跟进记录数据获取
    @GET("mobile/sale/follow/add")
    Observable<FollowUpEditEntity> getAutoFillFollwoUp(@Query("intention_id") String intention_id);

    //获取记录数据获取
    @POST("mobile/sale/customer/cusnote")
    @FormUrlEncoded
    Observable<ReCordEntity> getRecordList(@FieldMap Map<String, String> params);

    //失败登记数据获取
    @GET("mobile/sale/fail/add")
    Observable<DefeatEditEntity> getAutoFillDefeat(@Query("intention_id") String intention_id);

    //跟进记录添加
    @FormUrlEncoded
    @POST("mobile/sale/follow/add")
    Observable<BaseEntity> addFollowUp(@FieldMap Map<String, String> params);

    //成交登记添加
    @FormUrlEncoded
    @POST("mobile/sale/customerdeal/add")
    Observable<BaseEntity> addDeliver(@FieldMap Map<String, String> params);

    //失败登记添加
    @FormUrlEncoded
    @POST("mobile/sale/fail/add")
    Observable<BaseEntity> addDefeat(@FieldMap Map<String, String> params);

    //检测跟进记录是否可以登记
    @FormUrlEncoded
    @POST("mobile/sale/follow/check")
    Observable<BaseEntity> checkFollowUp(@FieldMap Map<String, String> params);

    //检测失败登记是否可以登记
    @FormUrlEncoded
    @POST("mobile/sale/fail/check")
    Observable<BaseEntity> checkDefeat(@FieldMap Map<String, String> params);

    //检测成交登记是否可以登记
    @FormUrlEncoded
    @POST("mobile/sale/customerdeal/check")
    Observable<BaseEntity> checkDeliver(@FieldMap Map<String, String> params);
}
