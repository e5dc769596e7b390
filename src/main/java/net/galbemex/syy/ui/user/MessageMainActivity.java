/*
 * Hosts three MessageListFragment tabs, of types "1", "2" and "3" in that order, in a ViewPager
 * below a row of three title labels with underline bars. Tapping a title moves the pager, and
 * every page change recolors the titles and shows only the selected bar. Labels and pager
 * therefore stay in step through onPageSelected, whether a swipe or a tap caused the change.
 */
package net.galbemex.syy.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;

public class MessageMainActivity extends BaseActivity {
    @BindViews({R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3})
    List<TextView> tv_tltles;
    @BindViews({R.id.line_title_1, R.id.line_title_2, R.id.line_title_3})
    List<View> line_titles;
    private ViewPager viewPager;
    /**
     * Index of the page shown first, from 0 to 2. It is applied in initView once the pager has its
     * adapter.
     */
    public int currIndex = 0;
    private PagerAdapter pagerAdapter;
    private ArrayList<Fragment> viewsList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_message_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("我的消息");
        initViewPager();
        // Runs after initViewPager, so the pager already has pages to select.
        viewPager.setCurrentItem(currIndex);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //将要分页显示的Fragment装入列表中
        viewsList.add(MessageListFragment.newInstance("1"));
        viewsList.add(MessageListFragment.newInstance("2"));
        viewsList.add(MessageListFragment.newInstance("3"));
        //Fragment适配器
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                //viewpager切换时字体颜色也改变
                changeTxtColor(arg0);
            }
        });

    }

    //改变TextView颜色
    private void changeTxtColor(int position) {
        // Relies on tv_tltles and line_titles having the same size and order. Title i gets the
        // highlight color and a visible bar; every other title gets the second color and an
        // invisible bar, which still takes up its space.
        for (int i = 0; i < tv_tltles.size(); i++) {
            if (i == position) {
                tv_tltles.get(i).setTextColor(getResources().getColor(R.color.text_liver));
                line_titles.get(i).setVisibility(View.VISIBLE);
            } else {
                tv_tltles.get(i).setTextColor(getResources().getColor(R.color.text_88));
                line_titles.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3})
    public void onClick(View view) {
        // Only moves the pager. The recolor then comes from onPageSelected.
        switch (view.getId()) {
            case R.id.tv_title_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_title_3:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
