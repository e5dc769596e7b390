// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /**
     * A single x value gets half a step on each side, so the labels stay on it.
     */
    @Override
    public void calculate(float dataMin, float dataMax) {
        setRange(mCustomAxisMin ? mCustomMinValue : dataMin, mCustomAxisMax ? mCustomMaxValue : dataMax, 0.5f);
    }
}
