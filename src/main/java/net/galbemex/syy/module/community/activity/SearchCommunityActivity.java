/*
 * Searches communities by keyword and lets the user join one from the results. The keyboard's
 * search action requests results with FLAG_DEFAULT, and load-more requests the next batch with
 * FLAG_LOAD_MORE; both use the text currently in the box. The presenter returns results through
 * onSearch. Tapping a row's tv_follow view calls joinCommunity with that row's position, and
 * onJoinCommunity redraws the row on success or shows the server message on failure. Only a footer
 * and a load-more listener are set, with no refresh header or refresh listener.
 */
package net.galbemex.syy.module.community.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.adapter.CommunityRecommendedBinder;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.presenter.SearchCommunityPresenter;
import net.galbemex.syy.widget.ClearEditText;

/**
 * Function: 搜索社区
 */
public class SearchCommunityActivity extends LwBaseActivity<SearchCommunityPresenter> {
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.r_line)
    View rLine;
    @BindView(R.id.tv_r_search)
    TextView tvRSearch;
    @BindView(R.id.rlv_community_recommend)
    RecyclerView rlvCommunityRecommend;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("搜索社区");
        // Only IME_ACTION_SEARCH starts a search. Returning false leaves the event unconsumed for
        // every action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getP().searchCommunities(etSearch.getText().toString(), SearchCommunityPresenter.FLAG_DEFAULT);
                }
                return false;
            }
        });

        initRefreshView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mAdapter = new MultiTypeAdapter(mItems);
        // Both setters return the binder, so the two flags are set while it is being created.
        CommunityRecommendedBinder binder = new CommunityRecommendedBinder().setStatusVisible(true).setFollowedVisible(true);
        // Tapping tv_follow in a row asks to join that community. The adapter position lets
        // the result redraw that row. It is RecyclerView.NO_POSITION (-1) if the row is no longer
        // in the adapter.
        binder.setOnChildClickListener(R.id.tv_follow, (holder, view, bean) -> {
            getP().joinCommunity(bean, holder.getAdapterPosition());
        });
        mAdapter.register(CommunityBean.class, binder);
        rlvCommunityRecommend.setLayoutManager(manager);
        rlvCommunityRecommend.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(ballPulseFooter);
        // Load-more reads the box at the moment it fires. If the user edits the text without
        // pressing search, the next batch is fetched for the new text and appended to the old
        // results.
        viewRefresh.setOnLoadmoreListener(refreshLayout -> {
            getP().searchCommunities(etSearch.getText().toString(), SearchCommunityPresenter.FLAG_LOAD_MORE);
        });
    }

    /**
     * Code 0 counts as success and rebinds only the row at position; any other code shows
     * base.getMessage(). This method does not change communityBean itself, so the redrawn row
     * shows whatever state the bean already holds.
     */
    public void onJoinCommunity(GenericBaseBean base, CommunityBean communityBean, int position) {
        if (base.getCode() == 0) {
            ToastUtils.showShort("加入成功");
            mAdapter.notifyItemChanged(position);
        } else {
            ToastUtils.showShort(base.getMessage());
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public SearchCommunityPresenter newP() {
        return new SearchCommunityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_community;
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * A null list shows a "no more" toast and keeps the rows. Page 0 replaces the rows and
     * finishes no animation; any other page appends and ends load-more after 500 ms. Example: a
     * search returning 10 shows 10, then a load-more with 5 shows 15.
     */
    public void onSearch(List<CommunityBean> stringList, int page) {
        if (stringList == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }
        if (page == 0) {
            mItems.clear();
            mItems.addAll(stringList);
            mAdapter.notifyDataSetChanged();
        } else {
            viewRefresh.finishLoadmore(500);
            mItems.addAll(stringList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends load-more, and refresh if one is running, after 500 ms.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

}
