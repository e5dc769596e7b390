package net.galbemex.syy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages a list of fragments that the caller may refill in place. notifyDataSetChanged then
 * replaces every page with the fragment now at its position.
 */
public class MyFragmentPagerAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> list;

    public MyFragmentPagerAdapter2(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never kept across a change of the list.
        return POSITION_NONE;
    }
}
