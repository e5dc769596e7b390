/*
 * Drives the member-management detail screen: it loads a friend list or a community member list
 * ten entries per page, and sends invite and remove requests for a set of user ids. getFriendList
 * and getMemberList share one page counter and one mode field, so paging in one carries over to
 * the other. handleTypeAndFlag must run before each list request to pick the page. reducePage
 * rolls the counter back when a load-more request fails or returns null data, and either way the
 * data and the flag reach the view's onGetMember. addMember and removeMember join their ids with
 * formatUids and report the outcome only as a toast.
 */
package net.galbemex.syy.module.community.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBasePresent;

import java.util.List;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.MemberManageDetailActivity;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.module.community.net.CommunityDetailApi;

import rx.Subscriber;

public class MemberManageDetailPresenter extends LwBasePresent<MemberManageDetailActivity> {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SEARCH = 1;
    /**
     * Page number for the next list request. It starts at 1, a load-more call raises it, and a
     * default load or a switch between browsing and searching resets it to 1.
     */
    private int mPage = 1;
    /**
     * Records whether the last list request had a keyword, so the next call can tell when the user
     * has switched between browsing and searching.
     */
    private int mType = TYPE_DEFAULT;
    private CommunityDetailApi mApi = RetrofitUtils.getInstance().getCommunityDetailApi();

    /**
     * The keyword goes to the server as given, ahead of the page and the fixed page size of 10.
     */
    public void getFriendList(String keyword, int flag) {
        handleTypeAndFlag(keyword, flag);
        mApi.getFriendList(keyword, mPage, 10).compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<MemberBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoing the increment lets the next load-more ask for the same page
                        // again instead of skipping it.
                        reducePage(flag);
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MemberBean>> bean) {
                        // Null data is taken as no page to show, so the counter is reverted. The
                        // view is still called with the null list and the flag, and it decides how
                        // to react.
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetMember(bean.getData(), flag);
                    }
                });
    }


    /**
     * Shares mPage and mType with getFriendList, so the page reached in one list is where the
     * other continues.
     */
    public void getMemberList(int memberType, String keyword, int flag) {
        handleTypeAndFlag(keyword, flag);
        mApi.getMemberList(mPage, 10, memberType, keyword).compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean<List<MemberBean>>>() {
                    @Override
                    public void onCompleted() {
                        getV().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        reducePage(flag);
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MemberBean>> bean) {
                        if (bean.getData() == null) {
                            reducePage(flag);
                        }
                        getV().onGetMember(bean.getData(), flag);
                    }
                });
    }

    /**
     * Example: mPage is 3 and mType is TYPE_SEARCH, and a call arrives with an empty keyword and
     * FLAG_LOAD_MORE. mPage first becomes 4, then the mode changes to TYPE_DEFAULT, so mPage is
     * reset to 1 and the new list starts from its first page.
     */
    private void handleTypeAndFlag(String keyword, int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        // TextUtils.isEmpty is true for both null and "", so either one counts as browsing without
        // a search.
        int type = TextUtils.isEmpty(keyword) ? TYPE_DEFAULT : TYPE_SEARCH;
        if (mType != type) {
            mPage = 1;
        }
        mType = type;
    }

    public void addMember(int communityId, List<String> uidList) {
        // The uid list is sent as a single comma-joined string. No loading state is changed here,
        // and a failure is only logged.
        mApi.addMember(formatUids(uidList), communityId).compose(NetUtils.getTransformer(getV()))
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
                        // A code of 0 means success and shows a fixed confirmation text. Any other
                        // code shows the server's own message.
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort("已发送邀请");
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                });
    }

    public void removeMember(int communityId, List<String> uidList) {
        mApi.removeMember(formatUids(uidList), communityId).compose(NetUtils.getTransformer(getV()))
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
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort("已删除");
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Example: ["7","9","12"] gives "7,9,12", one id gives that id with no comma, and an empty
     * list gives an empty string. The check against size - 1 leaves out a trailing comma.
     */
    private String formatUids(List<String> uidList) {
        StringBuilder builder = new StringBuilder();
        int size = uidList.size();
        for (int i = 0; i < size; i++) {
            builder.append(uidList.get(i));
            if (i != size - 1) {
                builder.append(',');
            }
        }
        return builder.toString();
    }

    /**
     * Only load-more calls moved the counter forward, so default loads, which already sit at page
     * 1, are left alone.
     */
    private void reducePage(int flag) {
        if (flag == FLAG_LOAD_MORE) {
            mPage--;
        }
    }
}
