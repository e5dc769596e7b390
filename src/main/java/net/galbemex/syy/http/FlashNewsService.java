/*
 * Declares Retrofit calls for a flash news feed, each returning an RxJava Observable, so no
 * request is sent until it is subscribed.
 */
package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.FlashNewsEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 快讯列表
 */
public interface FlashNewsService {


    /**
     * Form fields come entirely from the caller's map, and the reply is parsed into
     * FlashNewsEntity.
     */
    @FormUrlEncoded
    @POST("mobile/flash-list.htm")
    Observable<FlashNewsEntity> getFlashNewsList(@FieldMap Map<String, String> params);

    /**
     * The reply stays a raw ResponseBody that the caller must read itself.
     */
    @FormUrlEncoded
    @POST("mobile/flash-good.htm")
    Observable<ResponseBody> setNewsGood(@FieldMap Map<String, String> params);

    /**
     * Same map-in, raw-body-out shape as the upvote call, only to a different endpoint.
     */
    @FormUrlEncoded
    @POST("mobile/flash-bad.htm")
    Observable<ResponseBody> setNewsBad(@FieldMap Map<String, String> params);

}
