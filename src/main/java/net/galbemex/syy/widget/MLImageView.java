package net.galbemex.syy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners that darkens while pressed (community photos and moment
 * images).
 */
public class MLImageView extends LoweImageView {

    private static final int PRESSED_MASK = Color.parseColor("#33000000");

    public MLImageView(Context context) {
        this(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 6);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the pressed mask appears and goes with the touch.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            int saveCount = canvas.save();
            canvas.clipPath(mClipPath);
            canvas.drawColor(PRESSED_MASK);
            canvas.restoreToCount(saveCount);
        }
    }
}
