package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.CityEntity;
import net.galbemex.syy.ui.main.VersionEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description 首页拓客
 */

public interface HomeService {


    /**首页拓客信息*/
    @GET("mobile/sale/index")
    Observable<ResponseBody> getHomeInfo();

    /**自动提醒1*/
    @POST("mobile/follow/latestlist")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind1FollowList(@FieldMap Map<String, String> params);

    /**自动提醒2*/
    @POST("mobile/sale/customerdeal/near-expire")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind2ExpireList(@FieldMap Map<String, String> params);

    /**自动提醒3*/
    @POST("mobile/sale/customer/cbrlist")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind3cbrList(@FieldMap Map<String, String> params);

    /**自动提醒4*/
    @POST("mobile/sale/customerdeal/topickuplist")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind4topickupList(@FieldMap Map<String, String> params);

    /**自动提醒5*/
    @POST("mobile/sale/customercar/hclist")
    @FormUrlEncoded
    Observable<ResponseBody> getRemind5hcList(@FieldMap Map<String, String> params);



    /**获取城市列表*/
    @GET("web/mobile.php")
    Observable<CityEntity> getAreaList(@Query("r") String route);

    /**检测最新版本*/
    @POST("mobile/app-check_update.htm")
    @FormUrlEncoded
    Observable<VersionEntity> getVersion(@FieldMap Map<String, String> params);

    /**获取借款信息*/
    @GET("mobile/system/loan/info")
    Observable<ResponseBody> getLoanInfo(@Query("plan_id") String plan_id);

    /**获取借款列表*/
    @GET("mobile/system/loan/list")
    Observable<ResponseBody> getLoanList();

}
