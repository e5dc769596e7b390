/*
 * Shows a vertically scrolling list of community posts for one of three feeds, chosen by the
 * "type" argument that onCreate reads into mType. Every full reload (pull-to-refresh, onResume, an
 * OK activity result, the pinned row's refresh) goes through getList, and pull-up paging goes
 * through loadMore; both switch on mType to pick the presenter call and differ only in the flag
 * passed. onGetListSuccess replaces or extends mItems, the single list backing the adapter, and
 * hideLoading stops both refresh animations. Follow changes from a row leave through
 * RefreshCallback, and refreshList applies such a change to every row by the same user.
 */
package net.galbemex.syy.module.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.adapter.MomentSecretBinder;
import net.galbemex.syy.module.community.adapter.MomentTopBinder;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.presenter.CommunityListPresenter;

public class CommunityListFragment extends LwBaseFragment<CommunityListPresenter> {

    /**
     * Feed type values passed to newInstance and matched in getList and loadMore; any other value
     * makes both methods do nothing.
     */
    public static final int TYPE_LATEST_PUBLISH = 1;
    public static final int TYPE_HEAT = 2;
    public static final int TYPE_LATEST_REPLY = 3;

    @BindView(R.id.rv_latest)
    RecyclerView rvLatest;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    @BindView(R.id.tv_notext)
    TextView tvNotext;
    @BindView(R.id.view_dnodata)
    LinearLayout viewDnodata;
    Unbinder unbinder;

    private MultiTypeAdapter mAdapter;
    /**
     * Handed to the adapter in initView, so the adapter reads this same list and every change to
     * it must be followed by a notify call.
     */
    private Items mItems = new Items();
    /**
     * May stay null, in which case follow results from a row are dropped.
     */
    private RefreshCallback mRefreshCallBack;

    /**
     * Used when the fragment has no arguments bundle.
     */
    private int mType = TYPE_LATEST_PUBLISH;

    /**
     * Stores the type in the arguments bundle under "type" so that it survives the fragment being
     * recreated by the system and is read back in onCreate.
     */
    public static CommunityListFragment newInstance(int type) {
        CommunityListFragment fragment = new CommunityListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // If the bundle exists but lacks "type", getInt returns 0, which matches no feed, so the
        // list never loads.
        if (args != null)
            mType = args.getInt("type");
    }

    @Override
    public CommunityListPresenter newP() {
        return new CommunityListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_new;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new MultiTypeAdapter();
        // A successful follow in a row is not applied here; it is only forwarded to the callback,
        // and the rows change later through refreshList.
        MomentSecretBinder mItemBinder = new MomentSecretBinder(){

            @Override
            public void onFollowSuccess(int uid, int follow) {
                if (mRefreshCallBack != null)
                    mRefreshCallBack.refresh(uid, follow);
            }
        };
        // Rows for pinned posts can ask for a full reload of the first page.
        MomentTopBinder mItemTopBinder = new MomentTopBinder(){

            @Override
            public void refresh() {
                getList();
            }
        };
        // The linker's index picks a binder by its position in to(...): is_top equal to 1 gives 1,
        // the MomentTopBinder, and any other value, such as 0 or 2, gives 0, the
        // MomentSecretBinder.
        mAdapter.register(MomentBean.class)
                .to(mItemBinder, mItemTopBinder)
                .withLinker(new Linker<MomentBean>() {
                    @Override
                    public int index(int position, @NonNull MomentBean t) {
                        return t.getIs_top() == 1 ? 1 : 0;
                    }
                });
        mAdapter.setItems(mItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvLatest.setLayoutManager(linearLayoutManager);
        rvLatest.setAdapter(mAdapter);

        viewRefresh.setRefreshHeader(new ClassicsHeader(hostActivity));
        BallPulseFooter brokenHeart = new BallPulseFooter(hostActivity);
        brokenHeart.setAnimatingColor(ContextCompat.getColor(hostActivity, R.color.ball_color));
        viewRefresh.setRefreshFooter(brokenHeart);
        viewRefresh.setOnRefreshListener(refreshLayout -> {
            getList();
        });
        viewRefresh.setOnLoadmoreListener(refreshLayout -> {
            // Scrolls to the end of the current rows before asking for the next page.
            rvLatest.scrollToPosition(mItems.size());
            loadMore();
        });
    }

    @Override
    public void initEvent() {

    }

    public void setRefreshCallBack(RefreshCallback mRefreshCallBack) {
        this.mRefreshCallBack = mRefreshCallBack;
    }

    /**
     * Updates every post whose uid matches, because one author can appear in several rows, then
     * redraws the whole list.
     */
    public void refreshList(int uid, int follow){
        for (Object object : mItems) {
            if (object instanceof MomentBean) {
                MomentBean momentBean = (MomentBean) object;
                if (momentBean.getUid() == uid) {
                    momentBean.setIs_follow(follow);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the first page on every resume, so returning from another screen refetches the
        // feed.
        getList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code reloads as long as the result is OK.
        if (resultCode == Activity.RESULT_OK) {
            getList();
        }
    }

    /**
     * Requests the first page of the current feed with FLAG_DEFAULT.
     */
    private void getList() {
        switch (mType) {
            case TYPE_LATEST_PUBLISH:
                getP().getCommunityLatestList(CommunityListPresenter.FLAG_DEFAULT);
                break;
            case TYPE_HEAT:
                getP().getCommunityHeatList(CommunityListPresenter.FLAG_DEFAULT);
                break;
            case TYPE_LATEST_REPLY:
                getP().getCommunityLatestReplyList(CommunityListPresenter.FLAG_DEFAULT);
                break;
        }
    }

    /**
     * Same dispatch as getList but with FLAG_LOAD_MORE, asking for the following page.
     */
    private void loadMore() {
        switch (mType) {
            case TYPE_LATEST_PUBLISH:
                getP().getCommunityLatestList(CommunityListPresenter.FLAG_LOAD_MORE);
                break;
            case TYPE_HEAT:
                getP().getCommunityHeatList(CommunityListPresenter.FLAG_LOAD_MORE);
                break;
            case TYPE_LATEST_REPLY:
                getP().getCommunityLatestReplyList(CommunityListPresenter.FLAG_LOAD_MORE);
                break;
        }
    }

    /**
     * A null list shows a "nothing more" toast and leaves the rows unchanged. Mode 0 clears and
     * replaces the rows, so an empty list there empties the feed; any other mode appends, so an
     * empty list adds nothing.
     */
    public void onGetListSuccess(List<MomentBean> list, int mode) {
        if (list == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }
        if (mode == 0) {
            mItems.clear();
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }else {
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds 15 posts: the first 5 have is_top set to 1 and a long title, so they render through
     * the pinned binder, and the last 10 keep default fields.
     */
    public List<MomentBean> testData(){
        List<MomentBean> list = new ArrayList<MomentBean>();
        for (int i = 0; i < 5; i++) {
            MomentBean momentBean = new MomentBean();
            momentBean.setIs_top(1);
            momentBean.setTitle("测试数据测试数据测试测试数据测试数据测试测试数据测试数据测测试数据测试数据测试试测试数据测试数据测试");
            list.add(momentBean);
        }
        for (int i = 0; i < 10; i++) {
            MomentBean momentBean = new MomentBean();
            list.add(momentBean);
        }
        return list;
    }

    /**
     * Finishes both refresh and load-more, since either gesture may have started the request.
     */
    @Override
    public void hideLoading() {
        viewRefresh.finishRefresh();
        viewRefresh.finishLoadmore();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Callback for the fragment's owner to receive a user's new follow state.
     */
    interface RefreshCallback{
        void refresh(int uid, int follow);
    }
}
