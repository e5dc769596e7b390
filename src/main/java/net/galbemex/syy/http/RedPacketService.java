package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.AlipayBean;
import net.galbemex.syy.bean.BaseBean;
import net.galbemex.syy.bean.BillEntity;
import net.galbemex.syy.bean.FlashNewsEntity;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.OpenRedPackRespBean;
import net.galbemex.syy.bean.WithdrawEntity;
import net.galbemex.syy.bean.WithdrawLimitBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 红包相关接口
 */

public interface RedPacketService {

    /**获取支付宝授权信息*/
    @POST("/mobile/my-get_alipay_token.htm")
    Observable<AlipayBean> getAuthInfo();

    /**绑定支付宝*/
    @FormUrlEncoded
    @POST("/mobile/my-bind_ali.htm")
    Observable<BaseBean> bindAlipay(@Field("auth_code") String authCode,
                                        @Field("alipay_account") String alipayAccount);

    /**签到*/
    @POST("/mobile/user-checkin.htm")
    Observable<BaseBean> sign();

    /**分享成功回调*/
    @FormUrlEncoded
    @POST("/mobile/user-share.htm")
    Observable<BaseBean> share(@Field("tid") String tid);

    /**打开红包*/
    @POST("/mobile/user-exchange.htm")
    Observable<OpenRedPackRespBean> openRedPack();

    /**提现*/
    @FormUrlEncoded
    @POST("/mobile/user-withdraw.htm")
    Observable<BaseBean> withdraw(@Field("amount") String amount,
            @Field("account") String account);

    /**首页相关信息*/
    @FormUrlEncoded
    @POST("/mobile/my-home_head.htm")
    Observable<HomePageBean> getHomePage(@Field("uid") String uid);

    /**任务列表*/
    @POST("/mobile/my-redpack.htm")
    Observable<MissionListRespBean> getMissionList();

    /**请求提现配置（金额限制）*/
    @POST("/mobile/user-withdraw_config.htm")
    Observable<GenericBaseBean<WithdrawLimitBean>> getWithdrawLimit();

    /**获取快讯列表信息*/
    @FormUrlEncoded
    @POST("mobile/flash-list.htm")
    Observable<FlashNewsEntity> getFlashNewsList(@FieldMap Map<String, String> params);

    /**获取账单详情*/
    @FormUrlEncoded
    @POST("mobile/my-flow.htm")
    Observable<BillEntity> getBillDetail(@FieldMap Map<String, String> params);

    /**获取提现数据*/
    @FormUrlEncoded
    @POST("mobile/user-withdraw_list.htm")
    Observable<WithdrawEntity> getWithdraw(@FieldMap Map<String, String> params);
}
