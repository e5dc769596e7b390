package net.galbemex.syy.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose drawable sits on the vertical centre of the text instead of the baseline.
 * The drawable must have its bounds set.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // The line keeps the font's height and grows only if the drawable is taller.
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int center = (fontFm.descent + fontFm.ascent) / 2;
            fm.ascent = Math.min(fontFm.ascent, center - rect.height() / 2);
            fm.descent = Math.max(fontFm.descent, center + rect.height() / 2);
            fm.top = Math.min(fontFm.top, fm.ascent);
            fm.bottom = Math.max(fontFm.bottom, fm.descent);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; (descent + ascent) / 2 is the text centre relative to it.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
