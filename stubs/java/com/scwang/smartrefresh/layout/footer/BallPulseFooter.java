// Stand-in for SmartRefreshLayout 1.0.x (not served by Maven Central): the footer with three balls that pulse
// in the animating colour while loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constants.RefreshState;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.parseColor("#eeeeee");
    private int mAnimatingColor = Color.parseColor("#e75946");
    private boolean mLoading;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        mAnimatingColor = color;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mLoading = newState == RefreshState.Loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 3;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        mPaint.setColor(mLoading ? mAnimatingColor : mNormalColor);
        for (int i = 0; i < 3; i++) {
            float scale = 1;
            if (mLoading) {
                // each ball pulses 120 ms after the one before it
                double phase = ((time + 120 * (2 - i)) % 750) / 750.0;
                scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(phase * Math.PI));
            }
            canvas.drawCircle(cx + (i - 1) * gap, cy, radius * scale, mPaint);
        }
        if (mLoading) {
            postInvalidateOnAnimation();
        }
    }
}
