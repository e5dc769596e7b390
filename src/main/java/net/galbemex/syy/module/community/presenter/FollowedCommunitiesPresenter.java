/*
 * Shows the communities the user follows with refresh and load-more paging, and lets the user
 * unfollow one. Paging is kept in mPage: a refresh sets it to 1 and a load-more raises it before
 * the request. A load-more lowers it again on error or null data, so a retry repeats the same
 * page. An unfollow reply is handed to the view together with the id that was unfollowed.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.FollowedCommunitiesActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;

import rx.Subscriber;

public class FollowedCommunitiesPresenter extends LwBasePresent<FollowedCommunitiesActivity> {

    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * One-based page number of the last request, at ten items per page.
     */
    private int mPage = 1;
    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    /**
     * 获取用户关注的社区
     *
     * @param flag 刷新/加载更多
     */
    public void getFollowedCommunities(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // For example, a refresh followed by one load-more asks for page 2 of size 10, which is
        // items 11 to 20.
        mApi.getFollowedCommunities(mPage, 10)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<CommunityBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error rolls back the load-more increment, as null data does.
                        if (flag == FLAG_LOAD_MORE) {
                            mPage--;
                        }
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<CommunityBean>> bean) {
                        // Rolls back a load-more when no list comes back, so page 3 returns to 2.
                        // The null list is still passed on.
                        if (bean.getData() == null) {
                            if (flag == FLAG_LOAD_MORE) {
                                mPage--;
                            }
                        }
                        // The view receives the flag first and the list second, the reverse of the
                        // order used by the other list presenters here.
                        getV().onGetCommunities(flag, bean.getData());
                    }
                });
    }

    /**
     * 取消关注社区
     *
     * @param communityId 想要取消关注的社区的id
     */
    public void cancleFollowed(int communityId) {
        // Unfollowing uses the quit call. The id is passed back so the view can locate that row.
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
                        getV().onCancelFollowed(bean, communityId);
                    }
                });
    }
}
