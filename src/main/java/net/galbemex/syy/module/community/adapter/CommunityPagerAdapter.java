package net.galbemex.syy.module.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the community list fragments. The tab titles are set by CommunityFragment itself.
 */
public class CommunityPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public CommunityPagerAdapter(FragmentManager fm, List<Fragment> list) {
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
}
