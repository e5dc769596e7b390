/*
 * Shows a ranked list of funds fetched from the fund service and lets the user open one fund's
 * detail. initView wires the pull-to-refresh layout and the title. onResume and every
 * pull-to-refresh both call getData, which runs the request on an IO thread and handles the result
 * on the main thread. onNext rebuilds lyHotFund with one row per ranking entry through
 * returnHotFundView, whose layout depends on the row's position. Tapping a row goes through
 * goToNextActivity, which wraps the bundle under the same "data" extra that initTitle reads.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.bean.FundRanking;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundRankingActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Container that getData empties and refills with one inflated row per ranking entry.
     */
    private LinearLayout lyHotFund;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Shows the server's last-update date; it changes only when a successful response carries
     * ranking data.
     */
    private TextView mTextDate;

    @Override
    protected int getLayout() {
        return R.layout.activity_fund_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.SmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);//关闭加载更多
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));


        lyHotFund = findViewById(R.id.ly_hot_fund);
        mTextDate = findViewById(R.id.tv_fresh_date);
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than only in initView refetches the ranking each time the screen
        // returns to the front, for example after coming back from the detail screen.
        getData();
    }

    /**
     * Runs the ranking request on an IO thread and delivers the result on the main thread, because
     * the observer touches views.
     */
    private void getData() {


        RetrofitUtils
                .getInstance()
                .getFundService().getFundRankingList()
                .observeOn(AndroidSchedulers.mainThread())//指定Observer线程
                .subscribeOn(Schedulers.io())//指定被观察者的线程
                .subscribe(new Observer<JsonBese<FundRanking>>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                        // Without this the refresh header would keep spinning after a failed
                        // request, since onNext never runs.
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonBese<FundRanking> mFundBeseJson) {

                        // Rows are removed before the success check, so a response with isSuccess
                        // false leaves an empty list rather than stale rows.
                        lyHotFund.removeAllViews();

                        if (mFundBeseJson.isSuccess()) {
                            FundRanking fundRankings = mFundBeseJson.getData();

                            if (fundRankings != null && fundRankings.getProductRanking() != null) {
                                //遍历创建视图
                                for (int i = 0; i < fundRankings.getProductRanking().size(); i++) {
                                    FundRanking.ProductRankingBean t = fundRankings.getProductRanking().get(i);
                                    // The loop index is the rank position, so entry 0 gets the
                                    // first-place layout.
                                    View view = returnHotFundView(t, i);
                                    lyHotFund.addView(view);
                                }

                                mTextDate.setText("最后更新时间    "+fundRankings.getDate());
                            }
                        }

                        // Runs on every response, successful or not, to end the pull-to-refresh
                        // animation.
                        mSmartRefreshLayout.finishRefresh();
                    }
                });
    }


    private void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // The title comes from the bundle stored under the "data" extra, the same wrapping
        // goToNextActivity uses when it starts screens.
        String title = bundle.getString("title");
        tvTitle.setText(title);
        findViewById(R.id.img_left).setOnClickListener(view -> {
            onBackPressed();
        });
    }


    /**
     * Builds one ranking row, picking the layout by position: 0 uses the first-place layout, 1 and
     * 2 share the second-and-third layout, and 3 or higher use the generic one. For example,
     * position 2 (third place) uses item_fund_rank_no3. Inflating against lyHotFund with attach
     * false gives the row the container's layout params but leaves adding it to the caller.
     */
    private View returnHotFundView(FundRanking.ProductRankingBean data, int position) {
        if (data == null) {
            return null;
        }

        View view = null;

        if (position == 0) {
            //第一名
            view = getLayoutInflater().inflate(R.layout.item_fund_rank_no1, lyHotFund, false);
        } else if (position > 0 && position <= 2) {
            //第二名和第三名
            view = getLayoutInflater().inflate(R.layout.item_fund_rank_no3, lyHotFund, false);
        } else {
            //其余
            view = getLayoutInflater().inflate(R.layout.item_fund_rank_other, lyHotFund, false);
        }

        // All three row layouts must contain these ids, because the results are used without null
        // checks.
        TextView tvItemFundRankUp =  view.findViewById(R.id.tv_item_fund_rank_up);
        TextView tvItemFundRankName =  view.findViewById(R.id.tv_item_fund_rank_name);
        TextView tvItemFundType =  view.findViewById(R.id.tv_item_fund_type);
        TextView tvItemFundCompany =  view.findViewById(R.id.tv_item_fund_company);
        ImageView ivItemFundRank =  view.findViewById(R.id.iv_item_fund_rank);


        ivItemFundRank.setImageResource(data.getRankImage(position));  //处理条目展示


        tvItemFundRankUp.setText(data.getAnnualGrowth());
        tvItemFundType.setText(data.getFundCurrency());
        tvItemFundRankName.setText(data.getFundName());
        // The fund_ploy value goes into the view with the company id.
        tvItemFundCompany.setText(data.getFund_ploy());


        // Opens the detail screen with the fund id, wrapped under the same "data" extra key that
        // initTitle reads.
        view.setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "基金详情");
            bundle.putString("fundId", data.getFundId());
            goToNextActivity(FundDetailActivity.class, bundle);
        });

        return view;
    }

    /**
     * A null bundle starts the activity without any "data" extra.
     */
    private void goToNextActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh runs the same load as onResume; the observer's finishRefresh then stops
        // the header.
        getData();
    }
}
