/*
 * Shows the current user's followed communities in a pull-to-refresh list and lets each row cancel
 * its follow. The presenter from newP loads data on initData, on pull-down and on pull-up, and
 * answers through onGetCommunities, which replaces the list when sign is 0 and appends otherwise.
 * mItems is the adapter's backing list, so each change to it is followed by a notify call. The
 * cancel control in a row sends that row's circle id to the presenter, and onCancelFollowed
 * removes the matching row only when the reply code is 0.
 */
package net.galbemex.syy.module.community.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.adapter.CommunityRecommendedBinder;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.presenter.FollowedCommunitiesPresenter;

public class FollowedCommunitiesActivity extends LwBaseActivity<FollowedCommunitiesPresenter> {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv_communities)
    RecyclerView rvCommunities;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    /**
     * Backing list handed to mAdapter and changed in place, so the adapter only sees changes after
     * a notify call. Only CommunityBean entries are ever added, which the cast in onCancelFollowed
     * relies on.
     */
    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_followed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("我的关注");
        // The right-hand title bar image is hidden, so no action sits there on this screen.
        imgRight.setVisibility(View.GONE);

        initRecyclerView();

        initRefreshView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        mAdapter = new MultiTypeAdapter(mItems);
        CommunityRecommendedBinder fCommunityBinder = new CommunityRecommendedBinder();
        fCommunityBinder.setCancelFollowedVisible(true);
        // The circle id is passed through the presenter, so onCancelFollowed finds that row as the
        // list stands when the request returns.
        fCommunityBinder.setOnChildClickListener(R.id.tv_cancel_follow, (holder, view, bean) -> {
            getP().cancleFollowed(bean.getCircle_id());
        });
        // CommunityBean is the only registered type, so any other kind of entry in mItems would
        // have no binder to draw it.
        mAdapter.register(CommunityBean.class, fCommunityBinder);

        rvCommunities.setLayoutManager(manager);
        rvCommunities.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(footer);

        // 0 = refresh, 1 = load more
        viewRefresh.setOnRefreshListener(refreshLayout -> {
            getP().getFollowedCommunities(FollowedCommunitiesPresenter.FLAG_DEFAULT);
        });
        viewRefresh.setOnLoadmoreListener(refreshLayout -> {
            getP().getFollowedCommunities(FollowedCommunitiesPresenter.FLAG_LOAD_MORE);
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The first page is requested once the views are ready, using the same flag as a pull-down
        // refresh.
        getP().getFollowedCommunities(FollowedCommunitiesPresenter.FLAG_DEFAULT);
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }


    @Override
    public FollowedCommunitiesPresenter newP() {
        return new FollowedCommunitiesPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both indicators are ended with a 500 ms delay because this callback does not say whether
        // a refresh or a load-more request finished.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        onBackPressed();
    }

    public void onGetCommunities(int sign, List<CommunityBean> communityBeans) {
        // A null list means no data came back: the current rows stay as they are, and only a short
        // toast is shown.
        if (communityBeans == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }

        // sign 0 replaces the list and any other value appends to it. For example, 10 shown rows
        // plus a load-more page of 10 gives 20 rows, while a refresh that returns 10 rows leaves
        // exactly those 10.
        if (sign == 0) {
            viewRefresh.finishRefresh(500);
            mItems.clear();
            mItems.addAll(communityBeans);

            mAdapter.notifyDataSetChanged();
        } else {
            viewRefresh.finishLoadmore(500);
            mItems.addAll(communityBeans);

            // Appended rows also trigger a full rebind rather than a range insert.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onCancelFollowed(GenericBaseBean bean, int communityId) {
        if (bean.getCode() == 0) {
            // The loop scans for the first row whose circle id matches and stops there. If that
            // row is already gone, for example after a refresh, nothing is removed, but the
            // success toast still shows.
            for (int i = 0; i < mItems.size(); i++) {
                if (((CommunityBean) mItems.get(i)).getCircle_id() == communityId) {
                    mItems.remove(i);
                    // The item is removed from mItems before the notify call, so the adapter's
                    // count and the index i agree when the removal animates.
                    mAdapter.notifyItemRemoved(i);
                    break;
                }
            }
            ToastUtils.showShort("取消关注成功");
            return;
        }

        // Any non-zero code shows the server message, and the list is left unchanged.
        ToastUtils.showShort(bean.getMessage());
    }
}
