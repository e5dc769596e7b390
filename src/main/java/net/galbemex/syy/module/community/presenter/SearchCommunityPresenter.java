/*
 * Searches communities by keyword ten per page and lets the user join one from the results.
 * searchCommunities keeps a page counter that a default call resets and a load-more call advances.
 * It reverts the counter inline when a load-more request fails or returns null data, and always
 * forwards the data and flag to the view's onSearch. joinCommunity sends the chosen community's
 * id. When the result's isComplete is 1 it shows a reward dialog, then reports back with the row
 * position.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.SearchCommunityActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;
import net.galbemex.syy.utils.DialogUtils;

import rx.Subscriber;

public class SearchCommunityPresenter extends LwBasePresent<SearchCommunityActivity> {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * Page for the next search. A new keyword does not reset it by itself, so a caller starting a
     * fresh search must pass FLAG_DEFAULT.
     */
    private int mPage = 1;
    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    public void searchCommunities(String keyword, int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // The keyword is sent unchanged, with a page size of 10.
        mApi.search(mPage, 10, keyword).compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<CommunityBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        // Only load-more advanced the counter, so only that case is reverted. This
                        // way a retry requests the same page.
                        if (flag == FLAG_LOAD_MORE) {
                            mPage--;
                        }
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<CommunityBean>> bean) {
                        // Null data on a default search leaves the page at 1. The view receives
                        // the null list in both cases.
                        if (bean.getData() == null && flag == FLAG_LOAD_MORE) {
                            mPage--;
                        }
                        getV().onSearch(bean.getData(), flag);
                    }
                });
    }

    public void joinCommunity(final CommunityBean bean, final int position) {
        // The row position is only carried through to the callback, so the view can update that
        // one item after joining.
        mApi.joinCommunity(bean.getCircle_id()).compose(NetUtils.getTransformer(getV()))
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
                        // An isComplete of 1 shows the red packet dialog.
                        if (result.getIsComplete() == 1) {
                            // The dialog is shown before onJoinCommunity runs, and the view is
                            // notified whatever isComplete is.
                            DialogUtils.getRedPacketDialog(getV(),"关注社区").show();
                        }
                        getV().onJoinCommunity(result, bean, position);
                    }
                });
    }

}
