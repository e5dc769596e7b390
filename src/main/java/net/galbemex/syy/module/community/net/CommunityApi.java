/*
 * Declares the Retrofit endpoints for community feeds, group search, following users, joining and
 * leaving groups, liking, posting messages and creating groups. Each one returns an RxJava
 * Observable that makes the request when subscribed.
 */
package net.galbemex.syy.module.community.net;

import java.util.List;
import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.CommunityListBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.LikeBean;
import net.galbemex.syy.module.community.bean.MomentBean;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * FormUrlEncoded methods send their Field values as a form body, while the GET methods put values
 * in the query string. getLatestList and getLatestReplyList post to the same path and differ only
 * by the type=comment query fixed in the reply path. postCommunityCreateMessage and
 * postCommunityCreateSecret share one path too, so what separates them is what the caller puts
 * into the field map. createCommunity sends name and brief as query parameters beside a multipart
 * image part. Paths starting with a slash resolve from the host root, not under the base URL's
 * path.
 */
public interface CommunityApi {

    //获取推荐群
    @GET("mobile/forum-recommend.htm")
    Observable<GenericBaseBean<List<CommunityBean>>> getRecommendedList(@Query("page") int page, @Query("pageSize") int pageSize);

    //获取最新发布
    @FormUrlEncoded
    @POST("mobile/forum-new.htm")
    Observable<GenericBaseBean<List<MomentBean>>> getLatestList(@Field("page") int page, @Field("pageSize") int pageSize);

    //获取热度排行
    @FormUrlEncoded
    @POST("mobile/forum-hot.htm")
    Observable<CommunityListBean> getHeatList(@Field("page") int page, @Field("pageSize") int pageSize);

    //获取最新更新
    @FormUrlEncoded
    @POST("mobile/forum-new.htm?type=comment")
    Observable<GenericBaseBean<List<MomentBean>>> getLatestReplyList(@Field("page") int page, @Field("pageSize") int pageSize);

    //搜索群
    @FormUrlEncoded
    @POST("mobile/forum-index.htm")
    Observable<GenericBaseBean<List<CommunityBean>>> search(@Field("page") int page, @Field("pageSize") int pageSize, @Field("keywords") String keywords);

    //关注/取消关注
    @FormUrlEncoded
    @POST("mobile/my-user_follow.htm")
    Observable<BaseEntity> followOrCancel(@Field("uid") int uid);

    //加入群
    @FormUrlEncoded
    @POST("mobile/forum-join.htm")
    Observable<GenericBaseBean> joinCommunity(@Field("cid") int cid);

    //退出群组
    @FormUrlEncoded
    @POST("mobile/forum-quit.htm")
    Observable<GenericBaseBean> quitCommunity(@Field("cid") int cid);

    //点赞
    @FormUrlEncoded
    @POST("mobile/cir-like.htm")
    Observable<GenericBaseBean<LikeBean>> like(@Field("tid") int tid);

    //留言
    @FormUrlEncoded
    @POST("/mobile/cir-create_message.htm")
    Observable<GenericBaseBean> postCommunityCreateMessage(@FieldMap Map<String, String> options);

    //悄悄话
    @FormUrlEncoded
    @POST("/mobile/cir-create_message.htm")
    Observable<GenericBaseBean> postCommunityCreateSecret(@FieldMap Map<String, String> options);

    //创建话题圈
    @Multipart
    @POST("mobile/forum-create.htm")
    Observable<GenericBaseBean> createCommunity(@Query("name") String name, @Query("brief") String brief, @Part MultipartBody.Part image);

    //悄悄话列表
    @FormUrlEncoded
    @POST("mobile/forum-secretlist.htm")
    Observable<GenericBaseBean<List<MomentBean>>> getSecretCommunities(@Field("page") int page);

    //获取我创建的话题
    @FormUrlEncoded
    @POST("mobile/forum-my.htm")
    Observable<GenericBaseBean<List<CommunityBean>>> getCreatedCommunities(@Field("page") int page, @Field("pageSize") int pageSize);

    //获取我加入的话题
    @FormUrlEncoded
    @POST("mobile/forum-follow.htm")
    Observable<GenericBaseBean<List<CommunityBean>>> getFollowedCommunities(@Field("page") int page, @Field("pageSize") int pageSite);
}
