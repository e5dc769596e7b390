/*
 * Shows one fund's values as a line chart over a period picked in a radio group: one, three, six
 * or twelve months, or "0" for the whole life of the fund. Each change of the checked button calls
 * getData, which fetches the points, finds the value range, orders the points by date and hands
 * them to LineChartManager, then fills the two labels from the last point. The period is kept in
 * step with another fragment over RxBus through ChooseDateEvent: a change made here posts flag 0,
 * a flag 1 event checks the matching button here, and isFromLeftFrag stops that mirrored change
 * from being posted back. instance() must create the fragment, because initView reads the fund id
 * from its arguments.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import net.galbemex.syy.ui.fund.bean.FundQupteChange;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.fundList.widght.lineChart.LineChartManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//右侧用户收益
public class FundUpAndDownFragRight extends BaseFragment {


    @BindView(R.id.str_fund_detail_netWorth)
    TextView strFundDetailNetWorth;
    @BindView(R.id.str_fund_detail_day_ups_downs)
    TextView strFundDetailDayUpsDowns;
    @BindView(R.id.str_fund_detail_date)
    TextView strFundDetailDate;
    @BindView(R.id.lineChart)
    LineChart mLineChart;
    @BindView(R.id.rg_choose_date)
    RadioGroup mRgChooseDate;
    private String mFundId;
    /**
     * Starts as "1" to match the first button, which initView checks.
     */
    private String mChooseDate = "1";// 筛选日期
    Unbinder unbinder;
    private Subscription mDataSubscription;
    /**
     * Set to true just before a button is checked on behalf of a flag 1 event, so the listener
     * skips the repost; the listener resets it after every change.
     */
    boolean isFromLeftFrag = false;

    /**
     * Puts the fund id into the arguments under "fundId", the key initView reads.
     */
    public static FundUpAndDownFragRight instance(String fundId) {
        FundUpAndDownFragRight fragment = new FundUpAndDownFragRight();
        Bundle args = new Bundle();
        args.putString("fundId", fundId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_fund_up_and_down_right;
    }

    @Override
    protected void initView() {
        mFundId = getArguments().getString("fundId");
        // The listener must be installed before the check below. Checking the first button then
        // fires it when that button was not already checked, and the first load and the first
        // ChooseDateEvent (index 0, "1") come from there.
        initEvent();
        mRgChooseDate.check(mRgChooseDate.getChildAt(0).getId());

        // Placeholder text that stays until a successful response fills it in.
        strFundDetailDayUpsDowns.setText("本基金：-");
        strFundDetailNetWorth.setText("估值：-");
        strFundDetailDate.setText("近一个月估值");
    }

    private void initEvent() {
        mRgChooseDate.setOnCheckedChangeListener((group, checkedId) -> {
            // The index is the button's position in the group and is sent in the event so the
            // other side can check the same position. If checkedId matches no child, the index
            // stays 0 and mChooseDate keeps its old value, but the data is still reloaded.
            int index = 0;
            if (checkedId == group.getChildAt(0).getId()) {
                index = 0;
                strFundDetailDate.setText("近一个月估值");
                mChooseDate = "1";
            } else if (checkedId == group.getChildAt(1).getId()) {
                index = 1;
                strFundDetailDate.setText("近三个月估值");
                mChooseDate = "3";
            } else if (checkedId == group.getChildAt(2).getId()) {
                index = 2;
                strFundDetailDate.setText("近六个月估值");
                mChooseDate = "6";

            } else if (checkedId == group.getChildAt(3).getId()) {
                index = 3;
                strFundDetailDate.setText("近一年估值");
                mChooseDate = "12";
            } else if (checkedId == group.getChildAt(4).getId()) {
                index = 4;
                strFundDetailDate.setText("成立以来估值");
                mChooseDate = "0";
            }
            getData(mChooseDate);

            // Only a change the user made here is broadcast. A change mirrored from a flag 1 event
            // is not sent back, so the two fragments do not bounce the same event between them.
            if (!isFromLeftFrag) {
                RxBus.getInstance().post(new ChooseDateEvent(0, index, mChooseDate));
            }
            isFromLeftFrag = false;
        });


        // Only flag 1 events act here; this fragment's own flag 0 posts are ignored. The
        // registration is released in onDestroy.
        RxBus.getInstance().register(this)
                .ofType(ChooseDateEvent.class)
                .subscribe(chooseDate -> {
                    if (chooseDate.getFlag() == 1) {//左侧用户
                        // An event for the period already shown is ignored, which avoids a second
                        // request. Otherwise the button at the event's index is checked, and that
                        // runs the listener above. The child at that index must be a RadioButton.
                        if (!TextUtils.equals(mChooseDate, chooseDate.getChooseDate())) {
                            isFromLeftFrag = true;
                            ((RadioButton) mRgChooseDate.getChildAt(chooseDate.getIndex())).setChecked(true);
                        }
                    }
                });
    }

    /**
     * Any earlier request is cancelled first, so a slow reply for an old period cannot overwrite
     * the chart for the new one. The reply is delivered on the main thread because it touches
     * views.
     */
    private void getData(String str) {
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mDataSubscription = RetrofitUtils.getInstance().getFundService().getFundDetailUpAndDown(mFundId, str)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<FundQupteChange>>>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the chart and labels keep whatever they showed before.
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese<List<FundQupteChange>> jsonBese) {
                        if (jsonBese.isSuccess()) {
                            List<FundQupteChange> result = jsonBese.getData();
                            if (result != null && result.size() > 0) {
                                // A copy is sorted by net worth only to find the range, so result
                                // keeps its own order for the next sort. Values 1.2, 0.9 and 1.5
                                // give min 0.9 and max 1.5.
                                List<FundQupteChange> yvalue = new ArrayList<>();
                                yvalue.addAll(result);
                                Collections.sort(yvalue, (o1, o2) -> {
                                    if (o1.getNetWorth() > o2.getNetWorth()) {
                                        return 1;
                                    } else {
                                        return o1.getNetWorth() < o2.getNetWorth() ? -1 : 0;
                                    }
                                });
                                float min = yvalue.get(0).getNetWorth();
                                float max = yvalue.get(yvalue.size() - 1).getNetWorth();
                                // Orders result by date2 using the span in whole days from
                                // TimeUtils. One day or more returns 1, a negative span returns
                                // -1, and anything else returns 0, so two points less than a day
                                // apart compare as equal.
                                Collections.sort(result, (o1, o2) -> {
                                    long dateDiff = TimeUtils.getTimeSpan(o1.getDate2(), o2.getDate2(), 1000 * 60 * 60 * 24);
                                    if (dateDiff >= 1) {
                                        return 1;
                                    } else {
                                        return dateDiff < 0 ? -1 : 0;
                                    }
                                });
                                LineChartManager lineChartManager = new LineChartManager(mLineChart);
                                lineChartManager.showLineChartRight(min, max, result, "我的收益", getResources().getColor(R.color.color_83), getResources().getColor(R.color.color_ee), getResources().getColor(R.color.color_5196dd));
                                lineChartManager.setMarkerView(getContext());

                                // Both labels come from the last point after the date sort.
                                strFundDetailDayUpsDowns.setText("本基金：" + result.get(result.size() - 1).getUpsAndDowns() + "%");
                                strFundDetailNetWorth.setText("估值：" + result.get(result.size() - 1).getNetWorth());
                            } else {
                                // A null or empty list still goes to the chart manager, with a
                                // range of 0 to 0, and the labels go back to placeholders.
                                LineChartManager lineChartManager = new LineChartManager(mLineChart);
                                lineChartManager.showLineChartRight(0, 0, result, "我的收益", getResources().getColor(R.color.color_83), getResources().getColor(R.color.color_ee), getResources().getColor(R.color.color_5196dd));
                                lineChartManager.setMarkerView(getContext());

                                strFundDetailDayUpsDowns.setText("本基金：-");
                                strFundDetailNetWorth.setText("估值：-");
                            }

                        } else {
                            // A reply that is not successful resets only the labels. The chart is
                            // left as it was.
                            strFundDetailDayUpsDowns.setText("本基金：-");
                            strFundDetailNetWorth.setText("估值：-");
                        }

                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout. The Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request before the views are unbound, so a late reply does not reach fields
        // that unbind sets to null.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus registration made in initEvent.
        RxBus.getInstance().unregister(this);
    }
}
