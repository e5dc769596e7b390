/*
 * Lists fund rankings and lets the user narrow and order them. getData fetches rows for the
 * current period, strategy and search key into two lists that share contents. mFundAllList keeps
 * the full result, and mFundList is the instance the adapter shows. A spinner filled from a
 * strategy request changes the strategy and refetches. A search icon, an EventBus String event and
 * a local name filter all change what is shown. Tapping the annual-return header switches the
 * visible rows between ascending and descending order by annual income. Tapping a row opens the
 * fund's detail screen.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.bean.FundRank;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.bean.StrategyVo;
import net.galbemex.syy.ui.fund.fundList.widght.lineChart.Arith;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edt_fund_list_address)
    EditText edtFundListAddress;
    @BindView(R.id.tv_fund_list_address_check)
    TextView tvFundListAddressCheck;
    @BindView(R.id.tv_year_get_money)
    TextView tvYearGetMoney;
    /**
     * 参数依次为页面显示类型、策略Id、搜索关键字
     */
    private String date = "12";
    /**
     * "-1" matches the id of the "全部策略" entry that getStrategyData adds at the top of the spinner,
     * so the first load asks for all strategies.
     */
    private String strategy = "-1";
    private String searchKey = "";
    /**
     * 搜索页面的请求码
     */
    private final int TO_SEARCH_ACTIVITY = 0x123;

    private RecyclerView recyclerView;
    /**
     * Built over mFundList itself, so that list is only ever cleared and refilled, never
     * reassigned, or the adapter would keep showing a stale list.
     */
    private CommonAdapter<FundRank> mAdapter;
    private List<FundRank> mFundList;
    /**
     * Full server result, kept unchanged so LocationFund can filter from it again after mFundList
     * has been narrowed.
     */
    private List<FundRank> mFundAllList;
    private NiceSpinner niceSpinner;

    @Override
    protected int getLayout() {
        return R.layout.activity_fund_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both lists are created before initRecycleView, which passes mFundList to the adapter.
        mFundList = new ArrayList<>();
        mFundAllList = new ArrayList<>();
        // Registered here and unregistered in onDestroy; while registered, any posted String event
        // is treated as a new search key.
        EventBus.getDefault().register(this);
        tvFundListAddressCheck.setOnClickListener(this);
        // The tag holds the drawable id of the current sort icon; onClick casts it to int, so it
        // must be set before the first tap.
        tvYearGetMoney.setTag(R.mipmap._fund_fliter_default);
        tvYearGetMoney.setOnClickListener(this);

        initSpinner();
        initRecycleView();
        initTitle();
        // Read before getData so the first request already uses a key passed in by the caller; it
        // defaults to "" when absent.
        searchKey = getIntent().getBundleExtra("data").getString("searchKey", "");
        getData();
    }

    private void initSpinner() {
        niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        getStrategyData();
    }

    private void LocationFund() {
        String fundName = String.valueOf(edtFundListAddress.getText());
        // An empty box restores every fetched row in the order mFundAllList holds it.
        if (fundName == null | "".equals(fundName)) {
            mFundList.clear();
            mFundList.addAll(mFundAllList);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (mFundList != null) {
            mFundList.clear();
            // Keeps rows whose fund name contains the typed text (case-sensitive). The matches
            // follow mFundAllList's order, not the current sort; for example, typing "成长" keeps
            // only names containing it.
            for (int i = 0; i < mFundAllList.size(); i++) {
                if (mFundAllList.get(i).getFundName().contains(fundName)) {
                    mFundList.add(mFundAllList.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private void getData() {
        // Runs on the IO scheduler and delivers on the main thread, so the callbacks can touch
        // views and the lists directly.
        RetrofitUtils.getInstance().getFundService()
                .getFundList(date, strategy, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<FundRank>>>() {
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
                    public void onNext(JsonBese<List<FundRank>> netWorthJsonBase) {
                        // Both lists are cleared even if the response reports failure, so a failed
                        // reply leaves an empty list.
                        mFundList.clear();
                        mFundAllList.clear();
                        if (netWorthJsonBase.isSuccess()) {
                            List<FundRank> data = netWorthJsonBase.getData();
                            if (data != null) {
                                mFundList.addAll(data);
                                mFundAllList.addAll(data);
                                // Fresh data always starts in descending order, and the icon is
                                // set to match: tag up goes with listSort(-1), the same pairing
                                // onClick uses.
                                tvYearGetMoney.setTag(R.mipmap._fund_fliter_up);
                                listSort(-1);
                                tvYearGetMoney.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable((Integer) tvYearGetMoney.getTag()), null);
                            }
                        }

                        // listSort has already notified when there was data; this also covers the
                        // cleared, empty case.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void getStrategyData() {
        RetrofitUtils.getInstance().getFundService()
                .getStrategy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<StrategyVo>>>() {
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
                    public void onNext(JsonBese<List<StrategyVo>> netWorthJsonBase) {
                        if (netWorthJsonBase.isSuccess()) {
                            List<StrategyVo> datas = netWorthJsonBase.getData();
                            if (datas != null) {
                                // A synthetic first entry with id "-1", so spinner position 0
                                // means all strategies.
                                StrategyVo strategyVo = new StrategyVo();
                                strategyVo.setId("-1");
                                strategyVo.setStrategy("全部策略");
                                datas.add(0, strategyVo);

                                // Labels are built in the same order as datas, so a spinner
                                // position is also an index into datas.
                                final List<String> dataset = new LinkedList<>();
                                for (StrategyVo strategy : datas) {
                                    dataset.add(strategy.getStrategy());
                                }
                                niceSpinner.attachDataSource(dataset);

                                niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Any new selection replaces the strategy id and reloads
                                        // the list with the current period and search key.
                                        strategy = datas.get(position).getId();
                                        getData();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            }
                        }

                    }
                });
    }

    private void initTitle() {
        TextView title = findViewById(R.id.tv_title);
        Bundle data = getIntent().getBundleExtra("data");
        title.setText(data.getString("title"));
        ImageView rightImg = findViewById(R.id.img_right);
        rightImg.setVisibility(View.VISIBLE);
        findViewById(R.id.img_left).setOnClickListener(view -> finish());
        rightImg.setImageResource(R.mipmap._fund_nav_icon_search);
        rightImg.setOnClickListener(view -> {
            //去搜索页面
            Intent toSearch = new Intent(FundListActivity.this, SearchActivity.class);
            // The search screen's reply comes back through onActivityResult under this request
            // code.
            startActivityForResult(toSearch, TO_SEARCH_ACTIVITY);
        });
    }

    /**
     * Wraps the extras under the "data" key, the key the screens in this package read with
     * getBundleExtra.
     */
    private void goToNextActivity(Class cls, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (data != null) {
            intent.putExtra("data", data);
        }
        startActivity(intent);
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row count changes never resize the RecyclerView itself, only its contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        mAdapter = new CommonAdapter<FundRank>(this, R.layout.item_fund_list, mFundList) {
            @SuppressLint("NewApi")
            @Override
            protected void convert(ViewHolder holder, FundRank dataBean, int position) {
                TextView tvItemFundListOrder = holder.getView(R.id.tv_item_fund_list_order);
                TextView tvItemFundListName = holder.getView(R.id.tv_item_fund_list_name);
                TextView tvItemFundListNetWorth = holder.getView(R.id.tv_item_fund_list_netWorth);
                TextView tvItemFundListAnnualIncome = holder.getView(R.id.tv_item_fund_list_annualIncome);
                holder.setText(R.id.tv_item_fund_list_xiapu, dataBean.getSharpeRatio());
                holder.setText(R.id.tv_item_fund_list_max_return, dataBean.getMaxWithdrawal());
                holder.setText(R.id.tv_item_fund_list_run_time, dataBean.getRunTime());
                // Positions 0 to 2 (ranks 1 to 3) get the red badge and the rest get gray, based
                // on display position after sorting or filtering.
                if (position < 3) {
                    tvItemFundListOrder.setBackground(getDrawable(R.drawable._fund_bg_red_rank));
                } else {
                    tvItemFundListOrder.setBackground(getDrawable(R.drawable._fund_bg_gray_rank));
                }
                tvItemFundListOrder.setText(String.valueOf(position + 1));
                tvItemFundListName.setText(dataBean.getFundName());
                /*净值*/
                String netWorth = dataBean.getNetWorth();
                // A net worth that Arith.compareTo finds equal to "0" is shown as "--" instead of
                // a number.
                tvItemFundListNetWorth.setText(Arith.compareTo(netWorth, "0") == 0 ? "--" : netWorth);
                /*年化*/
                String annualIncome = dataBean.getAnnualIncome();
                // The same zero check applies to annual income; other values get a "%" suffix, so
                // "12.5" shows as "12.5%".
                tvItemFundListAnnualIncome.setText(Arith.compareTo(annualIncome, "0") == 0 ? "--" : annualIncome + "%");
                tvItemFundListAnnualIncome.setTextColor(dataBean.getColor());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "基金详情");
                        // Only the fund id and a fixed title are passed on to the detail screen.
                        bundle.putString("fundId", dataBean.getFundId());
                        goToNextActivity(FundDetailActivity.class, bundle);
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);


    }

    @Subscribe
    public void onMessageEvent(String searchKey) {
        this.searchKey = searchKey;
        getData();
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_SEARCH_ACTIVITY) {
            //搜索页面回来的
            if (data != null) {
                // Only stores the returned key; the list is refetched by the next getData call,
                // for example after a strategy change.
                searchKey = data.getStringExtra("searchKey");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fund_list_address_check://查找基金
                LocationFund();
                break;
            case R.id.tv_year_get_money://年化按钮的点击事件

                // The tag holds the drawable id last set, and the icon shown is looked up from it
                // after the branch below.
                int anInt = (int) tvYearGetMoney.getTag();
                // From default or down, a tap sorts ascending and sets the tag to down; from up,
                // it sorts descending and sets up. The tag ids act as a two-state toggle after the
                // first tap.
                if (anInt == R.mipmap._fund_fliter_default) {//默认图标点击后是升序
                    tvYearGetMoney.setTag(R.mipmap._fund_fliter_down);
                    listSort(1);
                } else if (anInt == R.mipmap._fund_fliter_down) {//升序后点击是降序
                    tvYearGetMoney.setTag(R.mipmap._fund_fliter_up);
                    listSort(-1);
                } else if (anInt == R.mipmap._fund_fliter_up) {//降序后点击是升序
                    tvYearGetMoney.setTag(R.mipmap._fund_fliter_down);
                    listSort(1);
                }
                tvYearGetMoney.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable((Integer) tvYearGetMoney.getTag()), null);
                break;
        }
    }

    /**
     * 根据年化设置降序升序
     *
     * @param type 1 升序   -1 降序
     */
    private void listSort(int type) {

        // Only mFundList is reordered; mFundAllList keeps server order, so a later LocationFund
        // call drops this ordering.
        if (type == 1) {
            //按照年化收益率升序排列
            Collections.sort(mFundList, (fundRank1, fundRank2) -> {
                int compareTo = Arith.compareTo(fundRank1.getAnnualIncome(), fundRank2.getAnnualIncome());
                // Arith.compareTo's result is reduced to -1, 0 or 1. Equal incomes keep their
                // relative order because Collections.sort is stable.
                return compareTo > 0 ? 1 : compareTo < 0 ? -1 : 0;
            });

        } else if (type == -1) {
            Collections.sort(mFundList, (fundRank1, fundRank2) -> {
                int compareTo = Arith.compareTo(fundRank1.getAnnualIncome(), fundRank2.getAnnualIncome());
                // The signs are swapped for descending order, so the largest annual income moves
                // to position 0 and gets rank 1.
                return compareTo < 0 ? 1 : compareTo > 0 ? -1 : 0;
            });
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops String events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
