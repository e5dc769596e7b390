/*
 * Sends form maps to two community endpoints and reports each reply to the view through
 * submitSuccess. Both requests run on an IO thread and deliver on the Android main thread. On
 * failure the progress indicator is dismissed and the error is logged, and the view is not called.
 */
package net.galbemex.syy.module.community.presenter;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.Map;

import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityEditPresenter extends LwBasePresent<CommunityEditActivity> {

    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();
    public static final String TAG = "CommunityEditPresenter";

    /**
     * 发布私信
     */
    public void postCommunityCreateMessage(Map<String, String> map) {
        // The caller's map is handed straight to the API call, and this method adds no fields of
        // its own.
        mApi.postCommunityCreateMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is dismissed only on this error path. onNext does not dismiss
                        // it, so submitSuccess runs with the progress state unchanged.
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(GenericBaseBean bean) {
                        getV().submitSuccess(bean);
                    }
                });
    }

    /**
     * 创建私圈
     */
    public void postCommunityCreateSecret(Map<String, String> map) {
        // Follows the same flow as postCommunityCreateMessage against the create-secret endpoint,
        // with the same success callback, so the callback alone does not show which request
        // finished.
        mApi.postCommunityCreateSecret(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(GenericBaseBean bean) {
                        getV().submitSuccess(bean);
                    }
                });
    }

    public void postCreateCommunity(Map<String, String> map, MultipartBody.Part partFile) {
    }
}
