/*
 * Backs the member-management screen. It fetches a community's members of a given type and renames
 * the community. getMemberList moves the mPage counter by the flag and rolls it back on error or
 * null data, but the request always asks for page 1 with up to 1000 entries and no keyword.
 * modifyCommunityName hands the response and the requested name to the view's onModify, or null
 * and an empty name on failure.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.MemberManageActivity;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.module.community.net.CommunityDetailApi;

import rx.Subscriber;

public class MemberManagePresenter extends LwBasePresent<MemberManageActivity> {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    /**
     * Moved by getMemberList and reducePage, but never sent with the request.
     */
    private int mPage = 1;
    CommunityDetailApi mApi = RetrofitUtils.getInstance().getCommunityDetailApi();

    public void getMemberList(int memberType, int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // The fixed page 1, size 1000 and empty keyword mean each call, load-more or not, fetches
        // the whole list in one response.
        mApi.getMemberList(1, 1000, memberType, "").compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<MemberBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().hideLoading();
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        reducePage(flag);
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MemberBean>> bean) {
                        // The view still gets the null list along with the flag.
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetMemberList(bean.getData(), flag);
                    }
                });
    }

    public void modifyCommunityName(int communityId, String name) {
        mApi.modifyCommunityName(communityId, name)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        // A null bean with an empty name tells the view that the request itself
                        // failed, rather than the server rejecting it.
                        getV().onModify(null, "");
                    }

                    @Override
                    public void onNext(GenericBaseBean bean) {
                        // The name goes back with the response, so the view can show it without
                        // another fetch. The view has to read the bean to judge whether the rename
                        // succeeded.
                        getV().onModify(bean, name);
                    }
                });
    }

    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }

}
