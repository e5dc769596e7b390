/*
 * Shows two child pages in a ViewPager, QuotationFragment at index 0 and CommunityFragment at
 * index 1, switched by swiping or by tapping the two title views. initView builds the pager and
 * then selects currIndex. Every page change goes through onPageSelected to changeTxtColor, which
 * restyles the titles so the active one stands out. The tap handler, isPre and the styling all
 * depend on the list order set in initViewPager.
 */
package net.galbemex.syy.ui.flashnews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.OnClick;

import java.util.ArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;
import net.galbemex.syy.ui.main.CommunityFragment;
import net.galbemex.syy.ui.main.QuotationFragment;

public class FlashNewsMainFragment extends BaseFragment {


    private ViewPager viewPager;
    private ArrayList<Fragment> viewsList = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    /**
     * The page selected when the view is first built; 1 opens on CommunityFragment.
     */
    public int currIndex = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_flashnews_main;
    }


    @Override
    protected void initView() {
        initViewPager();
        // Runs after the page listener is attached, so moving from the pager's initial page 0 to
        // page 1 fires onPageSelected and styles the titles; with currIndex 0 there would be no
        // page change to trigger that styling.
        viewPager.setCurrentItem(currIndex);
    }

    @OnClick({R.id.tv_title_chance, R.id.tv_title_customer})
    public void onClick(View view) {
        // The chance title maps to page 1 (CommunityFragment) and the customer title to page 0
        // (QuotationFragment).
        switch (view.getId()) {
            case R.id.tv_title_chance:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_title_customer:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    public void isPre(boolean isPre) {
        // This is a no-op until initViewPager has filled the list; after that, the cast relies on
        // index 0 holding a QuotationFragment.
        if (viewsList.size() > 0) {
            ((QuotationFragment) viewsList.get(0)).isPre(isPre);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewsList.add(new QuotationFragment());
        viewsList.add(new CommunityFragment());
        // Uses the child fragment manager because the pages are nested in this fragment; the
        // adapter gets the same list, so index i in viewsList is page i.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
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

    /**
     * Index 0 highlights the customer title (white, 18sp, bold, underline shown) and dims the
     * chance title (15sp, normal weight, underline hidden). Any other index does the reverse, so
     * index 1 highlights the chance title.
     */
    private void changeTxtColor(int index) {
        if (index == 0) {
            textView(R.id.tv_title_customer).setTextColor(Color.parseColor("#ffffff"));
            textView(R.id.tv_title_customer).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView(R.id.tv_title_chance).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView(R.id.tv_title_chance).setTextColor(Color.parseColor("#eabbbb"));

            textView(R.id.tv_title_chance).setTypeface(Typeface.DEFAULT);
            textView(R.id.tv_title_customer).setTypeface(Typeface.DEFAULT_BOLD);
            view.findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);
        } else {
            textView(R.id.tv_title_customer).setTextColor(Color.parseColor("#eabbbb"));
            textView(R.id.tv_title_customer).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView(R.id.tv_title_chance).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView(R.id.tv_title_chance).setTextColor(Color.parseColor("#ffffff"));
            textView(R.id.tv_title_customer).setTypeface(Typeface.DEFAULT);
            textView(R.id.tv_title_chance).setTypeface(Typeface.DEFAULT_BOLD);
            view.findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

}
