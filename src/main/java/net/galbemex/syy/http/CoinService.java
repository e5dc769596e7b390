package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.BTCEntity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.ChartEntity;
import net.galbemex.syy.bean.CoinArtEntity;
import net.galbemex.syy.bean.CoinBriefEntity;
import net.galbemex.syy.bean.CoinEntity;
import net.galbemex.syy.bean.PlatEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 行情服务
 */
public interface CoinService {

    /***
     * 添加频道
     * @param params
     * @return
     */
    @POST("mobile/market-add_trading.htm")
    @FormUrlEncoded
    Observable<BaseEntity> addChannel(@FieldMap Map<String, String> params);

    /***
     * 删除频道
     * @param params
     * @return
     */
    @POST("mobile/market-del_trading.htm")
    @FormUrlEncoded
    Observable<BaseEntity> delChannel(@FieldMap Map<String, String> params);

    /***
     * 修改自选频道
     * @param params
     * @return
     */
    @POST("mobile/market-save_trading.htm")
    @FormUrlEncoded
    Observable<BaseEntity> EditZXChannel(@FieldMap Map<String, String> params);

    /***
     * 频道排序
     * @param params
     * @return
     */
    @POST("mobile/market-save_channel.htm")
    @FormUrlEncoded
    Observable<BaseEntity> postOrderChannel(@FieldMap Map<String, String> params);

    /**
     * 获取所有币种列表
     */
    @GET("mobile/market-coin_list.htm")
    Observable<PlatEntity> getAllCoinList(@Query("kw") String kw);

    /**
     * 获取全部币种列表
     */
    @GET("mobile/market-more_coin_list.htm")
    Observable<PlatEntity> getUnAllCoinList();

    /**
     * 获取所有平台列表
     */
    @GET("mobile/market-get_markets.htm")
    Observable<PlatEntity> getAllPlatList(@Query("kw") String kw);

    /**
     * 获取全部平台列表
     */
    @GET("mobile/market-get_more_markets.htm")
    Observable<PlatEntity> getUnAllPlatList();

    /**
     * 获取全球总BTC指数
     */
    @GET("mobile/market-global_index.htm")
    Observable<BTCEntity> getGlobalIndex();

    /**
     * 获取频道列表(我的移除新增项目)
     */
    @GET("mobile/market-channels.htm")
    Observable<ResponseBody> getChannelList(@Query("type") String type);

    /**
     * 获取我的币种列表数据
     */
    @GET("mobile/market-channels.htm")
    Observable<PlatEntity> getMyChannelList(@Query("type") String type);

    /**
     * 获取币种列表数据
     */
    @GET("mobile/market-coins_val.htm")
    Observable<PlatEntity> getCoinByCoin(@Query("key") String key, @Query("kw") String kw);

    /**
     * 删选币种列表数据
     */
    @GET("mobile/market-ticker.htm")
    Observable<PlatEntity> getCoinByPlat(@Query("key") String key, @Query("kw") String kw);

    /**
     * 快选币种列表数据
     */
    @GET("mobile/market-tickers.htm")
    Observable<PlatEntity> getCoinQuick(@Query("key") String key);

    /**
     * 获取我的自选币种列表数据
     */
    @GET("mobile/market-optional.htm")
    Observable<PlatEntity> getCoinByMyself();

    /**
     * 拉取币种详细数据
     */
    @POST("mobile/market-ticker_trading.htm")
    @FormUrlEncoded
    Observable<CoinEntity> getCoinDetail(@FieldMap Map<String, String> params);

    /**
     * 拉取币种简介
     */
    @GET("mobile/market-coin_info.htm")
    Observable<CoinBriefEntity> getCoinBrief(@Query("key") String key);

    /**
     * 拉取行情走势数据
     */
    @POST("mobile/market-trend.htm")
    @FormUrlEncoded
    Observable<ChartEntity> getCoinChartDetail(@FieldMap Map<String, String> params);

    /**
     * 获取热门与最新币文
     */
    @POST("mobile/community-get_relate.htm")
    @FormUrlEncoded
    Observable<CoinArtEntity> getCoinArt(@FieldMap Map<String, String> params);
}
