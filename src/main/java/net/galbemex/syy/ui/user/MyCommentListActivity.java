/*
 * Lists the user's own comments with pull-to-refresh and load-more, and lets each be opened or
 * deleted. onResume and pull-to-refresh call reLoadData, which resets page to 1 and fetches with
 * isRefresh true; load-more fetches the current page with isRefresh false. Both go through
 * loadData, which requests ten items on the io scheduler and merges the reply into list on the
 * main thread. The adapter is built over list, so every change is made in place and followed by
 * notifyDataSetChanged. quitData deletes by pid and drops the row when status is 0.
 */
package net.galbemex.syy.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.MyCommentEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的评论
 */

public class MyCommentListActivity extends BaseActivity {
    private String type;
    //数据
    private List<MyCommentEntity.DataBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request: 1 after reLoadData, then raised after each accepted reply, so after
     * the first refresh a load-more asks for page 2.
     */
    private int page = 1;

    //加载自己框架layout布局文件
    @Override
    protected int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("我的评论");

        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example from TopicInfoActivity, so the
        // list is always refetched from page 1 when the screen comes back.
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // 设置适配器
        recyclerView.setAdapter(new CommonAdapter<MyCommentEntity.DataBean>(mActivity, R.layout.item_comment_my, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final MyCommentEntity.DataBean circleVO, final int position) {
                viewHolder.setText(R.id.tv_time, circleVO.getCreate_date());
                viewHolder.setText(R.id.tv_content, circleVO.getMessage());
                viewHolder.setText(R.id.tv_from, circleVO.getTitle());
                viewHolder.getView(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured when this row was bound; quitData uses
                        // it to pick the row to remove.
                        quitData(circleVO.getPid() + "", position);
                    }
                });
                //跳转到对应的话题详情
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The topic id goes to TopicInfoActivity as a string extra under "id".
                        startActivity(new Intent(mActivity, TopicInfoActivity.class).putExtra("id", circleVO.getTid() + ""));
                    }
                });
            }
        });
    }

    // 刷新布局管理
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header animation ends after a fixed 1000 ms, not when the request returns;
                // the progress dialog shown by loadData tracks the request itself.
                refreshlayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same fixed 1000 ms for the footer; loadMore does not show the progress dialog.
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    // 加载更多
    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        // Reset before loadData so the request map built there sends page 1.
        page = 1;
        loadData(true);
    }

    // 加载评论数据
    private void loadData(final boolean isRefresh) {
        Map<String, String> pramsmap = new HashMap<>();
        // Both values go in as strings because the service takes a Map of String to String.
        pramsmap.put("pageSize", "10");
        pramsmap.put("page", page + "");

        // Only refreshes open the dialog; onCompleted and onError both call disShowProgress,
        // whichever way the request ends.
        if (isRefresh) ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getMineService().getMyComments(pramsmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCommentEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(MyCommentEntity entity) {
                        // The old rows stay visible until a response with data arrives.
                        // page does not advance on failure, so the next load-more retries the same
                        // page. It still advances when the page comes back empty.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            if (isRefresh) list.clear();
                            List<MyCommentEntity.DataBean> temp = entity.getData();
                            list.addAll(temp);
                            page++;
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                        // Runs for failures too, so the list is redrawn whether or not it changed.
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // The empty view follows the list size after the reply, not the reply
                        // itself: a first refresh that returns no rows, or fails while the list is
                        // still empty, shows view_dnodata and hides the list.
                        if (list.size() == 0) {
                            findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Sends only the comment's pid; the row index is kept to update the local list without
     * refetching.
     */
    private void quitData(String pid, final int position) {
        Map<String, String> pramsmap = new HashMap<>();
        pramsmap.put("pid", pid);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getMineService().getMyCommentsDel(pramsmap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // This reply type reports success in status and the error text in detail,
                        // unlike the code and message used by loadData.
                        if (entity.getStatus() == 0) {
                            // Removing shifts every later row up by one; notifyDataSetChanged
                            // rebinds all rows, so their click handlers capture the new positions.
                            list.remove(position);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getDetail());
                        }
                    }
                });
    }
}
