// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): holds the kinds of gesture; LineChart does the
// touch handling itself.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
