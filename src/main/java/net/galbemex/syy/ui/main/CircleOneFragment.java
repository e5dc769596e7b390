/*
 * Shows three swipeable circle feed pages under three title tabs, plus an add button and a search
 * button. initView builds the pager and then selects page 1, the middle tab. changeTxtColor walks
 * the ButterKnife-bound lists list_tv and list_line by index, so tab i, underline i and page i
 * must stay in the same order. Title taps move the pager, and page changes restyle the tabs. The
 * add button opens AddCircleActivity for logged-in users and LoginActivity for everyone else.
 */
package net.galbemex.syy.ui.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;
import net.galbemex.syy.ui.circle.AddCircleActivity;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.ui.circle.DongTaiSearchActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.utils.RoleUtils;

public class CircleOneFragment extends BaseFragment {
    /**
     * Order must match list_tv and the pager pages, since changeTxtColor uses the same index i for
     * all three.
     */
    @BindViews({R.id.line_title_customer0, R.id.line_title_customer, R.id.line_title_chance})
    List<View> list_line;

    @BindViews({R.id.tv_title_customer0, R.id.tv_title_customer, R.id.tv_title_chance})
    List<TextView> list_tv;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<Fragment> viewsList = new ArrayList<Fragment>();

    /**
     * Starts on the middle page, which is built with CircleHomeOneFragment.newInstance(3).
     */
    public int currIndex = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_circle2;
    }

    @Override
    protected void initView() {
        initViewPager();
        // The page-change listener is already attached at this point, so a page change caused by
        // this call is styled by changeTxtColor.
        viewPager.setCurrentItem(currIndex);

        ///加号，添加社群的东态
        view.findViewById(R.id.fabutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to LoginActivity instead of the posting
                // screen.
                if (RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, AddCircleActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });


        view.findViewById(R.id.iv_dongtai_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DongTaiSearchActivity.class));
            }
        });

    }


    private void initViewPager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Page arguments are not in index order: page 0 gets 1, page 1 gets 3 and page 2 gets 2.
        viewsList.add(CircleHomeOneFragment.newInstance(1));
        viewsList.add(CircleHomeOneFragment.newInstance(3));
        viewsList.add(CircleHomeOneFragment.newInstance(2));

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);

        // With three pages, a limit of 2 keeps every page attached from any position; from page 0,
        // pages 1 and 2 are both within 2.
        viewPager.setOffscreenPageLimit(2);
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
        // The selected tab gets white, 18sp bold text and a visible underline; the others get
        // holo_white, 15sp regular text and a hidden underline. The underline is INVISIBLE rather
        // than GONE, so it keeps its space.
        for (int i = 0; i < list_tv.size(); i++) {
            if (index == i) {
                list_tv.get(i).setTextColor(getResources().getColor(R.color.white));
                list_tv.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                list_tv.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                list_line.get(i).setVisibility(View.VISIBLE);
            } else {
                list_tv.get(i).setTextColor(getResources().getColor(R.color.holo_white));
                list_tv.get(i).setTypeface(Typeface.DEFAULT);
                list_tv.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                list_line.get(i).setVisibility(View.INVISIBLE);
            }

        }
    }


    @OnClick({R.id.tv_title_customer0, R.id.tv_title_customer, R.id.tv_title_chance})
    public void onClick(View view) {
        // Each title id maps to the page at the same index in viewsList.
        switch (view.getId()) {
            case R.id.tv_title_customer0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_customer:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_title_chance:
                viewPager.setCurrentItem(2);
                break;

        }
    }
}
