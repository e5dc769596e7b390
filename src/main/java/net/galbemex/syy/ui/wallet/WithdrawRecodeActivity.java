/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more.
 * reLoadData resets page to 1 and loads with a progress dialog, replacing the list contents when
 * the response arrives; loadMore requests the current page without progress and appends. page
 * advances only after a successful response with data, and the empty text takes the list's place
 * whenever the list ends up empty. Data reloads from page 1 on every resume and on each pull-down.
 */
package net.galbemex.syy.ui.wallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.WithDrawBean;
import net.galbemex.syy.bean.WithdrawEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.adapter.WithdrawBinder;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawRecodeActivity extends BaseActivity {

    @BindView(R.id.rv_withdraw)
    RecyclerView rvWithdraw;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private MultiTypeAdapter adapter;
    /**
     * Handed to the adapter in initRecyclerView and filled in place by loadData, which then tells
     * the adapter to redraw.
     */
    private List<WithDrawBean> itemList = new ArrayList<>();

    /**
     * Next page to request, starting at 1 and advanced after each successful response.
     */
    private int page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar("提现记录");
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always restarts from page 1, so pages loaded earlier are replaced.
        reLoadData();
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        // Items of type WithDrawBean are drawn by WithdrawBinder, the only binder registered.
        adapter.register(WithDrawBean.class, new WithdrawBinder());

        adapter.setItems(itemList);
        rvWithdraw.setAdapter(adapter);
        rvWithdraw.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
    }

    private void initRefreshLayout() {
        // 设置刷新的头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        // 设置加载的尾部
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);
        // 设置头部刷新时间监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the header after 1000 ms whether or not the request
                // has answered by then.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });
        // 设置底部加载更多监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer likewise closes after 1000 ms, independent of the request.
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        loadData(false);
    }

    /**
     * 重新加载数据
     */
    private void reLoadData() {
        // Resetting page first makes the request ask for page 1 and lets later load-more calls
        // continue from 2.
        page = 1;
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param display 是否展示进度
     */
    private void loadData(final boolean display) {
        // Each request asks for ten records; page is sent as text.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("page", page + "");
        if (display) {
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance().getRedPackService().getWithdraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawEntity>() {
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
                    public void onNext(WithdrawEntity entity) {
                        // display is true only for reloads, so the old items are cleared when the
                        // response arrives, not when the request starts, and stay visible until
                        // then.
                        if (display) {
                            itemList.clear();
                        }
                        // A null data list is handled like a failure code: the server's message is
                        // toasted and page does not advance, so the next load-more asks for the
                        // same page again.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            // This local name hides the field, hence the explicit
                            // WithdrawRecodeActivity.this on the next line.
                            List<WithDrawBean> itemList = entity.getData();
                            WithdrawRecodeActivity.this.itemList.addAll(itemList);
                            page++;
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }

                        // Checks the whole list, so a reload with no records shows the empty text;
                        // the adapter is notified only when there is something to show.
                        if (itemList.size() == 0) {
                            convertEmptyVisibility(true);
                        } else {
                            convertEmptyVisibility(false);
                            rvWithdraw.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    private void convertEmptyVisibility(boolean visibility) {
        // true shows the empty text and hides the list; false does the reverse.
        tvEmpty.setVisibility(visibility ? View.VISIBLE : View.GONE);
        rvWithdraw.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the BindView fields from the activity's views once super.onCreate has run.
        ButterKnife.bind(this);
    }
}
