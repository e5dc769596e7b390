/*
 * Shows two favourites pages in a ViewPager, a topic list and a circle list each created with the
 * argument -99, and keeps a two-tab header in step with them. initView sets the title and then
 * builds the pager. A swipe reports the new page to changeTxtColor through the page-change
 * listener, while a tap on ll_1 or ll_2 moves the pager and recolours the header directly. The
 * highlight exists only as the tab texts' colours and underline visibility, so both paths pass the
 * same page index to changeTxtColor.
 */
package net.galbemex.syy.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import java.util.ArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter2;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.ui.community.TopicFragment;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {
    private MyFragmentPagerAdapter2 pagerAdapter;
    //存放Fragment的集合
    private ArrayList<Fragment> viewsList = new ArrayList<>();
    //当前页面下标
    public int currIndex = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("我的收藏");

        initViewPager();
    }

    private ViewPager viewPager;

    // 视图界面适配器与事件监听器
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Page order here fixes the tab mapping: index 0 is the topic list under ll_1, index 1 the
        // circle list under ll_2.
        viewsList.add(TopicFragment.newInstance("-99"));
        viewsList.add(CircleHomeOneFragment.newInstance(-99));

        // With a limit of 3 and only two pages, both fragments stay alive while the other is
        // shown, so switching tabs never rebuilds either one.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyFragmentPagerAdapter2(getSupportFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                changeTxtColor(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // 改变标题颜色
    private void changeTxtColor(int index) {
        // Index 0 highlights the first tab; any other index, not just 1, highlights the second.
        if (index == 0) {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_liver));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_88));
            findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);
        } else {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_88));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_liver));
            findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_1, R.id.ll_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                currIndex = 0;
                // When the tapped tab is already current no page-change event fires, which is why
                // changeTxtColor is also called directly here.
                viewPager.setCurrentItem(0);
                changeTxtColor(0);
                break;
            case R.id.ll_2:
                currIndex = 1;
                viewPager.setCurrentItem(1);
                changeTxtColor(1);
                break;
        }
    }
}
