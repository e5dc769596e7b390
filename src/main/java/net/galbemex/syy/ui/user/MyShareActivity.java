/*
 * Shows the user's coin records page by page, with the coin total in a header text, and opens web
 * pages for share details and coin rules. onResume and pull-to-refresh restart at page 1 through
 * reLoadData. The load-more footer goes through loadMore, which lets only one load-more request
 * run at a time. loadData's main-thread callback fills the list the adapter shares, updates the
 * total and toggles the empty placeholder.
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

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BiEntity;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.mine.PublicWebActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyShareActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Shared with the adapter; only loadData's main-thread callback changes it, followed by
     * notifyDataSetChanged.
     */
    private List<BiEntity.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Next page to request, set to the requested page plus one after each successful load and
     * reset to 1 by reLoadData.
     */
    private int page = 1;
    private String type;
    /**
     * Set by loadMore and cleared in onCompleted or onError of that request, so only one load-more
     * request runs at a time.
     */
    private boolean isLoadingMore;

    @Override
    protected int getLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("我的硬币");
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App.getCurrentUser() is dereferenced on every click, so it must return a user while
                // this screen is open. Its uid becomes part of the page path.
                startActivity(new Intent(mActivity, ShareDetailActivity.class).putExtra("url",
                        HttpURL.host("http://app.coinshare.example/") + "mobile/my-share-"+ App.getCurrentUser().getUid()+"-1.htm"
                ));
            }
        });
        initrecyclerView();
        initRefreshLayout();

        // 硬币规则
        findViewById(R.id.tv_trouble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coin rules page in PublicWebActivity, passing a title extra and a url
                // extra built from HttpURL.host.
                startActivity(new Intent(mActivity, PublicWebActivity.class)
                        .putExtra("title", "硬币规则")
                        .putExtra("url", HttpURL.host("http://app.coinshare.example/") + "mobile/my-credits_rule.htm"));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes to the foreground, which also refreshes the
        // total in tv_sum.
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<BiEntity.DataBean.ListBean>(mActivity, R.layout.item_bi_list, list) {

            @Override
            protected void convert(ViewHolder holder, BiEntity.DataBean.ListBean listBean, int position) {
                holder.setText(R.id.tv_name, "" + listBean.getMessage());
                holder.setText(R.id.tv_time, listBean.getGet_time());
                // Adds an explicit plus sign only for positive amounts; negatives already carry
                // their minus from the number conversion, e.g. 5 shows +5, 0 shows 0 and -3 shows
                // -3.
                if (listBean.getGet_credits() > 0) {
                    holder.setText(R.id.tv_num, "+" + listBean.getGet_credits());
                } else {
                    holder.setText(R.id.tv_num, "" + listBean.getGet_credits());
                }

            }
        });
    }


    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the header after 1000 ms whether or not the reload has finished.
                refreshlayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer likewise hides after 1000 ms while the request keeps running.
                refreshlayout.finishLoadmore(1000);
                ToastUtils.shortToast(mActivity, "加载数据");
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Ignores the gesture while a previous load-more is pending, so one page is not appended
        // twice.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        loadData(false);
    }

    private void reLoadData() {
        // Page 1 with isrefresh true makes a successful response replace the list rather than
        // append to it.
        page = 1;
        loadData(true);
    }

    //加载硬币记录数据
    private void loadData(final boolean isrefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", page + "");
        // Captured so page advances from the page this request asked for, even if page changes
        // before the response arrives.
        final int requestPage = page;
        if (isrefresh) {
            // Only refreshes show the progress dialog; both end callbacks dismiss it.
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance()
                .getMineService()
                .getBiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BiEntity>() {
                    @Override
                    public void onCompleted() {
                        if (!isrefresh) {
                            isLoadingMore = false;
                        }
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isrefresh) {
                            isLoadingMore = false;
                        }
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BiEntity rootBean) {
                        // Success needs code 0 and non-null data; otherwise list, page and total
                        // stay as they were and the server message is toasted.
                        if (rootBean.getCode() == 0 && rootBean.getData() != null) {
                            if (isrefresh) {
                                // Cleared only on success, so a failed refresh keeps the list.
                                list.clear();
                            }
                            List<BiEntity.DataBean.ListBean> listbean = rootBean.getData().getList();
                            list.addAll(listbean);
                            // E.g. a successful page 1 sets page to 2, so the next load-more asks
                            // for page 2.
                            page = requestPage + 1;
                            // The total is rewritten from every successful response, load-more
                            // pages included, so it shows the value from the latest page fetched.
                            textView(R.id.tv_sum).setText("" + rootBean.getData().getCredits());
                        } else {
                            ToastUtils.shortToast(mActivity, rootBean.getMessage());
                        }
                        // Runs after success and failure alike, so the placeholder below always
                        // matches the list.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // An empty list hides the recycler and shows view_dnodata, e.g. when a
                        // refresh returns no records.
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
}
