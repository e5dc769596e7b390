/*
 * Loads pages of the secret-community list for its activity, using the same refresh and load-more
 * paging as the other community lists. A refresh resets the page to 1 and a load-more raises it
 * before the request. An error or null data lowers the page again.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunitySecretActivity;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.net.CommunityApi;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunitySecretPresenter extends LwBasePresent<CommunitySecretActivity> {

    public static final String TAG = "CommunitySecretPresenter";
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * One-based page number, changed only by getCommunitySecretList and reducePage.
     */
    private int mPage = 1;
    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    /**
     * 获取加密社区列表
     *
     * @param flag 刷新/加载更多
     */
    public void getCommunitySecretList(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // Only the page is sent, and no page size is passed here. Requests run on an IO thread and
        // results arrive on the Android main thread.
        mApi.getSecretCommunities(mPage)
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
                        // A null list rolls back a load-more but is still handed to the view.
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetListSuccess(bean.getData(), flag);
                    }
                });
    }

    /**
     * For a load-more, undoes the increment, so a failed request for page 4 leaves the counter at
     * 3.
     */
    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }
}
