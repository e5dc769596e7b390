/*
 * Declares the Retrofit endpoints behind a single group's screens. They cover its details, members
 * and threads, joining, leaving and renaming, pinning, highlighting and deleting posts, removing
 * and inviting members, and answering invitations. Each returns an RxJava Observable.
 */
package net.galbemex.syy.module.community.net;

import java.util.List;

import net.galbemex.syy.module.community.bean.CommunityDetailBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.HighlightBean;
import net.galbemex.syy.module.community.bean.InviteBean;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.bean.TopBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Group calls identify the group by cid and posts by tid, except deleteMoment, which sends id.
 * removeMember and addMember take all user ids as one u_ids string, so the caller must build the
 * joined value. getMomentList sends its page size in a field named pageSie. getInviteList posts
 * with no fields, so it carries no FormUrlEncoded marker. joinCommunity and quitCommunity use the
 * same paths as in CommunityApi. Paths with a leading slash resolve from the host root.
 */
public interface CommunityDetailApi {

    //获取群详情
    @FormUrlEncoded
    @POST("mobile/forum-detail.htm")
    Observable<GenericBaseBean<CommunityDetailBean>> getDetail(@Field("cid") int cid);

    //获取群成员
    @FormUrlEncoded
    @POST("mobile/forum-members.htm")
    Observable<GenericBaseBean<List<MemberBean>>> getMemberList(@Field("page") int page, @Field("pageSize") int pageSize, @Field("cid") int cid, @Field("keyword") String keyword);

    //获取群话题列表
    @FormUrlEncoded
    @POST("mobile/forum-threads.htm")
    Observable<GenericBaseBean<List<MomentBean>>> getMomentList(@Field("page") int page, @Field("pageSie") int pageSize, @Field("cid") int cid);

    //加入群
    @FormUrlEncoded
    @POST("mobile/forum-join.htm")
    Observable<GenericBaseBean> joinCommunity(@Field("cid") int cid);

    //退出群组
    @FormUrlEncoded
    @POST("mobile/forum-quit.htm")
    Observable<GenericBaseBean> quitCommunity(@Field("cid") int cid);

    //修改群名
    @FormUrlEncoded
    @POST("/mobile/forum-update.htm")
    Observable<GenericBaseBean> modifyCommunityName(@Field("cid") int cid, @Field("name") String name);

    //置顶帖子
    @FormUrlEncoded
    @POST("mobile/cir-dynamic_top.htm")
    Observable<GenericBaseBean<TopBean>> topOrCancel(@Field("tid") int tid);

    //加精帖子
    @FormUrlEncoded
    @POST("mobile/cir-highlight.htm")
    Observable<GenericBaseBean<HighlightBean>> highlightOrCancel(@Field("tid") int tid);

    //删除帖子
    @FormUrlEncoded
    @POST("mobile/cir-del_message.htm")
    Observable<GenericBaseBean> deleteMoment(@Field("id") int id);

    //移除成员
    @FormUrlEncoded
    @POST("mobile/cir-kick_out.htm")
    Observable<GenericBaseBean> removeMember(@Field("u_ids") String uIds, @Field("cid") int cid);

    //选择列表
    @GET("mobile/forum-friendlist.htm")
    Observable<GenericBaseBean<List<MemberBean>>> getFriendList(@Query("keyword") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

    //邀请加入
    @FormUrlEncoded
    @POST("mobile/cir-invite_in.htm")
    Observable<GenericBaseBean> addMember(@Field("u_ids") String uIds, @Field("cid") int cid);

    //获取邀请列表
    @POST("/mobile/cir-invite_in_list.htm")
    Observable<GenericBaseBean<List<InviteBean>>> getInviteList();

    //邀请结果提交
    @FormUrlEncoded
    @POST("/mobile/cir-deal_invite.htm")
    Observable<GenericBaseBean> postInviteResult(@Field("cid") int cid, @Field("status") int status);

    //获取成员头像
    @FormUrlEncoded
    @POST("/mobile/forum-member_list.htm")
    Observable<GenericBaseBean<List<MemberBean>>> getCommunityFollowersAvtar(@Field("cid") int cid);
}
