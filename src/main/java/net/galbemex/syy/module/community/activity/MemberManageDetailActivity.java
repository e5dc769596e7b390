/*
 * Shows one list screen that serves two jobs, chosen by the type extra: adding friends to a
 * community or removing its members. toMemberDetailActivity puts cid and type into the Intent, and
 * initView reads them back. initView also wires the right-hand button to addMember or removeMember
 * on the presenter, passing whatever binder.getCheckUid() returns. fetchList sends searches and
 * paging to getFriendList or getMemberList based on the same type. The presenter replies through
 * onGetMember, which replaces the rows for page 0 and appends them for any other page.
 */
package net.galbemex.syy.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.adapter.MemberListBinder;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.module.community.presenter.MemberManageDetailPresenter;
import net.galbemex.syy.widget.ClearEditText;

/**
 * Function: 添加社区成员和解散成员同一个页面
 */
public class MemberManageDetailActivity extends LwBaseActivity<MemberManageDetailPresenter> {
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
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    private MultiTypeAdapter mAdapter;
    private Items mItems = new Items();
    private MemberListBinder binder;
    /**
     * Community id taken from the Intent. Once initView finishes it is never -1, because a missing
     * id throws there.
     */
    private int cid;

    public static final int TYPE_ADD = 0;
    public static final int TYPE_REMOVE = 1;
    /**
     * 1：从解散成员跳转过来的  0：从添加成员跳转来的
     */
    private int type = 0;

    /**
     * Starts this screen. Only TYPE_ADD is tested anywhere, so any type other than TYPE_ADD takes
     * the remove branches in both initView and fetchList.
     */
    public static void toMemberDetailActivity(Context context, int cid, int type) {
        Intent intent = new Intent(context, MemberManageDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("社区");
        // -1 marks a missing extra, so a caller that passes cid -1 on purpose also gets
        // IllegalArgumentException here.
        int cid = getIntent().getIntExtra("cid", -1);
        if (cid == -1) {
            throw new IllegalArgumentException("缺少必要参数");
        }
        this.cid = cid;
        // A missing type extra falls back to TYPE_ADD.
        type = getIntent().getIntExtra("type", TYPE_ADD);
        // This must run before the button listeners can fire, because they read binder, and
        // initRecyclerView creates it.
        initRecyclerView();
        initRefreshView();

        // Shown at start. The check callback set in initRecyclerView later switches it between
        // VISIBLE and INVISIBLE.
        tvRight.setVisibility(View.VISIBLE);
        if (type == TYPE_ADD) {
            /*
             * 添加成员
             */
            tvRight.setText("确定");
            tvRight.setOnClickListener(v -> {
                getP().addMember(cid, binder.getCheckUid());
            });
        } else {
            /*
             * 解散成员
             */
            tvRight.setText("删除");
            tvRight.setOnClickListener(v -> {
                getP().removeMember(cid, binder.getCheckUid());
            });
        }

        // Pressing search on the keyboard always reloads from page 0 with the typed keyword.
        // Returning false leaves the event unconsumed.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fetchList(etSearch.getText().toString(), 0);
            }
            return false;
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MultiTypeAdapter(mItems);
        binder = new MemberListBinder();
        // The confirm or delete button stays tappable only while the binder reports a checked
        // state. INVISIBLE keeps its space in the title bar.
        binder.setCheckStatusCallback(isChecked -> {
            tvRight.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        });
        mAdapter.register(MemberBean.class, binder);
        rvMemberList.setLayoutManager(manager);
        rvMemberList.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(ballPulseFooter);
        // Refresh and load-more both reuse the current search text. Load-more always passes 1, not
        // a running page counter.
        viewRefresh.setOnRefreshListener(refreshLayout -> {
            fetchList(etSearch.getText().toString(), 0);
        });
        viewRefresh.setOnLoadmoreListener(refreshLayout -> {
            fetchList(etSearch.getText().toString(), 1);
        });
    }

    /**
     * A null list shows a "no more" toast. On page 0 it also empties the rows, so a new keyword
     * that finds nothing does not leave the old results on screen. A null on a later page keeps
     * the rows.
     */
    public void onGetMember(List<MemberBean> members, int page) {
        if (members == null) {
            ToastUtils.showShort("暂无更多");
            if (page == 0) {
                mItems.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Page 0 replaces the rows and any other page appends. Example: page 0 with 10 members
        // shows 10, then a page-1 reply with 4 shows 14. Each branch ends its own animation after
        // 500 ms.
        if (page == 0) {
            viewRefresh.finishRefresh(500);
            mItems.clear();
            mItems.addAll(members);
            mAdapter.notifyDataSetChanged();
        } else {
            viewRefresh.finishLoadmore(500);
            mItems.addAll(members);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The first load has an empty keyword and starts at page 0.
        fetchList("", 0);
    }

    private void fetchList(String keyword, int pageIndex) {
        if (type == TYPE_ADD) {
            /*
             * 添加成员
             */
            getP().getFriendList(keyword, pageIndex);
        } else {
            /*
             * 解散成员
             */
            getP().getMemberList(cid, keyword, pageIndex);
        }
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public MemberManageDetailPresenter newP() {
        return new MemberManageDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_member_list;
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
        // Ends both animations after 500 ms, whichever one is running.
        viewRefresh.finishLoadmore(500);
        viewRefresh.finishRefresh(500);
    }

}
