/*
 * Holds the chart plus the last plotted list and mode in fields; every show call rewrites those
 * fields, reapplies the chart setup and rebuilds the data set. The x-axis labels, y-axis labels
 * and marker read the fields when they draw, so they follow the latest show call. Axis bounds come
 * from the caller's min and max, not from the data.
 */
package net.galbemex.syy.ui.fund.fundList.widght.lineChart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.galbemex.syy.R;
import net.galbemex.syy.ui.fund.bean.FundQupteChange;

/**
 * Draws a fund's history on a LineChart: one point per day in list order, dates on the x axis.
 * showLineChart plots the daily ups and downs (%), showLineChartRight the net worth; min and
 * max are the extremes of the plotted values. Null or empty data leaves an empty chart.
 */
public class LineChartManager {

    private LineChart lineChart;
    /**
     * Kept by reference; entry x values are indices into it, which the x labels and the marker use
     * to find the day.
     */
    private List<FundQupteChange> mData;
    /**
     * true selects net worth for the points, the y labels and the marker text; false selects ups
     * and downs.
     */
    private boolean mNetWorth;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * min and max are not checked against the data; a point outside them falls beyond the fixed
     * axis range.
     */
    public void showLineChart(float min, float max, List<FundQupteChange> data, String name,
                              int textColor, int gridColor, int lineColor) {
        show(min, max, data, name, textColor, gridColor, lineColor, false);
    }

    public void showLineChartRight(float min, float max, List<FundQupteChange> data, String name,
                                   int textColor, int gridColor, int lineColor) {
        show(min, max, data, name, textColor, gridColor, lineColor, true);
    }

    /**
     * A tap on the line shows the date and value of that day above it.
     */
    public void setMarkerView(Context context) {
        FundMarkerView markerView = new FundMarkerView(context);
        // Keeps the marker inside the chart near its edges.
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
    }

    private void show(float min, float max, List<FundQupteChange> data, String name,
                      int textColor, int gridColor, int lineColor, boolean netWorth) {
        // Set before the empty check, so the formatters see the current list and mode even when
        // the chart is empty.
        mData = data;
        mNetWorth = netWorth;
        initChart(textColor, gridColor);
        if (data == null || data.isEmpty()) {
            // No data: the chart shows its no-data text.
            lineChart.setData(null);
            lineChart.invalidate();
            return;
        }

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // x is the list index, not a date, so points sit evenly one unit apart whatever the
            // gaps between days.
            entries.add(new Entry(i, valueOf(data.get(i))));
        }
        LineDataSet dataSet = new LineDataSet(entries, name);
        dataSet.setColors(lineColor);
        dataSet.setDrawCircles(false);
        dataSet.setHighLightColor(lineColor);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);

        // A tenth of the range is left free above and below the line (1 for a flat line).
        float space = max > min ? (max - min) / 10f : 1f;
        // Example: min 1.20 and max 1.50 give space 0.03 and an axis from 1.17 to 1.53; min and
        // max both 2 give 1 to 3.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(min - space);
        leftAxis.setAxisMaximum(max + space);

        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private float valueOf(FundQupteChange item) {
        return mNetWorth ? item.getNetWorth() : item.getUpsAndDowns();
    }

    private void initChart(int textColor, int gridColor) {
        lineChart.setNoDataText("暂无数据");
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Zoom is off while drag stays on, so dragging moves the highlight along the line.
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(gridColor);
        xAxis.setTextColor(textColor);
        // Granularity 1 keeps labels on whole indices, so each maps to one day; four labels are a
        // target, not forced.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(4, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x is the index of the day in the data.
                int index = (int) value;
                // Indices outside the list, which the axis may ask for near its ends, get an empty
                // label.
                return mData != null && index >= 0 && index < mData.size() ? mData.get(index).getDate() : "";
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(gridColor);
        leftAxis.setTextColor(textColor);
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Locale.US keeps the dot as decimal sign: 1.23456 shows as 1.2346 in net-worth
                // mode and 0.5 as 0.50% otherwise.
                return mNetWorth ? String.format(Locale.US, "%.4f", value) : String.format(Locale.US, "%.2f%%", value);
            }
        });
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Inner, not static, so it reads the outer mData and mNetWorth at each refresh.
     */
    class FundMarkerView extends MarkerView {
        private TextView tvDate;
        private TextView tvValue;

        FundMarkerView(Context context) {
            super(context, R.layout.view_fund_chart_marker);
            tvDate = (TextView) findViewById(R.id.tv_marker_date);
            tvValue = (TextView) findViewById(R.id.tv_marker_value);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // No range check: the entry comes from the plotted set, whose x values are indices
            // into the current mData.
            FundQupteChange item = mData.get((int) e.getX());
            tvDate.setText(item.getDate());
            tvValue.setText(mNetWorth ? "净值：" + item.getNetWorth() : "涨跌幅：" + item.getUpsAndDowns() + "%");
            // Runs after the texts are set, since the library's refreshContent measures and lays
            // out the marker for its new content.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centred above the point.
            return new MPPointF(-(getWidth() / 2f), -getHeight());
        }
    }
}
