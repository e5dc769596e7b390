/*
 * Loads a community's details and its paged list of moments, and joins or quits that community,
 * passing each server reply to the detail activity. Moment paging keeps one page counter: a
 * refresh resets it to 1 and a load-more raises it before the request. reducePage undoes that rise
 * when the request fails or returns no data, so the next load-more asks for the same page again.
 * Join and quit replies go to the view as they arrive, and the join call also shows a dialog when
 * the server flags the action complete.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.module.community.bean.CommunityDetailBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.net.CommunityDetailApi;
import net.galbemex.syy.utils.DialogUtils;

import rx.Subscriber;

public class CommunityDetailPresenter extends LwBasePresent<CommunityDetailActivity> {

    /**
     * These flags are passed to getMoments and echoed back to the view. Only FLAG_LOAD_MORE
     * changes paging, and any other value acts as a refresh.
     */
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * One-based page number of the last moments request, shared by every getMoments call on this
     * presenter.
     */
    private int mPage = 1;
    private CommunityDetailApi mApi = RetrofitUtils.getInstance().getCommunityDetailApi();

    /**
     * 获取社区详情
     *
     * @param communityId 社区Id
     */
    public void getCommunityDetails(int communityId) {
        mApi.getDetail(communityId)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<CommunityDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(GenericBaseBean<CommunityDetailBean> bean) {
                        // A code of 0 delivers the detail data to the view, and any other code
                        // only shows the server message.
                        if (bean.getCode() == 0) {
                            getV().onGetDetail(bean.getData());
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取动态列表
     *
     * @param flag 刷新/加载更多
     */
    public void getMoments(int communityId, int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // Each page holds 10 moments. For example, after a refresh (page 1), two load-mores
        // request pages 2 and 3.
        mApi.getMomentList(mPage, 10, communityId)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<MomentBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        reducePage(flag);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MomentBean>> bean) {
                        // Null data rolls a load-more back, so page 3 returns to 2. The null list
                        // is still passed to the view below, together with the flag.
                        if (bean.getData() == null) {
                            getV().hideLoading();
                            reducePage(flag);
                        }
                        getV().onGetMoments(bean.getData(), flag);
                    }
                });
    }

    /**
     * 加入社区
     *
     * @param communityId 社区Id
     */
    public void followCommunity(int communityId) {
        mApi.joinCommunity(communityId)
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
                    public void onNext(GenericBaseBean bean) {
                        // A getIsComplete of 1 shows the dialog before the view hears of the
                        // follow, and onFollowed is called whatever the value.
                        if (bean.getIsComplete() == 1) {
                            DialogUtils.getRedPacketDialog(getV(), "关注社区").show();
                        }
                        getV().onFollowed(bean);
                    }
                });
    }

    /**
     * 退出社区
     *
     * @param communityId 社区Id
     */
    public void quitCommunity(int communityId) {
        mApi.quitCommunity(communityId)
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
                    public void onNext(GenericBaseBean bean) {
                        getV().onQuit(bean);
                    }
                });
    }

    /**
     * Undoes the increment getMoments made for a load-more. A refresh has already set the page to
     * 1, so nothing changes then.
     */
    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }
}
