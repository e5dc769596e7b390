/*
 * Shows a pull-to-refresh list of moments fed by a CommunitySecretPresenter, which answers through
 * onGetListSuccess with each page. initView builds a MultiTypeAdapter over the shared mItems list,
 * picks one of two moment binders per item, and wires the refresh header to a first-page reload
 * and the footer to a load-more request. onResume reloads the first page each time the screen
 * comes to the front. hideLoading stops both the refresh and the load-more animations, so
 * whichever gesture started the request is ended.
 */
package net.galbemex.syy.module.community.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.SimpleBinder;
import net.galbemex.syy.module.community.adapter.MomentSecretBinder;
import net.galbemex.syy.module.community.adapter.MomentTopBinder;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.presenter.CommunitySecretPresenter;

public class CommunitySecretActivity extends LwBaseActivity<CommunitySecretPresenter> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.rv_secret)
    RecyclerView rvSecret;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * Raw list handed to the adapter itself; it can hold MomentBean and String items, matching the
     * two registrations in initView, and the list itself is changed only in onGetListSuccess.
     */
    private List mItems = new ArrayList();
    private MultiTypeAdapter mAdapter;


    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("秘密圈");

        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(mItems);

        // When a follow state changes, every moment whose uid matches gets the new flag, so
        // several posts by one author stay in step.
        MomentSecretBinder secretBinder = new MomentSecretBinder() {
            @Override
            public void onFollowSuccess(int id, int isFollow) {
                for (Object item : mItems) {
                    if (item instanceof MomentBean) {
                        MomentBean bean = (MomentBean) item;
                        if (bean.getUid() == id) {
                            bean.setIs_follow(isFollow);
                        }
                    }
                }
            }
        };
        // Pinned rows can ask for a reload, which requests the first page exactly like a pull-down
        // refresh.
        MomentTopBinder topBinder = new MomentTopBinder() {
            @Override
            public void refresh() {
                getP().getCommunitySecretList(CommunitySecretPresenter.FLAG_DEFAULT);
            }
        };
        // to(secretBinder, topBinder) places the binders at indexes 0 and 1, and the linker
        // returns one of those indexes for each bean.
        mAdapter.register(MomentBean.class).to(secretBinder, topBinder)
                .withLinker(new Linker<MomentBean>() {
                    @Override
                    public int index(int position, @NonNull MomentBean bean) {
                        // pinned moments use the top binder
                        int topState = bean.getIs_top();
                        // Only the exact value 1 selects topBinder: is_top 1 gives index 1, while
                        // 0, 2 or any other value gives index 0, the secret binder.
                        return topState == 1 ? 1 : 0;
                    }
                });
        mAdapter.register(String.class, new SimpleBinder());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvSecret.setLayoutManager(layoutManager);
        rvSecret.setAdapter(mAdapter);

        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(footer);
        // Pull-down asks with FLAG_DEFAULT and pull-up with FLAG_LOAD_MORE; the page argument that
        // later reaches onGetListSuccess decides between replacing and appending.
        viewRefresh.setOnRefreshListener((refreshLayout) -> getP().getCommunitySecretList(CommunitySecretPresenter.FLAG_DEFAULT));
        viewRefresh.setOnLoadmoreListener((refreshLayout) -> getP().getCommunitySecretList(CommunitySecretPresenter.FLAG_LOAD_MORE));
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getP().getCommunitySecretList(CommunitySecretPresenter.FLAG_DEFAULT);
    }

    /**
     * Called with the moments for a page. A null list means nothing more to show; it returns
     * before hideLoading, but the presenter's onCompleted still finishes the header and footer.
     */
    public void onGetListSuccess(List<MomentBean> data, int page) {
        if (data == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }
        hideLoading();
        // Page 0 replaces the whole list; any other page appends. Example: 10 rows are shown, page
        // 1 brings 10 more, and mItems grows to 20.
        if (page == 0) {
            mItems.clear();
            mItems.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mItems.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public CommunitySecretPresenter newP() {
        return new CommunitySecretPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both are finished because the same callback serves refreshes and load-more requests.
        viewRefresh.finishRefresh();
        viewRefresh.finishLoadmore();
    }

    @OnClick({R.id.img_left, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.iv_edit:
                CommunityEditActivity.toCommunityEditActivity(this, 1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_secret;
    }
}
