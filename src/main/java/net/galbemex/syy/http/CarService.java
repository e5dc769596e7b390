package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CarEntity;
import net.galbemex.syy.bean.CarModel;
import net.galbemex.syy.bean.DemandDetailEntity;
import net.galbemex.syy.bean.RetainCarDeatailEntity;
import net.galbemex.syy.bean.RetainCarEntity;
import net.galbemex.syy.bean.Trailer;
import net.galbemex.syy.bean.TrailerListEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 车市
 */
public interface CarService {

    //===================卖家===================

    /***
     * 添加购买需求
     * @return
     */
    @POST("mobile/sale/customerintention/add")
    @FormUrlEncoded
    Observable<BaseEntity> addDemand(@FieldMap Map<String, String> map);

    /***
     * 修改购买需求
     * @return
     */
    @POST("mobile/sale/customerintention/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataDemand(@FieldMap Map<String, String> map);

    /***
     * 添加留车
     * @return
     */
    @POST("mobile/sale/customercar/add")
    @FormUrlEncoded
    Observable<BaseEntity> addRetainCar(@FieldMap Map<String, String> map);

    /***
     * 修改留车
     * @return
     */
    @POST("mobile/sale/customercar/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updataRetainCar(@FieldMap Map<String, String> map);

    /***
     * 删除留车
     * @return
     */
    @GET("mobile/sale/customercar/del")
    Observable<BaseEntity> deleteRetainCar(@Query("id")String id);

    /***
     * 车辆信息（Trucks）
     * @return
     */
    @POST("mobile/sale/carinfo/willcarlist")
    @FormUrlEncoded
    Observable<CarModel> getCarInfoList(@FieldMap Map<String, String> map);

    /***
     * 车辆信息详情（Trucks）
     * @return
     */
    @GET("mobile/sale/carinfo/info")
    Observable<CarEntity> getCarInfoDetail(@Query("id")String id);

    /***
     * 拉取我的留车
     * @return
     */
    @POST("mobile/sale/customercar/list")
    @FormUrlEncoded
    Observable<RetainCarEntity> getRetainCar(@FieldMap Map<String, String> map);

    /***
     * 留车详情
     * @return
     */
    @GET("mobile/sale/customercar/edit")
    Observable<RetainCarDeatailEntity> getRetainCarDetail(@Query("id")String id);

    /***
     * 拉取购买需求
     * @return
     */
    @GET("mobile/sale/customerintention/edit")
    Observable<DemandDetailEntity> getDemandDetail(@Query("id")String id);

    /***
     * 车型获取(新版车型获取，单级列表)
     * @return
     */
    @POST("mobile/sale/carinfo/trailerlist2")
    @FormUrlEncoded
    Observable<TrailerListEntity> getTrailerlist2(@FieldMap Map<String,String> params);

    /***
     * 车型获取（旧）
     * @return
     */
    @POST("mobile/sale/carinfo/trailerlist")
    @FormUrlEncoded
    Observable<Trailer> getTrailerlist(@Field("trailer_type") String trailer_type);

}
