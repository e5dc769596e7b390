/*
 * Shows a prebuilt list of views as ViewPager pages, adding a view to the container when its page
 * is created and removing it when the page is destroyed.
 */
package net.galbemex.syy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<View> views = null;
    private Context mContext;

    public MyPagerAdapter(Context mContext, List<View> mViews) {

        this.mContext = mContext;
        this.views = mViews;
    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null entry in the list is skipped on removal. instantiateItem, however, adds entries
        // without checking for null.
        View view = views.get(position);
        if (view != null) {
            container.removeView(view);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each view is added directly, so a view must not already have a parent when its page is
        // created.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // page's key object.
        return view == o;
    }
}
