/*
 * Declares the map and market HTTP endpoints as a Retrofit interface: customer points, customer
 * statistics and area bounds for a map, then market list, detail, add and update calls, each
 * returning an RxJava Observable of a parsed entity.
 */
package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.AreaEntity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.MapCountEntity;
import net.galbemex.syy.bean.MapUserEntity;
import net.galbemex.syy.bean.MarketEntity;
import net.galbemex.syy.bean.MarketListEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MapService {

    //获取地图客户列表
    @POST("mobile/map/map/cus-infos")
    @FormUrlEncoded
    Observable<MapUserEntity> getUserList(@FieldMap Map<String, String> params);

    //获取地图客户统计列表
    @POST("mobile/map/map/stastics")
    Observable<MapCountEntity> getMapCount();

    //获取地图区域
    @POST("mobile/map/map/areas")
    Observable<AreaEntity> getAreaBound();

    //获取市场列表
    @POST("mobile/system/market-info/list")
    @FormUrlEncoded
    Observable<MarketListEntity> getMarketList(@Field("type") String type);

    //获取市场详情
    @POST("mobile/system/market-info/info")
    @FormUrlEncoded
    Observable<MarketEntity> getMarketInfo(@Field("id") String id);

    //添加市场
    @POST("mobile/system/market-info/add")
    @FormUrlEncoded
    Observable<BaseEntity> addMarket(@FieldMap Map<String, String> params);

    //更新市场
    @POST("mobile/system/market-info/modify")
    @FormUrlEncoded
    Observable<BaseEntity> updateMarket(@FieldMap Map<String, String> params);

}
