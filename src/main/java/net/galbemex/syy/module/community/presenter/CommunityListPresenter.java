/*
 * Fetches three feeds of community moments (latest, popular and latest-replied) at ten items per
 * page, and hands each page to the list fragment with the refresh or load-more flag. All three
 * feeds share one page counter: a refresh sets it to 1 and a load-more raises it before the
 * request. An error or null data lowers the counter again, so a retry asks for the same page.
 * Because the counter is shared, the feed last refreshed or loaded decides which page the next
 * load-more of any feed requests.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.bean.CommunityListBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.fragment.CommunityListFragment;
import net.galbemex.syy.module.community.net.CommunityApi;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityListPresenter extends LwBasePresent<CommunityListFragment> {

    public static final String TAG = "CommunityListPresenter";
    /**
     * Only FLAG_LOAD_MORE advances paging, and any other value is treated as a refresh.
     */
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * One-based page number of the last request, shared by all three feed methods.
     */
    private int mPage = 1;
    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    /**
     * 最新动态
     *
     * @param flag 刷新/加载更多
     */
    public void getCommunityLatestList(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // For example, after a refresh the page is 1, so a load-more requests page 2 with size 10.
        mApi.getLatestList(mPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean<List<MomentBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        // An error rolls the page back, as null data does.
                        reducePage(flag);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MomentBean>> bean) {
                        // Null data rolls a load-more back by one page, but the null list is still
                        // forwarded to the fragment.
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetListSuccess(bean.getData(), flag);
                    }
                });
    }

    /**
     * 人气动态
     *
     * @param flag 刷新/加载更多
     */
    public void getCommunityHeatList(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        mApi.getHeatList(mPage, 10)
                .compose(NetUtils.getTransformerWithoutLoading())
                .subscribe(new Subscriber<CommunityListBean>() {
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
                    public void onNext(CommunityListBean bean) {
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        // hideLoading is not called here; it comes from onCompleted or onError.
                        getV().onGetListSuccess(bean.getData(), flag);
                    }
                });
    }

    /**
     * 评论动态
     *
     * @param flag 刷新/加载更多
     */
    public void getCommunityLatestReplyList(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // Refreshing this feed resets the shared counter to 1, which also restarts the paging of
        // the other two feeds.
        mApi.getLatestReplyList(mPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetListSuccess(bean.getData(), flag);
                    }
                });
    }

    /**
     * Reverses only the load-more increment, and for a refresh the counter stays at 1.
     */
    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }
}
