package net.galbemex.syy.http;

import java.util.List;
import java.util.Map;

import net.galbemex.syy.bean.MenuConfigEntity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 通用
 */
public interface CommonService {

    /**
     * 第三方请求位置上传到后台
     */
    @GET
    Observable<ResponseBody> getWeixin(@Url String requestUrl);

    /**
     * 第三方请求位置上传到后台
     */
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> postWeixin(@Url String requestUrl, @FieldMap Map<String, String> params);

    /***
     * 界面菜单配置
     * @return
     */
    @GET("mobile/sale/area/deploy")
    Observable<MenuConfigEntity> getMenuConfig();

    /***
     * 设备配置
     * @param params
     * @return
     */
    @POST("mobile/sale/index/device")
    @FormUrlEncoded
    Observable<ResponseBody> getDeviceConfig(@FieldMap Map<String, String> params);

    /***
     * 上传图片
     * @param files
     * @return
     */
    @Multipart
    @POST("mobile/cir-upload_photos.htm")
    Observable<ResponseBody> uploadImg(@Part() List<MultipartBody.Part> files);

    /***
     * 删除图片
     * @param aid
     * @return
     */
    @POST("mobile/cir-del_photo.htm")
    @FormUrlEncoded
    Observable<ResponseBody> deleteImg(@Field("aid") String aid);

    /***
     * 分享平币
     * @param params
     * @return
     */
    @POST("mobile/flash-share.htm")
    @FormUrlEncoded
    Observable<ResponseBody> getCoinJiFen(@FieldMap Map<String, String> params);

}
