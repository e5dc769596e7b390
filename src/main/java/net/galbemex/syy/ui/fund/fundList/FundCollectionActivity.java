/*
 * Lists the current user's collected funds with pull-to-refresh and lets the user remove a fund or
 * open its details. initView finds the views, creates the shared LinkedList, sets the title,
 * builds the adapter over that list and then loads data. getData fetches the collection for the
 * current user's uid. On each response it empties and refills the list before notifying the
 * adapter, so the screen shows the latest successful reply. isCollocation handles the icon tap on
 * a row, and a row click opens FundDetailActivity with the fund id.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.bean.MyCollectionVo;
import net.galbemex.syy.ui.fund.fundList.widght.recycleView.BaseRecyclerAdapter;
import net.galbemex.syy.ui.fund.fundList.widght.recycleView.MyDividerItemDecoration;
import net.galbemex.syy.ui.fund.fundList.widght.recycleView.RecyclerViewHolder;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles pull-to-refresh itself through onRefresh, which reloads the whole list.
 */
public class FundCollectionActivity extends BaseActivity implements OnRefreshListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseRecyclerAdapter<MyCollectionVo> adapter;
    private int pageSize = 10;
    private int pageIndex = 0;
    /**
     * Backs the adapter directly: getData clears and refills this same instance, so it must exist
     * before initRecyclerView builds the adapter.
     */
    private LinkedList<MyCollectionVo> myCollectionVos;


    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_collection);
        myCollectionVos = new LinkedList<>();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        initTitle();
        initRecyclerView(recyclerView);
        // Fetching last means the adapter is already set when onNext runs, so the notify there
        // reaches the list.
        getData();
    }

    private void getData() {
        RetrofitUtils.getInstance()
                .getFundService()
                .getMyCollection(App.getCurrentUser().getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<MyCollectionVo>>>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                        // Ends the pull-to-refresh animation on error too; the list keeps its
                        // previous rows.
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonBese<List<MyCollectionVo>> fundListJsonBean) {

                        // The list is cleared on every response before success is checked, so an
                        // unsuccessful reply leaves it empty.
                        myCollectionVos.clear();
                        if (fundListJsonBean.isSuccess()) {
                            List<MyCollectionVo> myCollectionVo = fundListJsonBean.getData();
                            if (myCollectionVo != null) {
                                myCollectionVos.addAll(myCollectionVo);
                            }
                        }
                        mSmartRefreshLayout.finishRefresh();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sends the fundId with collection "-1" through getHotSearchKey. On a successful reply it
     * deletes the row at pos from the adapter and shows a toast; otherwise it shows only a failure
     * toast. Errors are logged with no toast. pos is the position captured when the row was bound.
     */
    private void isCollocation(final int pos, String fundId) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("fundId", fundId);
        map.put("collection", "-1");

        RetrofitUtils.getInstance()
                .getFundService()
                .getHotSearchKey(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese jsonBese) {

                        if (jsonBese.isSuccess()) {
                            if (adapter != null) {
                                adapter.delete(pos);
                            }
                            ToastUtils.showShort("操作成功");

                        } else {
                            ToastUtils.showShort("操作失败");
                        }
                    }
                });
    }



    private void initTitle() {
        // The launching intent must carry a "data" bundle; without it bucket is null and getString
        // throws NullPointerException.
        Bundle bucket = getIntent().getBundleExtra("data");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(bucket.getString("title"));
        findViewById(R.id.img_left).setOnClickListener(view -> finish());
    }

    public BaseRecyclerAdapter<MyCollectionVo> getAdapter() {
        // Each call builds a new adapter over myCollectionVos itself, so changes made by getData
        // show up after notifyDataSetChanged.
        return new BaseRecyclerAdapter<MyCollectionVo>(this, myCollectionVos) {
            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final MyCollectionVo myCollectionVo) {
                holder.setText(R.id.tv_fund_collection_name, myCollectionVo.getFundName());
                // The growth value gets a percent sign appended, so a value of 5.2 is shown as
                // 5.2%.
                holder.setText(R.id.str_fund_collection_day_ups_downs, myCollectionVo.getAnnualGrowth()+"%");
                holder.setText(R.id.str_fund_collection_netWorth, myCollectionVo.getStartingThrowPrice());
                holder.setText(R.id.tv_fund_collection_dec, myCollectionVo.getMessage());
                holder.getImageView(R.id.iv_collection).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isCollocation(position,myCollectionVo.getFundId());
                    }
                });
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_collection_my;
            }
        };
    }

    private void initRecyclerView(RecyclerView recyclerview) {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //分割线
        recyclerview.addItemDecoration(new MyDividerItemDecoration(this, 0, ConvertUtils.dp2px(10), ContextCompat.getColor(this, R.color.trans)));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = getAdapter();
        adapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "基金详情");
            // The row's fundId is read from myCollectionVos by position and sent with a fixed
            // title to FundDetailActivity.
            bundle.putString("fundId", myCollectionVos.get(position).getFundId());
            goToNextActivity(FundDetailActivity.class, bundle);
        });
        recyclerview.setAdapter(adapter);

    }


    /**
     * The bundle goes under "data", the key that initTitle and the opened screen read. When bucket
     * is null, no extra is added.
     */
    private void goToNextActivity(Class targetActivity, Bundle bucket) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (null != bucket)
            intent.putExtra("data", bucket);
        startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_collection;
    }

//下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull reloads the full list; onNext or onError ends the refresh animation.
        getData();

    }
}
