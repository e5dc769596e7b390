/*
 * Shows a fund's price change over a chosen period as a line chart, plus a label with the fund's
 * change for that period. Checking one of five radio buttons sets mChooseDate to "1", "3", "6",
 * "12" or "0", reloads the chart through getData, and posts a ChooseDateEvent with flag 1 on
 * RxBus. Flag 0 events from elsewhere check the matching button, and isFromRightFrag keeps that
 * change from being posted back. The label text comes from the list given to setChooseDate,
 * matched against mChooseDate by showChooseDate. onDestroy cancels the pending request and
 * unregisters from the bus.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.eventbus.ChooseDateEvent;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.rxbus.RxBus;
import net.galbemex.syy.ui.fund.bean.FundPerformanceRankVo;
import net.galbemex.syy.ui.fund.bean.FundQupteChange;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.fundList.widght.lineChart.LineChartManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundUpAndDownFrag extends BaseFragment {
    @BindView(R.id.rg_choose_date)
    RadioGroup rgChooseDate;
    @BindView(R.id.str_fund_detail_day_ups_downs)
    TextView strFundDetailDayUpsDowns;
    @BindView(R.id.tv_show_up_and_down_date)
    TextView tvShowUpAndDownDate;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.oval_1)
    TextView oval1;
    /**
     * Read from the arguments in initView and sent with every chart request.
     */
    private String mFundId;
    /**
     * Private copy of the list passed to setChooseDate. It stays null until the first call, so
     * showChooseDate does nothing before then.
     */
    private List<FundPerformanceRankVo> mData;
    /**
     * The chart request in flight, kept so a new selection or onDestroy can cancel it.
     */
    private Subscription mDataSubscription;

    /**
     * The id travels in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static FundUpAndDownFrag instance(String fundId) {
        FundUpAndDownFrag fragment = new FundUpAndDownFrag();
        Bundle args = new Bundle();
        args.putString("fundId", fundId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_fund_up_and_down;
    }

    /**
     * Period code sent with the request: months back, or "0" for since inception. It starts at "1"
     * to match the first button.
     */
    private String mChooseDate = "1";

    @Override
    protected void initView() {
        mFundId = getArguments().getString("fundId");

        // Maps the checked child to a label, period and index. For example, checking child 2 shows
        // the six-month label, sets mChooseDate to "6" and index to 2.
        rgChooseDate.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int index = 0;
            if (checkedId == radioGroup.getChildAt(index).getId()) {
                tvShowUpAndDownDate.setText("近一个月涨跌幅");
                mChooseDate = "1";
                index = 0;
            } else if (checkedId == radioGroup.getChildAt(index = 1).getId()) {
                tvShowUpAndDownDate.setText("近三个月涨跌幅");
                mChooseDate = "3";
                index = 1;
            } else if (checkedId == radioGroup.getChildAt(index = 2).getId()) {
                tvShowUpAndDownDate.setText("近六个月涨跌幅");
                mChooseDate = "6";
                index = 2;
            } else if (checkedId == radioGroup.getChildAt(index = 3).getId()) {
                tvShowUpAndDownDate.setText("近一年涨跌幅");
                mChooseDate = "12";
                index = 3;
            } else if (checkedId == radioGroup.getChildAt(index = 4).getId()) {
                tvShowUpAndDownDate.setText("成立以来涨跌幅");
                mChooseDate = "0";
            } else {
                index = 0;
            }

            // Reloads on every change, including changes caused by a bus event.
            getData(mChooseDate);

            if (!isFromRightFrag) {
                // flag 1: the event comes from this fragment
                RxBus.getInstance().post(new ChooseDateEvent(1, index, mChooseDate));
            }

            // Reset after each change, so only the one check triggered by a bus event is kept from
            // being echoed back.
            isFromRightFrag = false;
        });

        // Checking the first child fires the listener above, which does the first load and posts
        // index 0 with period "1".
        rgChooseDate.check(rgChooseDate.getChildAt(0).getId());

        RxBus.getInstance().register(this)
                .ofType(ChooseDateEvent.class)
                .subscribe(chooseDateEvent -> {
                    // Only flag 0 events from the other screen are handled; this fragment posts
                    // flag 1. An unchanged period is ignored: setChecked would not fire the listener,
                    // so isFromRightFrag would stay set and suppress the next post.
                    if (chooseDateEvent.getFlag() == 0) {
                        if (!TextUtils.equals(mChooseDate, chooseDateEvent.getChooseDate())) {
                            isFromRightFrag = true;
                            // The event's index must be a valid child position, 0 to 4. Unlike
                            // check(), setChecked reports only the new button, not the old one too.
                            ((RadioButton) rgChooseDate.getChildAt(chooseDateEvent.getIndex())).setChecked(true);
                        }
                    }
                });

    }

    /**
     * Set just before a bus-driven setChecked and cleared by the listener once that change has
     * been handled.
     */
    boolean isFromRightFrag = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from drawing into a destroyed fragment's views.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        RxBus.getInstance().unregister(this);
    }

    /**
     * Refreshes the label from the cached list first, then cancels any earlier request. Without
     * the cancel, a slower response for the old period could overwrite the chart for the new one.
     */
    private void getData(String date) {
        showChooseDate();
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mDataSubscription = RetrofitUtils
                .getInstance()
                .getFundService().getFundDetailUpAndDown(mFundId, date)
                .observeOn(AndroidSchedulers.mainThread())//指定Observer线程
                .subscribeOn(Schedulers.io())//指定被观察者的线程
                .subscribe(new Observer<JsonBese<List<FundQupteChange>>>() {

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
                    public void onNext(JsonBese<List<FundQupteChange>> listJsonBese) {
                        if (listJsonBese.isSuccess()) {
                            List<FundQupteChange> data = listJsonBese.getData();
                            // A null or empty list leaves the chart as it was.
                            if (data != null && data.size() > 0) {
                                // A sorted copy gives min and max without disturbing data's order.
                                // For example, values 2.5, -1.0 and 0.3 give min -1.0 and max 2.5.
                                List<FundQupteChange> copyData = new ArrayList<>();
                                copyData.addAll(data);
                                Collections.sort(copyData, (fundQupteChange, t1) -> {
                                    if (fundQupteChange.getUpsAndDowns() > t1.getUpsAndDowns()) {
                                        return 1;
                                    } else if (fundQupteChange.getUpsAndDowns() < t1.getUpsAndDowns()) {
                                        return -1;
                                    }
                                    return 0;
                                });
                                float min = copyData.get(0).getUpsAndDowns();
                                float max = copyData.get(copyData.size() - 1).getUpsAndDowns();
                                // Then data itself is ordered by date. The unit 1000*60*60*24 is
                                // one day in milliseconds (86,400,000), so the span is measured in
                                // days.
                                Collections.sort(data, (fundQupteChange, t1) -> {

                                    long s = TimeUtils.getTimeSpan(fundQupteChange.getDate2(), t1.getDate2(), 1000 * 60 * 60 * 24);

                                    if (s >= 1) {
                                        return 1;
                                    } else if (s < 0) {
                                        return -1;
                                    }
                                    return 0;
                                });
                                // 刷新线性图表
                                LineChartManager lineChartManager = new LineChartManager(lineChart);

                                lineChartManager
                                        .showLineChart(min,
                                                max,
                                                data,
                                                "我的收益",
                                                getResources().getColor(R.color.color_83),
                                                getResources().getColor(R.color.color_ee),
                                                getResources().getColor(R.color.color_5196dd)
                                        );
                                lineChartManager.setMarkerView(getContext());
                            }

                        } else {
                            // A failed response still redraws, with no points and a 0 to 0 range,
                            // so the chart from an earlier period is replaced.
                            LineChartManager lineChartManager = new LineChartManager(lineChart);
                            lineChartManager.showLineChart(0
                                    , 0
                                    , null,
                                    "我的收益",
                                    getResources().getColor(R.color.color_83),
                                    getResources().getColor(R.color.color_ee),
                                    getResources().getColor(R.color.color_5196dd)
                            );
                            lineChartManager.setMarkerView(getContext());
                            // Only the failure path writes the placeholder. On success the label
                            // is left to showChooseDate.
                            strFundDetailDayUpsDowns.setText("本基金：--");
                        }
                    }
                });

    }


    public String getmChooseDate() {
        return mChooseDate;
    }

    /**
     * Replaces the cached list with a copy of the argument, and a null argument simply empties it.
     * It then updates the label for the current period.
     */
    public void setChooseDate(List<FundPerformanceRankVo> mData) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        this.mData.clear();
        if (mData != null) {
            this.mData.addAll(mData);
        }
        showChooseDate();
    }

    /**
     * Compares each entry's date, turned into a string, with mChooseDate. For example, entries
     * dated 1, 3 and 6 with mChooseDate "3" show the date-3 entry's value. When mChooseDate is
     * "0", every entry writes the label, so the last one in the list wins.
     */
    private void showChooseDate() {
        if (this.mData != null) {
            for (FundPerformanceRankVo fundPerformanceRankVo : this.mData) {
                if (TextUtils.equals(fundPerformanceRankVo.getDate() + "", mChooseDate)) {
                    // setChooseDate can be called before the views are bound, hence the null
                    // checks.
                    if (strFundDetailDayUpsDowns != null) {
                        strFundDetailDayUpsDowns.setText("本基金：" + fundPerformanceRankVo.getUpsAndDowns());
                    }
                } else if (TextUtils.equals(mChooseDate, "0")) {
                    if (strFundDetailDayUpsDowns != null) {
                        strFundDetailDayUpsDowns.setText("本基金：" + fundPerformanceRankVo.getUpsAndDowns());
                    }
                }
            }
        }
    }
}
