package net.galbemex.syy.http;

import java.util.List;
import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.BiEntity;
import net.galbemex.syy.bean.DongTaiEntity;
import net.galbemex.syy.bean.LikeCommentEntity;
import net.galbemex.syy.bean.MyCommentEntity;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.UserEntity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description 我的相关信息
 */

public interface MineService {

    //点赞动态列表、评论列表
    @POST("mobile/my-favor.htm")
    @FormUrlEncoded
    Observable<NewsListEntity> getMyFavorCom(@FieldMap Map<String, String> params);
    //获取动态列表
    @POST("mobile/my-dynamics.htm")
    @FormUrlEncoded
    Observable<DongTaiEntity> getMyDynamics(@FieldMap Map<String, String> params);
    //获取点赞动态列表
    @POST("mobile/my-favor.htm")
    @FormUrlEncoded
    Observable<DongTaiEntity> getMyFavorCircle(@FieldMap Map<String, String> params);
    //获取个人资料
    @POST("mobile/my-home_head.htm")
    @FormUrlEncoded
    Observable<UserEntity> getUserInfo(@FieldMap Map<String, String> params);

    //修改个人资料
    @POST("/mobile/my-info_edit.htm")
    @FormUrlEncoded
    Observable<BaseEntity> getUserModify(@FieldMap Map<String, String> params);

    //修改个人头像
    @Multipart
    @POST("/mobile/my-info_edit.htm")
    Observable<UserEntity> getUserModifyImg(@Part List<MultipartBody.Part> bodys);
    //获取简币明细列表
    @POST("mobile/my-credits_list.htm")
    @FormUrlEncoded
    Observable<BiEntity> getBiList(@FieldMap Map<String, String> params);
    //关注
    @POST("mobile/my-user_follow.htm")
    @FormUrlEncoded
    Observable<BaseEntity> getUserFollow(@FieldMap Map<String, String> params);
    //获取评论列表
    @POST("mobile/my-comments.htm")
    @FormUrlEncoded
    Observable<MyCommentEntity> getMyComments(@FieldMap Map<String, String> params);

    //删除评论
    @POST("mobile/community-del_comment.htm")
    @FormUrlEncoded
    Observable<BaseEntity> getMyCommentsDel(@FieldMap Map<String, String> params);

    //提交意见反馈
    @POST("mobile/my-feedback.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getFeedbackAdd(@FieldMap Map<String, String> params);

    //获取消息列表
    @POST("mobile/my-message.htm")
    @FormUrlEncoded
    Observable<LikeCommentEntity> getMessageList(@FieldMap Map<String, String> params);

    //消息全部已读
    @POST("mobile/my-message_allread.htm")
    @FormUrlEncoded
    Observable<BaseEntity> setMessageRead(@FieldMap Map<String, String> params);

    //通知消息
    @POST("mobile/system/message/check")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCheck(@FieldMap Map<String, String> params);

    //反馈回复列表
    @POST("mobile/system/feedback/list-reply")
    @FormUrlEncoded
    Observable<ResponseBody> getFeedbackList(@FieldMap Map<String, String> params);

    //反馈回复详情
    @POST("mobile/system/feedback/info-reply")
    @FormUrlEncoded
    Observable<ResponseBody> getFeedbackInfo(@FieldMap Map<String, Integer> params);


    //系统消息列表（all类型）
    @GET("mobile/system/message/index")
    Observable<ResponseBody> getMessageIndex();

    //系统消息列表（wait类型）
    @GET("mobile/system/message/wait")
    Observable<ResponseBody> getMassageWait();

    //系统消息删除
    @GET("mobile/system/message/del")
    Observable<ResponseBody> getMessageDel(@Query("id") String id);

    //系统消息详情
    @GET("mobile/system/message/info")
    Observable<ResponseBody> getMessageInfo(@Query("id") String id, @Query("type") String type);

    //系统消息添加
    @GET("mobile/system/message/noticeadd")
    Observable<ResponseBody> getMessageNoticeadd(@Query("pid") String pid);

    //系统消息编辑
    @GET("mobile/system/message/noticeedit")
    Observable<ResponseBody> getMessageNoticeedit(@Query("id") String id);

    //列表
    @POST("mobile/system/message/listn")
    @FormUrlEncoded
    Observable<ResponseBody> getMessageListn(@FieldMap Map<String, String> params);

    //添加
    @POST("mobile/system/message/noticeadd")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageNoticeadd(@FieldMap Map<String, String> params);

    //编辑
    @POST("mobile/system/message/noticeedit")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageNoticeedit(@FieldMap Map<String, String> params);

}
