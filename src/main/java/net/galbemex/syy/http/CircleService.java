package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CircleEntity;
import net.galbemex.syy.bean.CircleSingleEntity;
import net.galbemex.syy.bean.CommentsEntity;
import net.galbemex.syy.bean.DongTaiEntity;
import net.galbemex.syy.bean.DongTaiInfoEntity;
import net.galbemex.syy.bean.HuaTiEntity;
import net.galbemex.syy.bean.HuaTiInfoEntity;
import net.galbemex.syy.bean.TrashEntity;
import net.galbemex.syy.bean.TrashListEntity;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/***
 * 圈子
 */

public interface CircleService {

    /**
     * 全局圈子搜索
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-search_infos.htm")
    Observable<DongTaiEntity> searchDongTaiList(@FieldMap Map<String, String> params);

    /**
     * 话题转为动态圈子
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-reproduce.htm")
    Observable<BaseEntity> zhuanCircleHuaTi(@FieldMap Map<String, String> params);

    /**
     * 动态圈子话题详情动态列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-topic_circles.htm")
    Observable<HuaTiInfoEntity> getTopicDongTaiList(@FieldMap Map<String, String> params);

    /**
     * 新话题详情+圈子列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-topic_info.htm")
    Observable<HuaTiInfoEntity> getTopicDongTaiList2(@FieldMap Map<String, String> params);

    /**
     * 话题ID/名称转换
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-topic_name2id.htm")
    Observable<ResponseBody> getIdByHuaTi(@FieldMap Map<String, String> params);

    /**
     * 话题ID/名称转换
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mobile/cir-topic_name2id.htm")
    Observable<ResponseBody> getIdByName(@FieldMap Map<String, String> params);

    /***
     * 添加动态到圈子
     * @param params
     * @return
     */
    @POST("mobile/cir-create_message.htm")
    @FormUrlEncoded
    Observable<BaseEntity> addCircleDongTai(@FieldMap Map<String, String> params);

    /***
     * 删除动态草稿
     * @param params
     * @return
     */
    @POST("mobile/cir-draft_del.htm")
    @FormUrlEncoded
    Observable<ResponseBody> deleteTrash(@FieldMap Map<String, String> params);

    /***
     * 修改动态草稿
     * @param params
     * @return
     */
    @POST("mobile/cir-draft_edit.htm")
    @FormUrlEncoded
    Observable<ResponseBody> modifyTrash(@FieldMap Map<String, String> params);

    /***
     * 保存动态草稿
     * @param params
     * @return
     */
    @POST("mobile/cir-draft_add.htm")
    @FormUrlEncoded
    Observable<TrashEntity> saveTrash(@FieldMap Map<String, String> params);

    /***
     * 我的圈子设置
     * @param params
     * @return
     */
    @POST("mobile/cir-my_circles.htm")
    @FormUrlEncoded
    Observable<CircleEntity> getMyCircleList(@FieldMap Map<String, String> params);

    /***
     * 推荐圈子
     * @param params
     * @return
     */
    @POST("mobile/cir-recommend_cirles.htm")
    @FormUrlEncoded
    Observable<CircleEntity> getRecommendCircle(@FieldMap Map<String, String> params);

    /***
     * 加入圈子
     * @param params
     * @return
     */
    @POST("mobile/cir-join_circle.htm")
    @FormUrlEncoded
    Observable<BaseEntity> getJoinCircle(@FieldMap Map<String, String> params);

    /***
     * 退出圈子
     * @param params
     * @return
     */
    @POST("mobile/cir-quit_circle.htm")
    @FormUrlEncoded
    Observable<BaseEntity> getQuitCircle(@FieldMap Map<String, String> params);

    /***
     *获取圈子分类
     * @param params
     * @return
     */
    @POST("mobile/cir-circle_classify.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCircleType(@FieldMap Map<String, String> params);

    /***
     *获取圈子列表
     * @param params
     * @return
     */
    @POST("mobile/cir-circles.htm")
    @FormUrlEncoded
    Observable<CircleEntity> getCircleTypeList(@FieldMap Map<String, String> params);

    /***
     *直接获取YBB圈子
     * @param params
     * @return
     */
    @POST("mobile/cir-default_cid.htm")
    @FormUrlEncoded
    Observable<CircleSingleEntity> getYbbCircleList(@FieldMap Map<String, String> params);

    /***
     *获取圈子头部
     * @param params
     * @return
     */
    @POST("mobile/cir-circle_head.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCircleInfo(@FieldMap Map<String, String> params);

    /***
     * 获取圈子成员动态
     * @param params
     * @return
     */
    @POST("mobile/cir-circle_infos.htm")
    @FormUrlEncoded
    Observable<DongTaiEntity> getDongTaiList(@FieldMap Map<String, String> params);

    /***
     * 获取动态详情
     * @param params
     * @return
     */
    @POST("mobile/cir-thread_info.htm")
    @FormUrlEncoded
    Observable<DongTaiInfoEntity> getDongTaiInfo(@FieldMap Map<String, String> params);

    /***
     * 获取全部圈成员态
     * @param params
     * @return
     */
    @POST("mobile/cir-home.htm")
    @FormUrlEncoded
    Observable<DongTaiEntity> getAllCircleList(@FieldMap Map<String, String> params);

    /***
     * 新全部圈子列表
     * @param params
     * @return
     */
    @POST("mobile/cir-new_community.htm")
    @FormUrlEncoded
    Observable<DongTaiEntity> getAllCircleList2(@FieldMap Map<String, String> params);

    /***
     * 获取动态评论列表
     * @param params
     * @return
     */
    @POST("mobile/cir-circle_comments.htm")
    @FormUrlEncoded
    Observable<CommentsEntity> getDongTaiCommentList(@FieldMap Map<String, String> params);

    /***
     * 获取圈子话题
     * @param params
     * @return
     */
    @POST("mobile/cir-circle_topics.htm")
    @FormUrlEncoded
    Observable<HuaTiEntity> getHuaTiList(@FieldMap Map<String, String> params);

    /***
     * 添加动态评论
     * @param params
     * @return
     */
    @POST("mobile/cir-reply.htm")
    @FormUrlEncoded
    Observable<BaseEntity> addCircleDongTaiComment(@FieldMap Map<String, String> params);

    /***
     * 添加评论回复
     * @param params
     * @return
     */
    @POST("mobile/cir-c_reply.htm")
    @FormUrlEncoded
    Observable<BaseEntity> addCircleCommentReply(@FieldMap Map<String, String> params);

    /***
     * "添加圈子话题"
     * @param params
     * @return
     */
    @POST("mobile/cir-create_topic.htm")
    @FormUrlEncoded
    Observable<BaseEntity> addCircleHuaTi(@FieldMap Map<String, String> params);

    /***
     * "圈子动态收藏"
     * @param params
     * @return
     */
    @POST("mobile/cir-favor.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getDongTaiCollect(@FieldMap Map<String, String> params);

    /***
     * "圈子动态置顶"
     * @param params
     * @return
     */
    @POST("mobile/cir-dynamic_top.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getDongTaiStick(@FieldMap Map<String, String> params);

    /***
     * "圈子动态删除"
     * @param params
     * @return
     */
    @POST("mobile/cir-del_message.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCircleDel(@FieldMap Map<String, String> params);

    /***
     * "圈子赞同"
     * @param params
     * @return
     */
    @POST("mobile/cir-like.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCircleLike(@FieldMap Map<String, String> params);

    /**
     * 获取评论-回复列表
     */
    @POST("mobile/cir-comment_replies.htm")
    @FormUrlEncoded
    Observable<CommentsEntity> getCommentsReplyList(@FieldMap Map<String, String> params);

    /**
     * 获取个人动态草稿
     */
    @POST("mobile/cir-drafts.htm")
    @FormUrlEncoded
    Observable<TrashListEntity> getTrashList(@FieldMap Map<String, String> params);

    /**
     * 获得动态草稿详情
     */
    @POST("mobile/cir-draft_info.htm")
    @FormUrlEncoded
    Observable<TrashEntity> getTrashDetail(@FieldMap Map<String, String> params);


}
