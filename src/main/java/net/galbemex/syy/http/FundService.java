package net.galbemex.syy.http;

import java.util.List;
import java.util.Map;

import net.galbemex.syy.ui.fund.bean.FundDetailVo;
import net.galbemex.syy.ui.fund.bean.FundManagerVo;
import net.galbemex.syy.ui.fund.bean.FundPerformanceRankVo;
import net.galbemex.syy.ui.fund.bean.FundQupteChange;
import net.galbemex.syy.ui.fund.bean.FundRank;
import net.galbemex.syy.ui.fund.bean.FundRanking;
import net.galbemex.syy.ui.fund.bean.IndexFundBeanVo;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.bean.MyCollectionVo;
import net.galbemex.syy.ui.fund.bean.SearchHistoryVo;
import net.galbemex.syy.ui.fund.bean.StrategyVo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 基金相关接口
 */
public interface FundService {

    /**基金指数*/
    @GET("/mobile/fund-index.htm")
    Observable<JsonBese<IndexFundBeanVo>> getFundIndex();

    /**基金详情信息*/
    @GET("/mobile/fund-detail.htm")
    Observable<JsonBese<FundDetailVo>>  getFundDetail(@Query("fundId") String fundId, @Query("userId") String userId);

    /**基金详情经理信息*/
    @GET("/mobile/fund-manager.htm")
    Observable<JsonBese<FundManagerVo>> getFundDetailManager(@Query("fundId") String fundId, @Query("managerId") String managerId);
    /**基金详情历史表现信息*/
    @GET("/mobile/fund-performance_ranking.htm")
    Observable<JsonBese<List<FundPerformanceRankVo>>> getFundDetailPerformance(@Query("fundId") String fundId);
    /**基金详情今日净值走势*/
    @GET("/mobile/fund-quotation.htm")
    Observable<JsonBese<List<FundQupteChange>>> getFundDetailUpAndDown(@Query("fundId") String fundId, @Query("queryDate") String queryDate);
    /**基金排行*/
    @GET("/mobile/fund-product_ranking.htm")
    Observable<JsonBese<FundRanking>> getFundRankingList();
    /**收藏基金*/
    @FormUrlEncoded
    @POST("/mobile/fund-collection.htm")
    Observable<JsonBese> getHotSearchKey(@FieldMap Map<String, String> params);
    /**我的收藏*/
    @GET("/mobile/fund-collection_list.htm")
    Observable<JsonBese<List<MyCollectionVo>>> getMyCollection(@Query("userId")String userId);
    /**策略*/
    @GET("/mobile/fund-ploy.htm")
    Observable<JsonBese<List<StrategyVo>>> getStrategy();
    /**热搜关键词*/
    @GET("/mobile/fund-history.htm")
    Observable<JsonBese<List<SearchHistoryVo>>> getHotSearchKey();
    /**获取更多基金*/
    @GET("/mobile/fund-product_supermarket.htm")
    Observable<JsonBese<List<FundRank>>> getFundList(@Query("date")String date,@Query("ploy")String ploy,@Query("keyword")String keyword);


    /**get下载文件*/
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
