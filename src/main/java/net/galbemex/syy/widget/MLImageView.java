package net.galbemex.syy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners (community photos and moment images).
 */
public class MLImageView extends LoweImageView {

    public MLImageView(Context context) {
        this(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 6);
    }
}
