/*
 * Scales and fades pages by their offset from the centre of the ViewPager, from full size at 0
 * down to 85% and 50% alpha at one page away.
 */
package net.galbemex.syy.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切页效果：两侧的页缩小变淡，当前页正常大小。
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // 完全在屏幕外
            view.setAlpha(0f);
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // position is the offset in page widths; scale is 1 minus its size, floored at 0.85, e.g.
        // 0.1 gives 0.9 and 0.5 gives 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = pageHeight * (1 - scale) / 2;
        float horizontalMargin = pageWidth * (1 - scale) / 2;
        // 缩小后往中间靠
        if (position < 0) {
            // Scaling shrinks about the centre, so a left page is shifted right and a right page
            // left by horizontalMargin minus half verticalMargin.
            view.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            view.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1, e.g. scale 0.9 gives 0.5 + (0.05/0.15)*0.5 ≈ 0.67;
        // it also undoes the 0 set on off-screen pages.
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
