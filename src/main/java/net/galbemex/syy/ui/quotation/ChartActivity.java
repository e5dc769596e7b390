/*
 * Fetches 48-hour trade data for the coin passed in the launching intent and draws it as a
 * single-line chart. initView reads the coin, and loadDataChart requests the data on an IO thread
 * and handles the result on the main thread. When data comes back, initChart builds the data set
 * and then configures background, gestures, highlight, axes, legend and marker. The shared list
 * field is filled in place, so the axis formatter and marker view read the same records the chart
 * was built from.
 */
package net.galbemex.syy.ui.quotation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.ChartEntity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.test.ChartMarkerView;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen showing one coin's price history; the chart view is injected by ButterKnife through the
 * generated binding class.
 */
public class ChartActivity extends BaseActivity {
    /**
     * Set from the "CoinVO" intent extra before loadDataChart reads its market and key.
     */
    private CoinVO coinVO;
    /**
     * Holds the fetched records by index: entry x value i maps to list.get(i). It is refilled with
     * clear/addAll rather than replaced, so the formatter and marker that captured it stay
     * current.
     */
    private List<ChartEntity.DataBean> list = new ArrayList<>();
    @BindView(R.id.linechart)
    LineChart mLineChart;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("");
        // Must run before loadDataChart, which reads the market and key from this object.
        coinVO = (CoinVO) getIntent().getSerializableExtra("CoinVO");
        loadDataChart();
    }

    //加载图表
    private void initChart() {
        // The data step must come first: every later step that touches dataSet or lineData, such
        // as the highlight, axis and marker steps, needs the objects this call creates.
        initChartData();//数据
        initChartBg();
        initChartListener();
        initChartLight();
        initChartXY();
        initLegend();
        initMarker();//mark标示

    }

    private void initMarker() {
        // Receives the shared record list so the marker can show details for the touched point,
        // with "成交:" as its label text.
        ChartMarkerView mv = new ChartMarkerView(this, R.layout.item_chart_indicator, "成交:", "", list);
        mLineChart.setMarker(mv);
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(12f);
        lineData.setValueTypeface(null);
        // 自定义点展示的文字格式
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        lineData.setDrawValues(true);
    }

    private void initLegend() {
        Legend mLegend = mLineChart.getLegend();
        mLegend.setEnabled(false);
    }

    //设置X轴和Y轴
    private void initChartXY() {
        // Only the bottom X axis and the left Y axis are shown; the left labels are drawn inside
        // the plot area.
        XAxis xAxis = mLineChart.getXAxis();
        YAxis leftYAxis = mLineChart.getAxisLeft();
        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false);//隐藏右面的值
        xAxis.setEnabled(true);//是否启用 X 轴
        xAxis.setDrawLabels(true); // 设置 X 轴坐标的值
        xAxis.setDrawAxisLine(true);  //是否绘制轴线
        xAxis.setDrawGridLines(false);

        xAxis.resetAxisMaximum();
        xAxis.resetAxisMinimum();
        // Asks for up to 48 labels; with force set to false the library may place fewer.
        xAxis.setLabelCount(48, false);

        leftYAxis.setSpaceTop(10f);
        leftYAxis.setSpaceBottom(10f);
        leftYAxis.setLabelCount(4, false);
        //内部显示文字
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // A granularity of 1 keeps X labels on whole indices, so each label maps to a single
        // record through the formatter below.
        xAxis.setGranularity(1f);//间隔大小删除不必要的标签重复
        leftYAxis.setGranularity(1f);
        leftYAxis.setGranularityEnabled(false);//不启用粒度限制
        leftYAxis.setTextColor(Color.WHITE);//左侧数字显示颜色
        xAxis.setTextColor(Color.WHITE);//x轴数字颜色
        leftYAxis.setTextSize(10f);//左侧数字大小
        leftYAxis.setTypeface(null);//设置坐标轴上的文字的字体样式

        leftYAxis.setGridColor(Color.GRAY);
        leftYAxis.setGridLineWidth(1f);

        leftYAxis.setAxisLineColor(Color.WHITE);//左侧刻度栏颜色
        xAxis.setAxisLineColor(Color.WHITE);//底部刻度栏颜色
        leftYAxis.setAxisLineWidth(1f);//左侧刻度栏宽度

        //表格虚线
        leftYAxis.enableGridDashedLine(20f, 10f, 1f);
        //设置限制线
        LimitLine limitLine = new LimitLine(6.5f, "上限");
        leftYAxis.addLimitLine(limitLine);
        leftYAxis.removeLimitLine(limitLine);
        leftYAxis.setDrawLimitLinesBehindData(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Plots the line against the left axis, the only Y axis left enabled.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        leftYAxis.setDrawZeroLine(false);//零点线
        leftYAxis.setZeroLineWidth(10f);//零点线宽度
        leftYAxis.setZeroLineColor(Color.BLUE);//零点线，颜色

        xAxis.setValueFormatter(new IAxisValueFormatter() {//x轴自定义值
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "HH" gives only the hour of day, in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                // The value is truncated to an index; one outside 0..list.size()-1 gets an empty
                // label. Times are in seconds and become milliseconds here; 1000L keeps
                // the multiplication in long arithmetic.
                int index = (int) value;
                if (index < 0 || index >= list.size()) {
                    return "";
                }
                String str = sdf.format(list.get(index).getTime() * 1000L);
                LogUtils.error("chart", value + "日期" + str);
                return str;
            }
        });
    }

    //高亮设置
    private void initChartLight() {
        // Dragging or tapping selects the nearest point within 500 dp and shows crosshair lines in
        // the line colour.
        mLineChart.setHighlightPerDragEnabled(true);
        //点击时高亮显示
        mLineChart.setHighlightPerTapEnabled(true);
        //设置可高亮显示的最大距离(像素中的dp)——如果没有更近的，则不会选择高亮显示
        mLineChart.setMaxHighlightDistance(500f);

        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);
        //绘制水平高亮指示线
        dataSet.setDrawHorizontalHighlightIndicator(true);
        //绘制垂直高亮指示线
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setHighLightColor(Color.parseColor("#4681c5"));// 设置点击图中折线会显示的高亮线的颜色
        //高亮显示 x=1 的值
        mLineChart.highlightValue(1.0f, 0);

        // The selection and gesture callbacks are left empty, so touches only drive the library's
        // built-in highlighting and zooming.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    //设置折线图是否可以触摸、拖拽·双击变大·缩放
    private void initChartListener() {
        //启用或禁用图表上的所有手势交互
        mLineChart.setTouchEnabled(true);
        //启用或禁用拖拽手势
        mLineChart.setDragEnabled(true);
        //设置缩放是否可用
        mLineChart.setScaleEnabled(true);
        //启用或禁用沿x轴缩放
        mLineChart.setScaleXEnabled(true);
        //启用或禁用y轴上的缩放
        mLineChart.setScaleYEnabled(true);
        //启用或禁用两根手指捏缩放
        mLineChart.setPinchZoom(true);
        //该方法来设置启用/禁用的双击放大
        mLineChart.setDoubleTapToZoomEnabled(true);
        //启用或禁用拖动后的滚动减速
        //当用户释放手指之后，仍然可以移动
        mLineChart.setDragDecelerationEnabled(true);
        //减速摩擦系数，取值0到1，越小减速越快，为0时立即停止
        mLineChart.setDragDecelerationFrictionCoef(0.9f);
        //图表的手势监听器回调接口。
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
     * Sets a black background, a white description in the corner and the text shown when there is
     * no data. The grid background and border are turned off.
     */
    private void initChartBg() {
        //图表或轴的背景颜色
        mLineChart.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black_bg));
        Description des = new Description();
        des.setText("48h成交表");
        des.setTextColor(Color.WHITE);
        //图表的描述设置。这是图表右下角的小文本
        mLineChart.setDescription(des);
        //没有数据时显示的文字
        mLineChart.setNoDataText("暂无数据");
        //是否绘制图表区域背景矩形
        mLineChart.setDrawGridBackground(false);
        //设置图表区域背景颜色
        mLineChart.setGridBackgroundColor(Color.WHITE);
        //是否绘制图表边框
        mLineChart.setDrawBorders(false);
        //边框颜色
        mLineChart.setBorderColor(Color.WHITE);
        //绘制边框矩形的线宽
        mLineChart.setBorderWidth(2f);
        //设置要绘制的数据值的最大条目数。如果条目数超过此值，则不绘制数据值。
        mLineChart.setMaxVisibleValueCount(100);
    }

    /**
     * Created in initChartData and reused by the highlight, axis and marker setup that follow.
     */
    private LineData lineData;
    private LineDataSet dataSet;

    /**
     * Uses the record's position as X and its price as Y, so 48 records give x values 0 through
     * 47. A new data set replaces any earlier one each time the data loads.
     */
    private void initChartData() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, (float) list.get(i).getPrice()));
        }
        dataSet = new LineDataSet(entries, "48h成交");
        dataSet.setColors(Color.parseColor("#4681c5"));
        // Like the data-level formatter in initMarker, this suppresses point value text by
        // returning an empty string.
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        lineData = new LineData(dataSet);
        mLineChart.setData(lineData);
    }

    //加载数据
    private void loadDataChart() {
        Map<String, String> map = new HashMap<>();
        map.put("m", coinVO.getMarket());
        map.put("key", coinVO.getKey());
        ProgressUtils.showProgress(mActivity, "");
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
                    public void onNext(ChartEntity vo) {
                        // A code of 0 with non-null data counts as success; any other response
                        // shows the server's message as a toast.
                        if (vo.getCode() == 0 && vo.getData() != null) {
                            List<ChartEntity.DataBean> list_temp = vo.getData();
                            list.clear();
                            list.addAll(list_temp);
                            // An empty result leaves the chart unbuilt; only a non-empty list
                            // triggers the full setup.
                            if (list.size() > 0) {
                                LogUtils.error("chart", "图表绘制");
                                initChart();
                            }
                        } else {
                            ToastUtils.shortToast(mActivity, vo.getMessage());
                        }
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_chart_main;

    }
}
