/*
 * Clips an image view's drawing to a rounded rectangle. The radius is given in dp and converted to
 * pixels once at construction. onSizeChanged rebuilds the clip path to the view's new size, and
 * onDraw clips to it before the image draws. The public constructors use 4 dp; subclasses pass
 * their own radius through the protected one.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView with slightly rounded corners, for article thumbnails and topic shortcuts.
 */
public class LoweImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final float mRadius;

    public LoweImageView(Context context) {
        this(context, null);
    }

    public LoweImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoweImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 4);
    }

    protected LoweImageView(Context context, AttributeSet attrs, int defStyleAttr, int radiusDp) {
        super(context, attrs, defStyleAttr);
        // Converted once, e.g. 4 dp at density 3 gives a 12 px radius.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset, or every resize would add another rectangle to the path.
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from reaching later drawing on this canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
