// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): the settings shared by the x and y axes. The
// chart fills mAxisMinimum/mAxisMaximum/mAxisRange through calculate and mEntries/mEntryCount/mDecimals
// (the label values) before it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = Utils.convertDpToPixel(1f);
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = Utils.convertDpToPixel(1f);
    private DashPathEffect mGridDashPathEffect;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mDrawLimitLineBehindData;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected float mCustomMinValue;
    protected float mCustomMaxValue;

    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public int mDecimals;
    public float mAxisMaximum;
    public float mAxisMinimum;
    public float mAxisRange;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /**
     * Width in dp.
     */
    public void setGridLineWidth(float width) {
        mGridLineWidth = Utils.convertDpToPixel(width);
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /**
     * Width in dp.
     */
    public void setAxisLineWidth(float width) {
        mAxisLineWidth = Utils.convertDpToPixel(width);
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /**
     * Between 2 and 25 labels; with force false it is an upper bound and the labels fall on round values.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /**
     * The smallest step between two labels; also switches granularity on.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /**
     * This stub only appends the line; MPAndroidChart also logs an error once an axis holds more
     * than six limit lines, though it still adds the line.
     */
    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeLimitLine(LimitLine l) {
        mLimitLines.remove(l);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLineBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLineBehindData;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /**
     * The formatter set, or one that shows the value with as many decimals as the label step needs.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    StringBuilder pattern = new StringBuilder("###,###,###,##0");
                    for (int i = 0; i < axis.mDecimals; i++) {
                        pattern.append(i == 0 ? ".0" : "0");
                    }
                    return new DecimalFormat(pattern.toString()).format(value);
                }
            };
        }
        return mAxisValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomMinValue = min;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mCustomMaxValue = max;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    /**
     * Sets the axis range from the data range (custom minimum and maximum win), widening an empty range.
     */
    public void calculate(float dataMin, float dataMax) {
        setRange(mCustomAxisMin ? mCustomMinValue : dataMin, mCustomAxisMax ? mCustomMaxValue : dataMax, 1f);
    }

    protected void setRange(float min, float max, float spaceIfEmpty) {
        if (max - min == 0f) {
            max += spaceIfEmpty;
            min -= spaceIfEmpty;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
