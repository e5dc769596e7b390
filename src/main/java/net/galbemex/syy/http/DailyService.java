package net.galbemex.syy.http;

import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.DailyEntity;
import net.galbemex.syy.bean.DailyListEntity;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/***
 * 工作日志
 **/
public interface DailyService {

    /**
     * 日志列表
     *
     * @param params:<br>(字段)--字段描述<br>
     *                      limit--每页加载数量(默认10)<br>
     *                      page--第几页(默认第一页)<br>
     *                      start_time--开始时间<br>
     *                      end_time--结束时间<br>
     *                      filter--类型(1今日2最近7天3本月)<br>
     */
    @POST("mobile/system/worklog/list")
    @FormUrlEncoded
    Observable<DailyListEntity> getDailyList(@FieldMap Map<String, String> params);

    /**
     * 日志审批列表
     *
     * @param params:<br>(字段)--字段描述<br>
     *                      limit--每页加载数量(默认10)<br>
     *                      page--第几页(默认第一页)<br>
     *                      type--审批类型(1已审批2待审批3已超时)<br>
     */
    @POST("mobile/system/worklog/needlist")
    @FormUrlEncoded
    Observable<DailyListEntity> getDailyListByType(@FieldMap Map<String, String> params);

    /**
     * 添加日志
     *
     * @param params:<br>(字段)--字段描述<br>
     *                      check_user--审批人ID<br>
     *                      plan--次日计划<br>
     *                      content--工作总结<br>
     *                      daily--日期(eg:2017-05-30)<br>
     *                      full--工作类型(1全日20.5日)<br>
     */
    @POST("mobile/system/worklog/add")
    @FormUrlEncoded
    Observable<BaseEntity> addDaily(@FieldMap Map<String, String> params);

    /**
     * 修改日志
     *
     * @param params:<br>(字段)--字段描述<br>
     *                      check_user--审批人ID<br>
     *                      plan--次日计划<br>
     *                      content--工作总结<br>
     *                      daily--日期(eg:2017-05-30)<br>
     *                      full--工作类型(1全日2半日)<br>
     *                      id--日志ID
     */
    @POST("mobile/system/worklog/edit")
    @FormUrlEncoded
    Observable<BaseEntity> updateDaily(@FieldMap Map<String, String> params);

    /**
     * 审批日志<br>
     *
     * @param id:日志ID<br>
     * @param check_con：审批内容<br>
     */
    @POST("mobile/system/worklog/check")
    @FormUrlEncoded
    Observable<BaseEntity> checkDaily(@Field("id") String id,
                                      @Field("check_con") String check_con);


    /**
     * 获取日志基础数据(审批人)<br>
     */
    @POST("mobile/system/worklog/initial")
    Observable<ResponseBody> getBaseMsg();


    /**
     * 日志详情(执行编辑时也用到)
     *
     * @param id:<br> 日志ID<br>
     */
    @GET("mobile/system/worklog/info")
    Observable<DailyEntity> getDailyInfo(@Query("id") String id);

}
