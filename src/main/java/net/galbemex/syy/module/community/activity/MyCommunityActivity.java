/*
 * Lists the user's communities with pull-to-refresh and load-more, and its right image opens
 * AddCommunityActivity. onResume requests the list each time the screen becomes visible, so the
 * rows are reloaded after the user comes back from that screen. Refresh asks the presenter with
 * FLAG_DEFAULT and load-more with FLAG_LOAD_MORE. Results arrive in onGetCommunities, which
 * replaces the rows on page 0 and appends them otherwise.
 */
package net.galbemex.syy.module.community.activity;

import android.content.Intent;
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
import net.galbemex.syy.module.community.adapter.CommunityMineBinder;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.presenter.MyCommunityPresenter;

public class MyCommunityActivity extends LwBaseActivity<MyCommunityPresenter> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv_communities)
    RecyclerView rvCommunities;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("我的社区");
        imgRight.setVisibility(View.VISIBLE);
        // Opens the add screen. When the user returns, onResume reloads this list.
        imgRight.setOnClickListener(v -> {
            startActivity(new Intent(this, AddCommunityActivity.class));
        });
        initRecyclerView();
        initRefreshView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mAdapter = new MultiTypeAdapter(mItems);
        CommunityMineBinder communityBinder = new CommunityMineBinder();
        mAdapter.register(CommunityBean.class, communityBinder);
        rvCommunities.setLayoutManager(manager);
        rvCommunities.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(ballPulseFooter);
        viewRefresh.setOnRefreshListener(refreshLayout -> {
            getP().getMyCommunities(MyCommunityPresenter.FLAG_DEFAULT);
        });
        viewRefresh.setOnLoadmoreListener(refreshLayout -> {
            getP().getMyCommunities(MyCommunityPresenter.FLAG_LOAD_MORE);
        });
    }

    /**
     * A null list only shows a "no more" toast and leaves the rows as they are. Otherwise page 0
     * replaces the rows and later pages append. Example: page 0 with 3 communities shows 3, then
     * page 1 with 2 more shows 5.
     */
    public void onGetCommunities(int page, List<CommunityBean> communityList) {
        if (communityList == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }
        if (page == 0) {
            viewRefresh.finishRefresh(500);
            mItems.clear();
            mItems.addAll(communityList);
            mAdapter.notifyDataSetChanged();
        } else {
            viewRefresh.finishLoadmore(500);
            mItems.addAll(communityList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Left empty because onResume, which also runs on first show, already requests the list.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to the screen, sending the same FLAG_DEFAULT
        // request that pull-to-refresh sends.
        getP().getMyCommunities(MyCommunityPresenter.FLAG_DEFAULT);
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public MyCommunityPresenter newP() {
        return new MyCommunityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_mine;
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends the refresh and load-more animations after 500 ms, whichever one is running.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

}
