package net.galbemex.syy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.galbemex.syy.R;

/**
 * A TextView for values picked from a popup. Text set through setTextClearable gets a clear icon
 * on the right; a tap on the icon empties the text and drops the view's tag (the picked value),
 * without a click.
 */
public class ClearTextView extends AppCompatTextView {

    private Drawable mClearDrawable;

    public ClearTextView(Context context) {
        super(context);
        init();
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wg_ic_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    /**
     * Shows text with the clear icon; empty text shows no icon.
     */
    public void setTextClearable(String text) {
        setText(text);
        setClearIconVisible(!TextUtils.isEmpty(text));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            int left = getWidth() - getTotalPaddingRight();
            int right = getWidth() - getPaddingRight();
            if (event.getX() >= left && event.getX() <= right) {
                // The whole gesture on the icon is taken here, so it never becomes a click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    setTag(null);
                    setClearIconVisible(false);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
