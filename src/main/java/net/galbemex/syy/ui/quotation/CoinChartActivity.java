/*
 * Shows one coin's market page: a quote header, a line chart of prices, a collapsible text brief,
 * related articles, and a button that adds the coin to or removes it from a watchlist. The CoinVO
 * extra seeds coinVO, and initView starts four independent Retrofit requests (quote, chart points,
 * brief, articles); their results arrive on the main thread and each fills its own views. While
 * the activity is resumed, the quote refreshes every ten seconds: a Timer posts to handlerBanner,
 * which calls loadData, which replaces coinVO and redraws the header against the previous snapshot
 * kept in coinVO1. Watchlist state lives in isZX and in the comma-joined "zx_list" preference, and
 * both change only after the server reports status 0.
 */
package net.galbemex.syy.ui.quotation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.ChartEntity;
import net.galbemex.syy.bean.CoinArtEntity;
import net.galbemex.syy.bean.CoinBriefEntity;
import net.galbemex.syy.bean.CoinEntity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.test.ChartMarkerView;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.StringUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinChartActivity extends BaseActivity {


    /**
     * tv_jj1 and tv_jj2 receive the same brief text; initCoinBrief decides which one is visible
     * and whether the tv_show toggle appears.
     */
    @BindView(R.id.tv_jj1)
    TextView tv_jj1;
    @BindView(R.id.tv_jj2)
    TextView tv_jj2;
    @BindView(R.id.tv_show)
    TextView tv_show;
    private RecyclerView recyclerView;
    /**
     * Backing list of the article adapter. loadDataArt appends to it and then notifies the
     * adapter, so the adapter must already be attached.
     */
    private List<CoinArtEntity.DataBean> listArt = new ArrayList<>();

    /**
     * Current quote. It starts as the intent extra and is replaced by each loadData response that
     * carries a nonzero price.
     */
    private CoinVO coinVO;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // When the extra is absent, onBackPressed closes the screen and the return keeps every
        // later step from dereferencing a null coinVO.
        coinVO = (CoinVO) getIntent().getSerializableExtra("CoinVO");
        // coinVO1 starts as the same object, so the first initCoinVO finds equal prices and takes
        // the white, no-arrow branch.
        coinVO1 = coinVO;
        if (coinVO1 == null) {
            ToastUtils.shortToast(mActivity, "缺少必要参数");
            onBackPressed();
            return;
        } else {
            initTitle(coinVO1.getKey() + "行情");
        }
        LogUtils.error("CoinChartActivity", "getMarket=" + coinVO.getMarket() + "\n Key=" + coinVO.getKey() + "\n Key=" + getIntent().getStringExtra("key"));
        // An empty market falls back to the "key" extra, so later requests send that value as "m".
        if (TextUtils.isEmpty(coinVO.getMarket())) {
            coinVO.setMarket(getIntent().getStringExtra("key"));
        }
        String zx_list = SharePreferenceUtils.getStringValue("zx_list");
        LogUtils.error("CoinChartActivity", "zx_list=" + zx_list + "\n Key=" + coinVO.getKey());
        // Membership is tested as ",key,", so a key matches only when commas surround it. For
        // example, "BTC" does not match inside ",BTCA,".
        isZX = zx_list.contains("," + coinVO.getKey() + ",");
        // This label is provisional: initCoinVO, called below, recomputes isZX from
        // coinVO.getChecked() and rewrites the label.
        if (isZX) {
            textView(R.id.tv_right).setText("移除自选");
        } else {
            textView(R.id.tv_right).setText("加入自选");
        }

        // initRecyclerView must run before loadDataArt, because that request's callback reaches
        // the adapter through recyclerView.getAdapter().
        initRecyclerView();
        initCoinVO();
        // The four loads run concurrently and may finish in any order. Each writes only its own
        // views, except loadData, which also replaces coinVO.
        loadDataChart();
        loadData();
        loadDataBrief();
        loadDataArt();

        // Paints the four type toggles from their initial flags (on, on, on, off), and
        // doCheckSingle(0) marks the day range as selected.
        doCheckSelect(textView(R.id.tv_type1), b_type1);
        doCheckSelect(textView(R.id.tv_type2), b_type2);
        doCheckSelect(textView(R.id.tv_type3), b_type3);
        doCheckSelect(textView(R.id.tv_type4), b_type4);
        doCheckSingle(0);
        textView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isZX) {
                    delData();
                } else {
                    addData();
                }
            }
        });
        findViewById(R.id.iv_scale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coinVO, so after refreshes the full chart screen receives the
                // latest quote object.
                startActivity(new Intent(mActivity, ChartActivity.class).putExtra("CoinVO", coinVO));
            }
        });

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<CoinArtEntity.DataBean>(mActivity, R.layout.item_coin_art, listArt) {
            @Override
            protected void convert(ViewHolder holder, final CoinArtEntity.DataBean dataBean, int position) {
                holder.setText(R.id.tv_name, dataBean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The article id is sent as a string by concatenating it with "".
                        startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", "" + dataBean.getId()));
                    }
                });
            }
        });
    }

    /**
     * Whether the coin is on the watchlist; it drives the tv_right label and decides whether a
     * click sends delData or addData.
     */
    private boolean isZX;

    /**
     * Previous quote snapshot. initCoinVO compares coinVO against it to colour the price and
     * choose the arrow, then overwrites it.
     */
    private CoinVO coinVO1;

    /**
     * Renders every header field from coinVO. It runs once at start and again after each loadData
     * response with a nonzero price.
     */
    private void initCoinVO() {
        if (coinVO != null) {
            // Replaces the "<key>行情" title that initView set.
            initTitle("行情");
            isZX = coinVO.getChecked() == 1 ? true : false;
            if (isZX) {
                textView(R.id.tv_right).setText("移除自选");
            } else {
                textView(R.id.tv_right).setText("加入自选");
            }
            textView(R.id.tv_chart_name).setText(coinVO.getMarket() + " " + coinVO.getCnName());
            textView(R.id.tv_chart_enname).setText(coinVO.getShow() + "/" + coinVO.getCurrency().toUpperCase());
            textView(R.id.tv_chart_time).setText(StringUtils.getCurrentDate("HH:mm:ss"));
            textView(R.id.tv_cny_price).setText(coinVO.getCnyPrice() + "");
            textView(R.id.tv_usd_price).setText(coinVO.getUsdPrice() + "");
            // Derives the absolute 24-hour change from the current price and percentage: the old
            // price is price/(1+r), so change = price·r/(1+r) with r = rate/100. Example: price
            // 110 and rate 10 give r 0.1, and 110·0.1/1.1 = 10.
            double change = coinVO.getCnyPrice() * (coinVO.getChangeRate24H() / 100) / (coinVO.getChangeRate24H() / 100 + 1);
            // A positive change is drawn in #e96f58 with a "+" prefix; zero and negative values
            // share the #44c837 branch without a prefix. Magnitudes under 10 go through big3 with
            // 4 as the second argument and larger ones through big2, so the example value 10 takes
            // big2.
            if (change > 0) {
                textView(R.id.tv_changeRate24H_price).setTextColor(Color.parseColor("#e96f58"));
                if (change < 10) {
                    textView(R.id.tv_changeRate24H_price).setText("+" + StringUtils.big3(change, 4));
                } else {
                    textView(R.id.tv_changeRate24H_price).setText("+" + StringUtils.big2(change));
                }
            } else {
                textView(R.id.tv_changeRate24H_price).setTextColor(Color.parseColor("#44c837"));
                if (change > -10) {
                    textView(R.id.tv_changeRate24H_price).setText(StringUtils.big3(change, 4));
                } else {
                    textView(R.id.tv_changeRate24H_price).setText(StringUtils.big2(change));
                }
            }

            // Same sign rule for the percentage: only a value above 0 gets "+" and the #e96f58
            // colour.
            if (coinVO.getChangeRate24H() > 0) {
                textView(R.id.tv_changeRate24H).setText("+" + coinVO.getChangeRate24H() + "%");
                textView(R.id.tv_changeRate24H).setTextColor(Color.parseColor("#e96f58"));
            } else {
                textView(R.id.tv_changeRate24H).setText(coinVO.getChangeRate24H() + "%");
                textView(R.id.tv_changeRate24H).setTextColor(Color.parseColor("#44c837"));
            }

            // Values below 10 go to big3 with 4 and larger ones with 2; turnover of 10 or more
            // uses doubleToText instead.
            if (coinVO.getHighest24H() < 10) {
                textView(R.id.tv_hight).setText("¥" + StringUtils.big3(coinVO.getHighest24H(), 4));
            } else {
                textView(R.id.tv_hight).setText("¥" + StringUtils.big3(coinVO.getHighest24H(), 2));
            }
            if (coinVO.getLowest24H() < 10) {
                textView(R.id.tv_low).setText("¥" + StringUtils.big3(coinVO.getLowest24H(), 4));
            } else {
                textView(R.id.tv_low).setText("¥" + StringUtils.big3(coinVO.getLowest24H(), 2));
            }
            if (coinVO.getTurnover24H() < 10) {
                textView(R.id.tv_turnover24H).setText("¥" + StringUtils.big3(coinVO.getTurnover24H(), 4));
            } else {
                textView(R.id.tv_turnover24H).setText("¥" + StringUtils.doubleToText(coinVO.getTurnover24H()));
            }
            // Colours the price by its direction since the last render. Higher than coinVO1 gives
            // #e96f58 and bi_up, lower gives #44c837 and bi_down, and equal gives white with no
            // icon. On the first render coinVO1 is the same object, so the equal branch applies.
            if (coinVO.getCnyPrice() > coinVO1.getCnyPrice()) {
                textView(R.id.tv_cny_price).setTextColor(Color.parseColor("#e96f58"));
                textView(R.id.tv_usd_price).setTextColor(Color.parseColor("#e96f58"));
                imageView(R.id.iv_status).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.bi_up));
            } else if (coinVO.getCnyPrice() < coinVO1.getCnyPrice()) {
                textView(R.id.tv_cny_price).setTextColor(Color.parseColor("#44c837"));
                textView(R.id.tv_usd_price).setTextColor(Color.parseColor("#44c837"));
                imageView(R.id.iv_status).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.bi_down));
            } else {
                textView(R.id.tv_cny_price).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                textView(R.id.tv_usd_price).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                imageView(R.id.iv_status).setImageDrawable(null);
            }
            // Keeps this quote as the baseline for the next refresh's comparison.
            coinVO1 = coinVO;
        }

    }


    /**
     * Chart points from the last successful chart response. A point's position is its x value, and
     * the axis formatter reads times back out of this list by that index.
     */
    private List<ChartEntity.DataBean> list = new ArrayList<>();
    @BindView(R.id.linechart)
    LineChart mLineChart;
    private LineDataSet dataSet;
    private LineData lineData;


    /**
     * Order matters: doCheckSingle indexes this list 0 to 4 as day, week, month, year, all.
     */
    @BindViews({R.id.tv_select_day, R.id.tv_select_week, R.id.tv_select_month, R.id.tv_select_year, R.id.tv_select_all})
    List<TextView> list_select;
    /**
     * Expanded state of the brief; true shows tv_jj2 and the collapse label.
     */
    private boolean isShow = false;

    /**
     * Rebuilds the whole chart from list. initChartData must come first because it creates
     * lineData and calls setData; the other steps configure the chart that now holds it.
     */
    private void initChart() {
        initChartData();
        initChartBg();
        initChartListener();
        initChartXY();
        initLegend();
    }

    /**
     * Flags for the four type toggles. In this activity they only decide how doCheckSelect paints
     * each toggle.
     */
    private boolean b_type1 = true;
    private boolean b_type2 = true;
    private boolean b_type3 = true;
    private boolean b_type4 = false;


    @OnClick({R.id.tv_select_day, R.id.tv_select_week, R.id.tv_select_month, R.id.tv_select_year, R.id.tv_select_all, R.id.tv_type1, R.id.tv_type2, R.id.tv_type3, R.id.tv_type4})
    public void onClickCheck(View view) {
        // Range buttons only move the highlight. Type buttons flip their flag first and then
        // repaint with the new value.
        switch (view.getId()) {
            case R.id.tv_select_day:
                doCheckSingle(0);
                break;
            case R.id.tv_select_week:
                doCheckSingle(1);
                break;
            case R.id.tv_select_month:
                doCheckSingle(2);
                break;
            case R.id.tv_select_year:
                doCheckSingle(3);
                break;
            case R.id.tv_select_all:
                doCheckSingle(4);
                break;
            case R.id.tv_type1:
                b_type1 = !b_type1;
                doCheckSelect(view, b_type1);
                break;
            case R.id.tv_type2:
                b_type2 = !b_type2;
                doCheckSelect(view, b_type2);
                break;
            case R.id.tv_type3:
                b_type3 = !b_type3;
                doCheckSelect(view, b_type3);
                break;
            case R.id.tv_type4:
                b_type4 = !b_type4;
                doCheckSelect(view, b_type4);
                break;
        }
    }

    /**
     * Casts to TextView, so callers must pass one. On shows the cb_on drawable at the start with
     * white text; off shows cb_off with the text_white colour.
     */
    private void doCheckSelect(View v, boolean isCheck) {
        TextView tv = (TextView) v;
        if (isCheck) {
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.cb_on), null, null, null);
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.cb_off), null, null, null);
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.text_white));
        }
    }

    @SuppressLint("NewApi")
    private void doCheckSingle(int isPostion) {
        for (int i = 0; i < 5; i++) {
            if (isPostion == i) {
                list_select.get(i).setBackground(ContextCompat.getDrawable(mActivity, R.drawable.list_item_bg_y));
            } else {
                list_select.get(i).setBackground(ContextCompat.getDrawable(mActivity, R.drawable.list_item_bg_w));
            }
        }
    }

    /**
     * Needs lineData, so it can only run after initChartData. It attaches a ChartMarkerView and
     * formats each drawn value by appending "￥", so 12.5 becomes "12.5￥".
     */
    private void initMarker() {
        ChartMarkerView mv = new ChartMarkerView(this, R.layout.item_chart_indicator, "温度:", "℃", null);
        mLineChart.setMarker(mv); // 设置标记视图

        lineData.setValueTextColor(Color.RED);
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.BLACK);
        colors.add(Color.GRAY);
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        lineData.setValueTextColors(colors);
        lineData.setValueTextSize(12f);
        lineData.setValueTypeface(null);
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + "￥";
            }
        });
        lineData.setDrawValues(true);
    }

    private void initLegend() {
        //图例
        Legend legend = mLineChart.getLegend();// 设置比例图标示
        // Turns the legend off; the chart's only data set has an empty label.
        legend.setEnabled(false);// 是否绘制图例 样式
    }

    /**
     * 初始化坐标轴
     */
    private void initChartXY() {
        // Only the bottom x axis and the left y axis are shown; the right axis is switched off.
        XAxis xAxis = mLineChart.getXAxis();
        YAxis axisLeft = mLineChart.getAxisLeft();
        YAxis axisRight = mLineChart.getAxisRight();
        axisRight.setEnabled(false);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.resetAxisMaximum();
        xAxis.resetAxisMinimum();
        // Requests up to 17 x labels without forcing the count, so the axis may place fewer.
        xAxis.setLabelCount(17, false);
        xAxis.setTextColor(Color.WHITE);

        // Leaves 10 percent of the value range as space above the highest price and below the
        // lowest.
        axisLeft.setSpaceTop(10f);
        axisLeft.setSpaceBottom(10f);
        axisLeft.setLabelCount(4, false);
        // Draws the price labels inside the plotting area instead of beside it.
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //设置间距
        xAxis.setGranularity(1);
        // Granularity 1 on the x axis, set just above, keeps its labels on whole numbers, which
        // the formatter maps to entries. The left axis is given the same value, but granularity is
        // then disabled there, so price labels may fall between integers.
        axisLeft.setGranularity(1);
        axisLeft.setGranularityEnabled(false);

        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setTextSize(10f);
        axisLeft.setTypeface(null);

        axisLeft.setGridColor(Color.GRAY);
        axisLeft.setGridLineWidth(1f);
        axisLeft.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        axisLeft.setAxisLineWidth(1f);
        // Draws the horizontal grid as dashes of length 20 separated by gaps of 10.
        axisLeft.enableGridDashedLine(20f, 10f, 1f);// 网格虚线
        axisLeft.setDrawLimitLinesBehindData(false);

        //X轴显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeft.setDrawZeroLine(false);
        axisLeft.setZeroLineWidth(10f);
        axisLeft.setZeroLineColor(Color.WHITE);

        // X轴按数据点的时间戳（秒）显示小时
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Formats a point's time, stored in seconds, as a two-digit hour in the device
                // time zone; ×1000 converts it to milliseconds. Example: value 3.0 reads
                // list.get(3), and a time of 3600 becomes 3,600,000 ms before formatting.
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                // The cast truncates the axis value to an entry index. A value outside 0 to size-1
                // gets an empty label.
                int index = (int) value;
                if (index < 0 || index >= list.size()) {
                    return "";
                }
                return sdf.format(Long.valueOf(list.get(index).getTime() * 1000L));
            }
        });
    }

    /**
     * 设置高亮度
     */
    private void initChartLight() {
        // if highlighting is enabled (drag-highlighting)
        mLineChart.setHighlightPerDragEnabled(true);

        // highlightValue(1, 0) below marks x = 1 in data set 0, so it needs chart data that has
        // that entry. The selection callbacks have empty bodies.
        mLineChart.setHighlightPerTapEnabled(true);// 设置是否可以触摸高亮
        // 设置高亮的最大距离
        mLineChart.setMaxHighlightDistance(500);
        //设置突出那个点的对象
        mLineChart.highlightValue(1,0);
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 初始化图表响应
     */
    private void initChartListener() {

        //触碰控制
        mLineChart.setTouchEnabled(true);

        //设置拖动或者缩放
        mLineChart.setDragEnabled(false);//设置xy轴都不可以拖动
        // Every drag and zoom gesture is off. Touch stays enabled so the gesture listener below
        // still receives taps.
        mLineChart.setScaleEnabled(false);
        mLineChart.setScaleXEnabled(false);// 方向分别设置
        mLineChart.setScaleYEnabled(false);
        // 如果禁用,扩展可以在x轴和y轴分别完成
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);//双击放大缩小功能
        // 拖拽后是否有惯性效果
        mLineChart.setDragDecelerationEnabled(false);
        // 拖拽后惯性效果的摩擦系数(0~1)，数值越小，惯性越不明显
        mLineChart.setDragDecelerationFrictionCoef(0.9f);

        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                // A double tap opens the full chart screen with the current coinVO, the same
                // action as iv_scale; the other gesture callbacks do nothing.
                startActivity(new Intent(mActivity, ChartActivity.class).putExtra("CoinVO", coinVO));
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

        });
    }

    /**
     * 设置背景
     */
    private void initChartBg() {
        //设置背景色
        int bg_color = ContextCompat.getColor(mActivity, R.color.black_bg);
        // Background comes from black_bg, and the description text is emptied so no caption is
        // drawn on the chart.
        mLineChart.setBackgroundColor(bg_color);//设置背景
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        mLineChart.setDescription(description);
        // Shown while the chart has no data, for example before the first chart response arrives.
        mLineChart.setNoDataText("暂无数据");// 没有数据时显示的文字
        // 设置是否显示图像绘图区域边界，（图表重心部分） 背景色
        mLineChart.setDrawGridBackground(false);
        // 设置绘图区域背景颜色
        mLineChart.setGridBackgroundColor(Color.WHITE);
        //设置绘图区域是否有边框
        mLineChart.setDrawBorders(false);
        // 设置绘图区域边界框的颜色
        mLineChart.setBorderColor(Color.GREEN);
        mLineChart.setBorderWidth(2);// 设置边界宽度
        // 设置最多显示值的数量
        mLineChart.setMaxVisibleValueCount(4);
        // 添加动画(x轴  毫秒)
        mLineChart.animateX(1000);
    }

    /**
     * 初始化数据
     */
    private void initChartData() {
        // One colour for the single price line.
        int[] color = new int[]{
                Color.parseColor("#4681c5"),
        };

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        LogUtils.error("chart", "数据整理");
        // setLineDataSet builds its points from the shared list, so list must be filled before
        // this runs.
        dataSet = setLineDataSet(null, color[0]);
        dataSets.add(dataSet);
        lineData = new LineData(dataSets);
        mLineChart.setData(lineData);
    }

    /**
     * 初始化线条
     */
    private LineDataSet setLineDataSet(float[] lists, int color) {
        // Each point's x is its index in list and its y is the price cast to float, which lets the
        // x axis formatter map an x value back to list.get(x).
        List<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < list.size(); i++) {
            Entry entry = new Entry(i, (float) list.get(i).getPrice());
            entries.add(entry);
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawCircles(false);
        dataSet.setColors(new int[]{color});
        // Returns an empty string so no value text is drawn beside points. Highlighting is also
        // turned off for this set.
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawHighlightIndicators(false);//数据点是否显示十字
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setHighLightColor(Color.WHITE);
        return dataSet;
    }


    /**
     * 加载行情详情
     */
    private void loadData() {
        // Sends the market as "m" together with the key. The result replaces coinVO only when its
        // CNY price is not zero.
        Map<String, String> map = new HashMap<>();
        map.put("m", coinVO.getMarket());
        map.put("key", coinVO.getKey());
        RetrofitUtils.getInstance().getCoinService()
                .getCoinDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinEntity>() {

                    @Override
                    public void onCompleted() {
                        // Every subscriber here clears the progress dialog on completion and on
                        // error; only addData and delData show one.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getCoinDetail信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(CoinEntity bean) {
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            // Compares the price's string form with "0.0", so a response with a
                            // zero CNY price is dropped and the header keeps the last quote.
                            // Example: a price of 0 renders as "0.0" and is skipped.
                            if (!"0.0".equals(bean.getData().getCnyPrice() + "")) {
                                coinVO = bean.getData();
                                initCoinVO();
                            }
                        } else {
                            // A nonzero code or missing data shows the server message as a toast.
                            // loadData repeats every ten seconds, so the toast can repeat as well.
                            ToastUtils.shortToast(mActivity, bean.getMessage());
                        }
                    }
                });
    }

    private void loadDataBrief() {
        // The brief is requested by coinVO.getShow(), not by market and key.
        RetrofitUtils.getInstance().getCoinService()
                .getCoinBrief(coinVO.getShow())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinBriefEntity>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(CoinBriefEntity bean) {
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            initCoinBrief(bean.getData());
                        } else {
                            ToastUtils.shortToast(mActivity, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills both brief views with the same HTML-rendered text, then fills the static detail rows.
     */
    private void initCoinBrief(CoinBriefEntity.DataBean bean) {
        tv_jj1.setText(Html.fromHtml(bean.getBrief()));
        tv_jj2.setText(Html.fromHtml(bean.getBrief()));

        // Line counts are known only after layout, so the decision waits for the first pre-draw.
        // With more than 3 lines, tv_jj1 and the tv_show toggle stay visible and tv_jj2 hides;
        // with 3 or fewer, only tv_jj2 shows. The listener removes itself so it runs once, and
        // returning false cancels that frame so the next one draws with the new visibility.
        tv_jj1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = tv_jj1.getLineCount();
                tv_jj1.setVisibility(lineCount > 3 ? View.VISIBLE : View.GONE);
                tv_show.setVisibility(lineCount > 3 ? View.VISIBLE : View.GONE);
                tv_jj2.setVisibility(lineCount <= 3 ? View.VISIBLE : View.GONE);
                tv_jj1.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        tv_show.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Expanding shows tv_jj2 with the collapse label and the item_up icon; collapsing
                // returns to tv_jj1 with item_down.
                // setCompoundDrawablesRelativeWithIntrinsicBounds needs API level 17, which the
                // NewApi suppression covers.
                isShow = !isShow;
                tv_jj1.setVisibility(isShow ? View.GONE : View.VISIBLE);
                tv_jj2.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    tv_show.setText("收起");
                    tv_show.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.mipmap.item_up), null);
                } else {
                    tv_show.setText("展开");
                    tv_show.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.mipmap.item_down), null);
                }
            }
        });
        textView(R.id.tv_detail_ens).setText(bean.getEn_name());
        textView(R.id.tv_detail_chinnse).setText(bean.getCn_name());
        textView(R.id.tv_detail_market).setText(bean.getExchange() + "");
        textView(R.id.tv_detail_rank).setText(bean.getMon_rankings() + "");
        textView(R.id.tv_detail_time).setText(bean.getRelease_time());
    }

    private void loadDataArt() {
        Map<String, String> map = new HashMap<>();
        // Articles are requested by coinVO.getShow() sent as "tag".
        map.put("tag", coinVO.getShow());
        RetrofitUtils.getInstance().getCoinService()
                .getCoinArt(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinArtEntity>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(CoinArtEntity bean) {
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            List<CoinArtEntity.DataBean> data = bean.getData();
                            // Appends without clearing; this load runs once, from initView.
                            listArt.addAll(data);
                            recyclerView.getAdapter().notifyDataSetChanged();

                        } else {
                            ToastUtils.shortToast(mActivity, bean.getMessage());
                        }
                        // Hides the ll_xinwen block when the list is still empty after a response,
                        // whether the code was an error or the data was empty. A network error
                        // goes to onError and leaves the block visible.
                        if (listArt.size() == 0) {
                            findViewById(R.id.ll_xinwen).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 初始化图表数据
     */
    private void loadDataChart() {
        Map<String, String> map = new HashMap<>();
        // Repeats initView's fallback: an empty market is replaced by the "key" extra.
        if (!TextUtils.isEmpty(coinVO.getMarket())) {
            map.put("m", coinVO.getMarket());
        } else {
            map.put("m", getIntent().getStringExtra("key"));
        }
        map.put("key", coinVO.getKey());
        RetrofitUtils.getInstance().getCoinService()
                .getCoinChartDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChartEntity>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("chart", "loadDataChart信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(ChartEntity bean) {
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            List<ChartEntity.DataBean> data = bean.getData();
                            // Clears before adding so the x indexes always match the latest
                            // response. An empty response clears list but skips initChart, so the
                            // chart keeps its previous data set while the axis labels read from
                            // list become empty.
                            list.clear();
                            list.addAll(data);
                            if (list.size() > 0) {
                                LogUtils.error("chart", "图表绘制");
                                initChart();
                            }
                        } else {
                            ToastUtils.shortToast(mActivity, bean.getMessage());
                        }
                    }
                });
    }


    /**
     * 刷新数据
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the no-argument constructor during field initialisation,
            // so messages are handled on the thread that builds the activity, its main thread. The
            // Timer thread therefore never calls loadData directly. A finishing activity skips the
            // request.
            try {
                if (!mActivity.isFinishing()) {
                    loadData();
                }
            } catch (Exception e) {
                Log.e("timer", String.valueOf(e.getMessage()));
            }
        }
    };

    /**
     * Both are null while paused; startRealTimeLocation creates them and stopRealTimeLocation
     * cancels and clears them.
     */
    private Timer timer;
    private TimerTask timertask;

    /**
     * 添加自选
     */
    private void addData() {
        // Adds the coin using its market and key. On status 0 it appends the key to zx_list and
        // flips isZX.
        Map<String, String> map = new HashMap<>();
        map.put("m", coinVO.getMarket());
        map.put("key", coinVO.getKey());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCoinService()
                .addChannel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                               @Override
                               public void onCompleted() {
                                   ProgressUtils.disShowProgress();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   ProgressUtils.disShowProgress();
                                   LogUtils.error("aaa", "addData错误" + e.getMessage());
                               }

                               @Override
                               public void onNext(BaseEntity bean) {
                                   // The toast shows the detail message on success and failure
                                   // alike; only status 0 changes any state.
                                   ToastUtils.shortToast(mActivity, bean.getDetail());
                                   if (bean.getStatus() == 0) {
                                       // Appends "key," to the stored string, so ",ETH," becomes
                                       // ",ETH,BTC," and later matches the ",BTC," test in
                                       // initView.
                                       SharePreferenceUtils.saveString("zx_list", SharePreferenceUtils.getStringValue("zx_list") + coinVO.getKey() + ",");
                                       // Flips instead of setting true, which relies on isZX being
                                       // false when the click chose addData.
                                       isZX = !isZX;
                                       if (isZX) {
                                           textView(R.id.tv_right).setText("移除自选");
                                       } else {
                                           textView(R.id.tv_right).setText("加入自选");
                                       }
                                   }
                               }
                           }

                );
    }

    /**
     * 删除自选
     */
    private void delData() {
        Map<String, String> map = new HashMap<>();
        // Removal sends the coin's show value as "cid" together with the key.
        map.put("cid", coinVO.getShow());
        map.put("key", coinVO.getKey());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCoinService()
                .delChannel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                               @Override
                               public void onCompleted() {
                                   ProgressUtils.disShowProgress();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   ProgressUtils.disShowProgress();
                                   LogUtils.error("aaa", "addData错误" + e.getMessage());
                               }

                               @Override
                               public void onNext(BaseEntity bean) {
                                   ToastUtils.shortToast(mActivity, bean.getDetail());
                                   if (bean.getStatus() == 0) {
                                       // Replacing ",key," with "," keeps the neighbouring commas,
                                       // so ",ETH,BTC," becomes ",ETH,".
                                       SharePreferenceUtils.saveString("zx_list", SharePreferenceUtils.getStringValue("zx_list").replace("," + coinVO.getKey() + ",", ","));
                                       isZX = !isZX;
                                       if (isZX) {
                                           textView(R.id.tv_right).setText("移除自选");
                                       } else {
                                           textView(R.id.tv_right).setText("加入自选");
                                       }
                                   }

                               }
                           }

                );
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("myactivity", "onResume-----");
        // Restores the no-data text and redraws the chart before the refresh timer starts.
        mLineChart.setNoDataText("暂无数据");
        mLineChart.invalidate();
        startRealTimeLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.error("myactivity", "onPause----");
        stopRealTimeLocation();
    }

    /**
     * 销毁定时器，销毁定时器缓存
     */
    private void stopRealTimeLocation() {
        // Cancels the task and the timer and nulls both, so a second call, or a call before any
        // start, finds nulls and does nothing.
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始定时刷新
     */
    private void startRealTimeLocation() {
        // Stops any earlier timer first, so a repeated onResume never leaves two timers running.
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so it only posts an
                // empty message to handlerBanner.
                Message msg = new Message();
                handlerBanner.sendMessage(msg);
            }
        };
        // The first refresh comes after 1000 ms, then one every 10 × 1000 = 10,000 ms until
        // onPause stops the timer.
        timer.schedule(timertask, 1000, 10 * 1000);
    }

    @Override
    protected int getLayout() {
        // Layout that holds every view bound or looked up by id in this activity.
        return R.layout.activity_coin_chart;
    }
}
