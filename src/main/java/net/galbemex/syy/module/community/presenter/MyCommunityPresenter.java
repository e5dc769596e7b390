/*
 * Loads a list of communities from the community API's created-communities call, ten per page, for
 * the MyCommunity screen. A default call restarts at page 1, and a load-more call moves to the
 * next page. A failure or null data rolls a load-more back, so the same page is asked for again
 * next time. The list goes to the view's onGetCommunities with the flag first, even when it is
 * null.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.MyCommunityActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;

import rx.Subscriber;

public class MyCommunityPresenter extends LwBasePresent<MyCommunityActivity> {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * Page number for the next request. It starts at 1 and only load-more calls move it past 1.
     */
    private int mPage = 1;
    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();


    public void getMyCommunities(final int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        mApi.getCreatedCommunities(mPage, 10).compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<CommunityBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden here because onCompleted does not follow
                        // an error.
                        getV().hideLoading();
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        reducePage(flag);
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<CommunityBean>> bean) {
                        // The null list is still passed on so the view can end its load-more
                        // state.
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetCommunities(flag, bean.getData());
                    }
                });
    }

    /**
     * A default load sits at page 1 already, so only load-more is undone.
     */
    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }
}
