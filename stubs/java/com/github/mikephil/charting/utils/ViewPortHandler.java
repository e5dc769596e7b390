// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): the chart's size and the content
// rect that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    /**
     * Stores the size only; the library also reapplies the current offsets so the content rect
     * follows it.
     */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1
                && y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1;
    }
}
