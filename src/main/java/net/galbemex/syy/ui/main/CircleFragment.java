/*
 * Shows a two-page swipeable view of circle feeds with two title tabs and an add button. initView
 * builds the pager first and then selects currIndex. Swiping to a page calls changeTxtColor, which
 * restyles the two titles and their underlines. Tapping a title goes the other way and moves the
 * pager to that page. The add button opens AddCircleActivity only when RoleUtils reports a
 * logged-in user.
 */
package net.galbemex.syy.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import java.util.ArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;
import net.galbemex.syy.ui.circle.AddCircleActivity;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.ui.circle.CircleHomeTwoFragment;
import net.galbemex.syy.utils.RoleUtils;

public class CircleFragment extends BaseFragment {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<Fragment> viewsList = new ArrayList<Fragment>();
    /**
     * Page index selected when the view is first built; 0 is the CircleHomeOneFragment page.
     */
    public int currIndex = 0;//默认第一个Fragment

    @Override
    protected int getLayout() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView() {
        // Must run before setCurrentItem, because viewPager is only assigned inside initViewPager.
        initViewPager();
        viewPager.setCurrentItem(currIndex);
        view.findViewById(R.id.fabutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no user is logged in, the tap does nothing.
                if (RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, AddCircleActivity.class));
                }
            }
        });
    }


    private void initViewPager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The order of this list is the page order: index 0 pairs with tv_title_customer and index
        // 1 with tv_title_chance.
        viewsList.add(CircleHomeOneFragment.newInstance(1));
        viewsList.add(new CircleHomeTwoFragment());

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        // The listener keeps the title styling in step with swipes; taps reach the pager through
        // onClick below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTxtColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void changeTxtColor(int index) {
        // Any index other than 0 highlights the second tab, which covers both pages of this
        // two-item pager.
        if (index == 0) {
            this.textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.black));
            this.textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_88));
            this.view.findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);
        } else {
            this.textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_88));
            this.textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.black));
            this.view.findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            this.view.findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_title_customer, R.id.tv_title_chance})
    public void onClick(View view) {
        // Tap handler bound to both titles; ids outside these two cases are ignored.
        switch (view.getId()) {
            case R.id.tv_title_customer:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_chance:
                viewPager.setCurrentItem(1);
                break;

        }
    }
}
