/*
 * Drives the community square screen by loading the user's followed communities and the
 * recommended communities, and by joining a community chosen from the list. Both loads request
 * only the first page of 10 items and pass the data straight to the view whatever its value. A
 * join passes the server reply, the chosen bean and its list position back so the view can update
 * that entry. It shows a dialog first when the server reports the action complete.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;
import net.galbemex.syy.utils.DialogUtils;

import rx.Subscriber;

public class CommunitySquarePresenter extends LwBasePresent<CommunitySquareActivity> {

    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    /**
     * 获取当前登录用户关注的社区
     */
    public void getFollowedCommunities() {
        // Page 1 and size 10 are fixed, so only the first page of ten is requested and no paging
        // state is kept.
        mApi.getFollowedCommunities(1, 10)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<CommunityBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<CommunityBean>> bean) {
                        // The data goes to the view without any check of the code or of null, and
                        // this request never calls hideLoading.
                        getV().onGetFollowedCommunities(bean.getData());
                    }
                });
    }

    /**
     * 获取推荐社区列表
     */
    public void getRecommendedCommunities() {
        mApi.getRecommendedList(1, 10)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<CommunityBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden on completion or error of the recommended list only.
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<CommunityBean>> bean) {
                        getV().onGetRecommendedCommunities(bean.getData());
                    }
                });
    }

    /**
     * 加入社区
     *
     * @param bean 被加入的社区对象
     */
    public void joinCommunity(CommunityBean bean, int position) {
        // The id sent comes from the bean's getCircle_id, and the bean and position are captured
        // for the callback below.
        mApi.joinCommunity(bean.getCircle_id())
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(GenericBaseBean result) {
                        // A getIsComplete of 1 shows the dialog, and then the view is told in
                        // every case.
                        if (result.getIsComplete() == 1) {
                            DialogUtils.getRedPacketDialog(getV(), "关注社区").show();
                        }
                        getV().onJoinCommunity(result, bean, position);
                    }
                });
    }
}
