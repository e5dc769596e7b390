/*
 * Feeds a fixed list of fragments to a ViewPager, with optional tab titles. Each page position
 * indexes both lists directly.
 */
package net.galbemex.syy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
    private ArrayList<Fragment> list;
    private ArrayList<String> mTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        // Passes null titles, so getPageTitle always falls back to the superclass default.
        this(fm,list,null);
    }

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<String> mTitles) {

        super(fm);
        this.list = list;
        this.mTitles=mTitles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list falls back to the default. A non-empty title list must be at
        // least as long as the fragment list, or get throws for later positions.
        if(mTitles==null||mTitles.size()==0){
            return super.getPageTitle(position);
        }
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Always returns the same instance held in the list rather than building a new fragment.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
