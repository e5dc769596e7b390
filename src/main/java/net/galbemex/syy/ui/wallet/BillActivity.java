/*
 * Shows the user's bill records as a paged list with pull-to-refresh and load-more. Every resume
 * and every pull-down resets to page 1 and reloads, while pulling up requests the next page and
 * appends it. Both paths go through loadData, which sends page and pageSize to the bill endpoint
 * on an io thread and handles the reply on the main thread. The list handed to the adapter and the
 * page counter are shared state that only move together in onNext.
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
import net.galbemex.syy.bean.BillBean;
import net.galbemex.syy.bean.BillEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.adapter.BillItemBinder;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  账单
 */
public class BillActivity extends BaseActivity {

    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    //adapter条目数据源
    private List<BillBean.ListBean> itemList = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * 1-based page number sent with the next request; reset to 1 by reLoadData and incremented
     * only in onNext after a success code.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar("账单明细");
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the first one, so pages loaded earlier
        // are replaced.
        reLoadData();
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        adapter.register(BillBean.ListBean.class, new BillItemBinder());
        // The adapter is given itemList itself; loadData edits that list in place and then calls
        // notifyDataSetChanged instead of supplying a new list.
        adapter.setItems(itemList);
        rvBill.setAdapter(adapter);
        rvBill.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();

    }


    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Collapses the header after a fixed 1000 ms delay, whether or not the request has
                // finished by then.
                refreshLayout.finishRefresh(1000);
                reLoadData();

            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(1000);
                loadMore();

            }
        });
    }


    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        // The reset must happen before loadData reads page into the request map.
        page = 1;
        loadData(true);
    }

    private void loadData(final boolean isReload) {

        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", page + "");

        // Only reloads show the blocking progress dialog; load-more shows just the footer
        // animation.
        if (isReload) {
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance().getRedPackService().getBillDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BillEntity>() {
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
                    public void onNext(BillEntity homePageBean) {
                        //重新加载的话要把原数据源都清除掉
                        if (isReload) {
                            itemList.clear();
                        }

                        // Items and the page counter change only when code is 0 and data is
                        // present. Otherwise the server message is toasted and page stays put, so
                        // the next load-more asks for the same page again. Because clearing
                        // happens before this check, a failed reload still leaves the list empty.
                        if (homePageBean.getCode() == 0 && homePageBean.getData() != null) {
                            List<BillBean.ListBean> newDatas = homePageBean.getData().getList();
                            itemList.addAll(newDatas);
                            // Example: a reload requests page 1 and leaves page at 2, and the next
                            // load-more requests page 2 and leaves it at 3.
                            page++;

                        } else {
                            ToastUtils.shortToast(mActivity, homePageBean.getMessage());
                        }
                        // The empty text is set from the list size after every response, so it
                        // also shows when the first page comes back with no records.
                        if(itemList.size()==0){
                            tvEmpty.setVisibility(View.VISIBLE);
                        }else {
                            tvEmpty.setVisibility(View.GONE);

                        }
                        rvBill.getAdapter().notifyDataSetChanged();

                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bill;
    }

}
