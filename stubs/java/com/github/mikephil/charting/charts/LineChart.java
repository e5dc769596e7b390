// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): a line chart view. It maps the x and y ranges
// of its LineData onto the content rect and draws grid, limit lines, the lines of each data set (with their
// colours, circles, fill and values), the axes with their formatted labels, description, legend, the
// highlight and the marker. A tap or a drag selects the entry nearest by x. Zooming and panning are not done
// by this stand-in; their switches are only kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends Chart {
    private static final float LABEL_OFFSET = Utils.convertDpToPixel(5f);
    private static final float MIN_OFFSET = Utils.convertDpToPixel(15f);

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private IMarker mMarker;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;

    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = Utils.convertDpToPixel(1f);
    private int mMaxVisibleCount = 100;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mPhaseX = 1f;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mMaxHighlightDistance = Utils.convertDpToPixel(500f);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mTextBounds = new Rect();
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private float mDownX, mDownY;
    private boolean mDragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                if (mHighlightPerTapEnabled) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    // tapping the highlighted entry again clears the highlight
                    highlightValue(h == null || h.equalTo(mHighlight) ? null : h, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    // ---- data, parts and settings ----

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
        // MPAndroidChart's setMarker only stores the marker; this one also links a MarkerView that
        // has no chart yet to this chart.
        if (marker instanceof MarkerView && ((MarkerView) marker).getChartView() == null) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /**
     * Width in dp.
     */
    public void setBorderWidth(float width) {
        mBorderWidth = Utils.convertDpToPixel(width);
    }

    /**
     * Values are drawn only while the data has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * Distance in dp within which a touch selects an entry.
     */
    public void setMaxHighlightDistance(float distDp) {
        mMaxHighlightDistance = Utils.convertDpToPixel(distDp);
    }

    // ---- highlighting ----

    public Highlight getHighlight() {
        return mHighlight;
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || mData.getDataSetByIndex(dataSetIndex) == null) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, Float.NaN, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /**
     * Highlights the entry of the highlight's data set nearest to its x (null clears the highlight).
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            e = set == null ? null : nearestEntry(set, high.getX());
        }
        mHighlight = e == null ? null : new Highlight(e.getX(), e.getY(), high.getDataSetIndex());
        if (callListener && mSelectionListener != null) {
            if (mHighlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, mHighlight);
            }
        }
        invalidate();
    }

    /**
     * The entry nearest by x to the touch, taken from the highlightable data set whose entry lies
     * closest to the touch point within the max highlight distance; null when there is none.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mXAxis.mAxisRange == 0) {
            return null;
        }
        RectF c = mViewPortHandler.getContentRect();
        float xValue = mXAxis.mAxisMinimum + (x - c.left) / c.width() * mXAxis.mAxisRange;
        Highlight best = null;
        float bestDistance = mMaxHighlightDistance;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = nearestEntry(set, xValue);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY(), getAxis(set.getAxisDependency()));
            float distance = (float) Math.hypot(x - px, y - py);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
                best.setDraw(px, py);
            }
        }
        return best;
    }

    private static Entry nearestEntry(ILineDataSet set, float x) {
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = e;
            }
        }
        return nearest;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // with dragging on, a drag moves the highlight (the chart is never zoomed, so there is
                // nothing to pan)
                if (!mDragging && mDragEnabled && mHighlightPerDragEnabled
                        && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(mHighlight)) {
                        highlightValue(h, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mDragging = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }

    // ---- drawing ----

    private float toPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * c.width();
    }

    private float toPixelY(float y, YAxis axis) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * c.height();
    }

    private float textHeight(Paint paint) {
        paint.getTextBounds("Q", 0, 1, mTextBounds);
        return mTextBounds.height();
    }

    private void setTextStyle(float size, int color, android.graphics.Typeface typeface, Paint.Align align) {
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(color);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextAlign(align);
    }

    private void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] right = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            range[0] = Math.min(range[0], set.getYMin());
            range[1] = Math.max(range[1], set.getYMax());
        }
        // an axis without data sets takes the range of the other one
        if (left[0] > left[1]) {
            left = right;
        }
        if (right[0] > right[1]) {
            right = left;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(left[0], left[1]);
        mAxisRight.calculate(right[0], right[1]);
    }

    /**
     * Label values: at most labelCount round steps inside the axis range (no step below the
     * granularity when that is on), or exactly labelCount evenly spread values when forced.
     */
    private static void computeAxisValues(AxisBase axis) {
        int labelCount = axis.getLabelCount();
        double range = Math.abs(axis.mAxisMaximum - axis.mAxisMinimum);
        if (range <= 0 || Double.isInfinite(range)) {
            axis.mEntries = new float[]{};
            axis.mEntryCount = 0;
            return;
        }
        double interval;
        if (axis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            axis.mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                axis.mEntries[i] = (float) (axis.mAxisMinimum + i * interval);
            }
            axis.mEntryCount = labelCount;
        } else {
            interval = roundToSignificant(range / labelCount);
            if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
                interval = axis.getGranularity();
            }
            // keep steps of 1, 2 or 5 (times a power of ten); larger leading digits become 10
            double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
            if ((int) (interval / magnitude) > 5) {
                interval = 10 * magnitude;
            }
            double first = Math.ceil(axis.mAxisMinimum / interval) * interval;
            double last = Math.nextUp(Math.floor(axis.mAxisMaximum / interval) * interval);
            int n = 0;
            for (double f = first; f <= last; f += interval) {
                n++;
            }
            axis.mEntries = new float[n];
            double f = first;
            for (int i = 0; i < n; i++) {
                axis.mEntries[i] = f == 0.0 ? 0f : (float) f;
                f += interval;
            }
            axis.mEntryCount = n;
        }
        axis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    private static double roundToSignificant(double number) {
        if (number == 0 || Double.isNaN(number) || Double.isInfinite(number)) {
            return 0;
        }
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(Math.abs(number))));
        return Math.round(number * magnitude) / magnitude;
    }

    private float maxLabelWidth(YAxis axis) {
        setTextStyle(axis.getTextSize(), axis.getTextColor(), axis.getTypeface(), Paint.Align.LEFT);
        float width = 0;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis)));
        }
        return width;
    }

    private void calculateOffsets() {
        float left = 0, top = 0, right = 0, bottom = 0;
        if (mAxisLeft.needsOffset()) {
            left += maxLabelWidth(mAxisLeft) + LABEL_OFFSET * 2;
        }
        if (mAxisRight.needsOffset()) {
            right += maxLabelWidth(mAxisRight) + LABEL_OFFSET * 2;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setTextStyle(mXAxis.getTextSize(), mXAxis.getTextColor(), mXAxis.getTypeface(), Paint.Align.CENTER);
            float height = textHeight(mTextPaint) + LABEL_OFFSET * 2;
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += height;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += height;
            }
        }
        if (mLegend.isEnabled()) {
            setTextStyle(mLegend.getTextSize(), mLegend.getTextColor(), mLegend.getTypeface(), Paint.Align.LEFT);
            bottom += textHeight(mTextPaint) + LABEL_OFFSET * 2;
        }
        mViewPortHandler.restrainViewPort(Math.max(MIN_OFFSET, left + mExtraLeft), Math.max(MIN_OFFSET, top + mExtraTop),
                Math.max(MIN_OFFSET, right + mExtraRight), Math.max(MIN_OFFSET, bottom + mExtraBottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                setTextStyle(Utils.convertDpToPixel(12f), mNoDataTextColor, null, Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        calcMinMax();
        computeAxisValues(mXAxis);
        computeAxisValues(mAxisLeft);
        computeAxisValues(mAxisRight);
        calculateOffsets();
        RectF c = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(c, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(c, mPaint);
        }
        drawGridLines(canvas, c);
        drawLimitLines(canvas, c, true);

        int save = canvas.save();
        canvas.clipRect(c);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, c, set);
            }
        }
        canvas.restoreToCount(save);

        if (mData.getEntryCount() < mMaxVisibleCount) {
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                ILineDataSet set = mData.getDataSetByIndex(i);
                if (set.isVisible() && set.isDrawValuesEnabled()) {
                    drawValues(canvas, set, i);
                }
            }
        }
        drawLimitLines(canvas, c, false);
        drawHighlight(canvas, c);
        drawAxes(canvas, c);
        drawDescriptionAndLegend(canvas);
        drawMarker(canvas);
    }

    private void prepareLinePaint(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(null);
    }

    private void drawGridLines(Canvas canvas, RectF c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            prepareLinePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = toPixelX(mXAxis.mEntries[i]);
                mPath.reset();
                mPath.moveTo(x, c.top);
                mPath.lineTo(x, c.bottom);
                canvas.drawPath(mPath, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                prepareLinePaint(axis.getGridColor(), axis.getGridLineWidth());
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                for (int i = 0; i < axis.mEntryCount; i++) {
                    float y = toPixelY(axis.mEntries[i], axis);
                    mPath.reset();
                    mPath.moveTo(c.left, y);
                    mPath.lineTo(c.right, y);
                    canvas.drawPath(mPath, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0 && axis.mAxisMaximum >= 0) {
                prepareLinePaint(axis.getZeroLineColor(), axis.getZeroLineWidth());
                float y = toPixelY(0, axis);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas, RectF c, boolean behindData) {
        for (AxisBase axis : new AxisBase[]{mXAxis, mAxisLeft, mAxisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            // Each label sits at one fixed place (right of an x line near the top, above a y line
            // at its right end) and each line is solid, while MPAndroidChart places the label by
            // the line's label position and applies its dash effect.
            for (LimitLine line : axis.getLimitLines()) {
                prepareLinePaint(line.getLineColor(), line.getLineWidth());
                setTextStyle(line.getTextSize(), line.getTextColor(), line.getTypeface(), Paint.Align.LEFT);
                if (axis == mXAxis) {
                    float x = toPixelX(line.getLimit());
                    canvas.drawLine(x, c.top, x, c.bottom, mPaint);
                    canvas.drawText(line.getLabel(), x + LABEL_OFFSET, c.top + textHeight(mTextPaint) + LABEL_OFFSET, mTextPaint);
                } else {
                    float y = toPixelY(line.getLimit(), (YAxis) axis);
                    canvas.drawLine(c.left, y, c.right, y, mPaint);
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), c.right - LABEL_OFFSET, y - line.getLineWidth() - LABEL_OFFSET, mTextPaint);
                }
            }
        }
    }

    private int lastDrawnIndex(ILineDataSet set) {
        return (int) Math.ceil((set.getEntryCount() - 1) * mPhaseX);
    }

    private void drawDataSet(Canvas canvas, RectF c, ILineDataSet set) {
        YAxis axis = getAxis(set.getAxisDependency());
        int last = lastDrawnIndex(set);
        LineDataSet.Mode mode = set.getMode();
        mPath.reset();
        float prevX = 0, prevY = 0;
        for (int j = 0; j <= last; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY(), axis);
            if (j == 0) {
                mPath.moveTo(x, y);
            } else if (mode == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(x, prevY);
                mPath.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER || mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2;
                mPath.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                mPath.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled() && last > 0) {
            Path fill = new Path(mPath);
            // The fill always closes along the bottom of the content area, whereas
            // MPAndroidChart's default fill formatter closes it at the zero line when the set has
            // values both above and below zero.
            fill.lineTo(prevX, c.bottom);
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), c.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
        // Several colours are honoured only in linear mode, so a stepped set is drawn whole in its
        // first colour, while MPAndroidChart colours each step by its starting entry.
        if (set.getColors().size() > 1 && mode == LineDataSet.Mode.LINEAR) {
            prepareLinePaint(0, set.getLineWidth());
            for (int j = 1; j <= last; j++) {
                Entry a = set.getEntryForIndex(j - 1);
                Entry b = set.getEntryForIndex(j);
                mPaint.setColor(set.getColor(j - 1));
                canvas.drawLine(toPixelX(a.getX()), toPixelY(a.getY(), axis), toPixelX(b.getX()), toPixelY(b.getY(), axis), mPaint);
            }
        } else {
            // The line is always solid because prepareLinePaint clears the path effect, whereas
            // MPAndroidChart applies the set's dash effect when dashing is enabled.
            prepareLinePaint(set.getColor(), set.getLineWidth());
            canvas.drawPath(mPath, mPaint);
        }
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            // The hole is always half the circle radius, not the set's own hole radius as in
            // MPAndroidChart.
            float holeRadius = set.getCircleRadius() / 2;
            for (int j = 0; j <= last; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY(), axis);
                mPaint.setColor(set.getCircleColor(j));
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, holeRadius, mPaint);
                }
            }
        }
    }

    private void drawValues(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        YAxis axis = getAxis(set.getAxisDependency());
        float offset = set.getCircleRadius() * 1.75f;
        if (!set.isDrawCirclesEnabled()) {
            offset /= 2;
        }
        int last = lastDrawnIndex(set);
        for (int j = 0; j <= last; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY(), axis);
            if (!mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            String text = set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
            setTextStyle(set.getValueTextSize(), set.getValueTextColor(j), set.getValueTypeface(), Paint.Align.CENTER);
            canvas.drawText(text, x, y - offset, mTextPaint);
        }
    }

    private void drawHighlight(Canvas canvas, RectF c) {
        ILineDataSet set = highlightedSet();
        if (set == null) {
            return;
        }
        float x = toPixelX(mHighlight.getX());
        float y = toPixelY(mHighlight.getY(), getAxis(set.getAxisDependency()));
        mHighlight.setDraw(x, y);
        // Highlight lines are always solid here, whereas MPAndroidChart applies the set's
        // highlight dash effect.
        prepareLinePaint(set.getHighLightColor(), set.getHighlightLineWidth());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
    }

    private ILineDataSet highlightedSet() {
        if (mHighlight == null) {
            return null;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        return set != null && set.isVisible() && set.isHighlightEnabled() ? set : null;
    }

    private void drawAxes(Canvas canvas, RectF c) {
        XAxis.XAxisPosition position = mXAxis.getPosition();
        boolean atTop = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean atBottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                prepareLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
                if (atTop) {
                    canvas.drawLine(c.left, c.top, c.right, c.top, mPaint);
                }
                if (atBottom) {
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                setTextStyle(mXAxis.getTextSize(), mXAxis.getTextColor(), mXAxis.getTypeface(), Paint.Align.CENTER);
                float height = textHeight(mTextPaint);
                for (int i = 0; i < mXAxis.mEntryCount; i++) {
                    String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
                    float x = toPixelX(mXAxis.mEntries[i]);
                    if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == mXAxis.mEntryCount - 1)) {
                        float half = mTextPaint.measureText(label) / 2;
                        x = Math.max(half, Math.min(getWidth() - half, x));
                    }
                    if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, x, c.bottom + LABEL_OFFSET + height, mTextPaint);
                    }
                    if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, x, c.top - LABEL_OFFSET, mTextPaint);
                    }
                    if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        canvas.drawText(label, x, c.bottom - LABEL_OFFSET, mTextPaint);
                    }
                    if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                        canvas.drawText(label, x, c.top + LABEL_OFFSET + height, mTextPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float lineX = isLeft ? c.left : c.right;
            if (axis.isDrawAxisLineEnabled()) {
                prepareLinePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
                canvas.drawLine(lineX, c.top, lineX, c.bottom, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                // outside labels end at the axis line, inside labels start from it
                boolean alignRight = isLeft != inside;
                setTextStyle(axis.getTextSize(), axis.getTextColor(), axis.getTypeface(),
                        alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = alignRight ? lineX - LABEL_OFFSET : lineX + LABEL_OFFSET;
                float dy = textHeight(mTextPaint) / 2.5f;
                for (int i = 0; i < axis.mEntryCount; i++) {
                    String label = axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis);
                    canvas.drawText(label, x, toPixelY(axis.mEntries[i], axis) + dy, mTextPaint);
                }
            }
        }
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null
                && mDescription.getText().length() > 0) {
            setTextStyle(mDescription.getTextSize(), mDescription.getTextColor(), mDescription.getTypeface(), Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - mViewPortHandler.offsetRight() - LABEL_OFFSET * 2,
                    getHeight() - mViewPortHandler.offsetBottom() - LABEL_OFFSET * 2, mTextPaint);
        }
        // The legend is always one unwrapped row at the bottom left, with a square in each set's
        // first colour, while MPAndroidChart places it by the legend's alignment settings and
        // shows one form per colour of a multi-coloured set.
        if (mLegend.isEnabled()) {
            setTextStyle(mLegend.getTextSize(), mLegend.getTextColor(), mLegend.getTypeface(), Paint.Align.LEFT);
            float height = textHeight(mTextPaint);
            float x = mViewPortHandler.offsetLeft();
            float baseline = getHeight() - LABEL_OFFSET;
            mPaint.setStyle(Paint.Style.FILL);
            for (ILineDataSet set : mData.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - height, x + height, baseline, mPaint);
                x += height + LABEL_OFFSET;
                canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
                x += mTextPaint.measureText(set.getLabel()) + LABEL_OFFSET * 3;
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        ILineDataSet set = highlightedSet();
        if (mMarker == null || set == null) {
            return;
        }
        Entry e = nearestEntry(set, mHighlight.getX());
        float x = toPixelX(e.getX());
        float y = toPixelY(e.getY(), getAxis(set.getAxisDependency()));
        if (!mViewPortHandler.isInBounds(x, y)) {
            return;
        }
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, x, y);
    }
}
