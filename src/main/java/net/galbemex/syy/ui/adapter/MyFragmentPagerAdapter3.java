/*
 * Pages fragments so that creating any page first removes every fragment registered under the
 * pager's tag scheme, then adds the requested one. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager drop and re-instantiate every page.
 */
package net.galbemex.syy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.galbemex.syy.base.BaseFragment;

public class MyFragmentPagerAdapter3 extends FragmentPagerAdapter {
    private FragmentManager fm;
    private ArrayList<Fragment> list;

    public MyFragmentPagerAdapter3(FragmentManager fm, ArrayList<Fragment> list){
        super(fm);
        this.list = list;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 移除已添加的所有Fragment，再装载指定位置的Fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction transaction = fm.beginTransaction();

        // Visits every position, not just neighbours of the current page. getItemId defaults to
        // the position, so the tags checked are those for ids 0 through getCount() minus 1.
        for (int i = 0; i < getCount(); i++) {
            long itemId = getItemId(i);

            //按照Fragment的链接获取TAG
            String name = makeFragmentName(container.getId(), itemId);
            // Any fragment found under one of these tags must be a BaseFragment, or the cast
            // throws ClassCastException.
            BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(name);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Removals and the add share one transaction, which commit applies asynchronously. The
        // list instance is returned so the pager can match it to this position.
        transaction.add(container.getId(), getItem(position)).attach(getItem(position)).commit();
        return getItem(position);
    }

    //返回Fragment链接
    private String makeFragmentName(int viewId, long id) {
        // Builds the same "android:switcher:viewId:itemId" tag format that FragmentPagerAdapter
        // uses, so container id 7 and item 2 give "android:switcher:7:2".
        return "android:switcher:"+viewId+":"+id;
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }
}
