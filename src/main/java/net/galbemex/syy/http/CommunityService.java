package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.AdEntity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CommentsEntity;
import net.galbemex.syy.bean.ModelTitleEntity;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.TopicEntity;
import net.galbemex.syy.bean.TopicInfoEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/***
 * 社区
 */
public interface CommunityService {

    /***
     * 获取话题内容
     * @param params
     * @return
     */
    @POST("mobile/community-topicinfo.htm")
    @FormUrlEncoded
    Observable<TopicEntity> getTopicList(@FieldMap Map<String, String> params);

    /***
     * 发布评论
     * @param params
     * @return
     */
    @POST("mobile/community-reply.htm")
    @FormUrlEncoded
    Observable<BaseEntity> sendComment(@FieldMap Map<String, String> params);

    /***
     * 获取评论列表
     * @param params
     * @return
     */
    @POST("mobile/community-comments.htm")
    @FormUrlEncoded
    Observable<CommentsEntity> getCommentList(@FieldMap Map<String, String> params);

    /***
     * 获取推荐话题
     * @param params
     * @return
     */
    @POST("mobile/community-topiclist.htm")
    @FormUrlEncoded
    Observable<ModelTitleEntity> getModelTitle(@FieldMap Map<String, String> params);

    /***
     * 获取轮播
     * @param params
     * @return
     */
    @POST("mobile/community-carousellist.htm")
    @FormUrlEncoded
    Observable<AdEntity> getPicList(@FieldMap Map<String, String> params);

    /***
     * 获取今日热点
     * @param params
     * @return
     */
    @POST("mobile/community-todayhot.htm")
    @FormUrlEncoded
    Observable<NewsListEntity> getHotContent(@FieldMap Map<String, String> params);

    /***
     * 搜索话题数据
     * @param params
     * @return
     */
    @POST("mobile/community-search.htm")
    @FormUrlEncoded
    Observable<NewsListEntity> getSearchTopicList(@FieldMap Map<String, String> params);

    /***
     * 组名获取接口
     * @param params
     * @return
     */
    @POST("mobile/community-boardlist.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getTitleNaviList(@FieldMap Map<String, String> params);

    /***
     * 组员接口
     * @param params
     * @return
     */
    @POST("mobile/community-boardinfo.htm")
    @FormUrlEncoded
    Observable<NewsListEntity> getBoardinfo(@FieldMap Map<String, String> params);


    /***
     * 获取评论-回复列表
     * @param params
     * @return
     */
    @POST("mobile/community-c_comments.htm")
    @FormUrlEncoded
    Observable<CommentsEntity> getCommentsReplyList(@FieldMap Map<String, String> params);

    /***
     * 发布评论回复
     * @param params
     * @return
     */
    @POST("mobile/community-c_reply.htm")
    @FormUrlEncoded
    Observable<BaseEntity> sendCommentReply(@FieldMap Map<String, String> params);

    /***
     * 获取话题详情
     * @param params
     * @return
     */
    @POST("mobile/community-threadinfo.htm")
    @FormUrlEncoded
    Observable<TopicInfoEntity> getTopicInfo(@FieldMap Map<String, String> params);


    /***
     * 文章点赞
     * @param params
     * @return
     */
    @POST("mobile/community-like.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCommunityLike(@FieldMap Map<String, String> params);


    /***
     * 文章收藏
     * @param params
     * @return
     */
    @POST("mobile/community-favorite.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCommunityFavorite(@FieldMap Map<String, String> params);


}
