/*
 * Builds a carousel in three steps. loadAD fetches picture records on the io scheduler and
 * delivers them on the main thread. createADImageView then rebuilds the shared lists viewsList
 * (pages) and icons (dots). AdPagerAdapter serves pages straight from viewsList, and
 * PageChangeListener reads icons to keep the dots and the looping in step. turnPage reposts itself
 * on a main-looper handler every PERIOD while the view is attached, and each rebuild or detach
 * removes it first. In loop mode, viewsList holds two copy pages beyond the pictures, so its size
 * is the picture count plus two.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.AdEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.fundList.WebViewActivity;
import net.galbemex.syy.utils.LogUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Carousel of the community home. loadAD fetches the pictures from the server (getPicList) and
 * rebuilds the pages; they turn every 3 s, and a tap on one with a web link opens it.
 */
public class ADBannerView extends LinearLayout {
    private static final String TAG = "ADBannerView";
    /**
     * 3000 ms between automatic turns.
     */
    private static final long PERIOD = 3 * 1000;
    private static final int BANNER_HEIGHT_DP = 160;

    private Context mContext;
    /**
     * Fixed at construction; both the page layout and the dot mapping depend on it.
     */
    private boolean unlimitedPageScrolled;

    private ViewPager viewPager;
    private LinearLayout ll_icon;
    private TextView tv_loading;
    private AdPagerAdapter pagerAdapter;
    private List<View> viewsList = new ArrayList<>();
    /**
     * Filled only when there are at least 2 pictures. Where it is non-empty, icons.size() is the
     * real picture count, which the loop logic uses instead of viewsList.size().
     */
    private List<View> icons = new ArrayList<>();
    /**
     * Bound to the main looper, so turnPage runs on the UI thread that owns the pager.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Wraps to page 0 past the end. With 3 looping pictures there are 5 pages: from page 3
            // it moves to page 4, the copy of the first picture, and the idle handler then jumps
            // to page 1.
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pagerAdapter.getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            // Reposting makes a chain that stops only through removeCallbacks.
            handler.postDelayed(this, PERIOD);
        }
    };

    /**
     * With unlimitedPageScrolled and at least 2 pictures, the pager wraps around at both ends.
     */
    public ADBannerView(Context context, boolean unlimitedPageScrolled) {
        super(context);
        this.mContext = context;
        this.unlimitedPageScrolled = unlimitedPageScrolled;
        // Inflated without attaching, so the addView below can apply the fixed-height params.
        View adBannerView = LayoutInflater.from(mContext).inflate(R.layout.view_ad_banner, this, false);
        viewPager = (ViewPager) adBannerView.findViewById(R.id.ad_viewpager);
        ll_icon = (LinearLayout) adBannerView.findViewById(R.id.ll_icon);
        tv_loading = (TextView) adBannerView.findViewById(R.id.tv_loading);
        // A fixed height, as the banner usually sits in a scrolling page that gives no height.
        addView(adBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BANNER_HEIGHT_DP)));

        pagerAdapter = new AdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The first load starts as soon as the view is built.
        loadAD();
    }

    public void loadAD() {
        // An empty parameter map. The request runs on io, and results come back on the main thread
        // where the views are changed.
        RetrofitUtils.getInstance().getCommunityService().getPicList(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, so the current pages stay as they were.
                        LogUtils.error(TAG, "轮播图出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(AdEntity adEntity) {
                        // Any other code, or null data, leaves the banner unchanged.
                        if (adEntity.getCode() == 0 && adEntity.getData() != null) {
                            createADImageView(adEntity.getData());
                        }
                    }
                });
    }

    private void createADImageView(List<AdEntity.DataBean> nodes) {
        // Cancelling first keeps a reload from leaving a second turn chain running, which would
        // double the turning speed.
        handler.removeCallbacks(turnPage);
        ll_icon.removeAllViews();
        icons.clear();
        viewsList.clear();
        // An empty list keeps the loading text showing.
        tv_loading.setVisibility(nodes.isEmpty() ? View.VISIBLE : View.GONE);

        int dotSize = dp(4);
        for (int i = 0; i < nodes.size(); i++) {
            // Dots only when there are at least 2 pictures.
            if (nodes.size() >= 2) {
                ImageView dotIcon = new ImageView(mContext);
                dotIcon.setBackgroundResource(i == 0 ? R.drawable._fund_white_oval : R.drawable._fund_d9_oval);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                // Left, top and right margins are raw pixels; only the bottom margin is converted
                // from dp.
                params.setMargins(3, 2, 3, dp(6));
                ll_icon.addView(dotIcon, params);
                icons.add(dotIcon);
            }
            // For the loop the last picture goes before the first, and the first after the last.
            if (unlimitedPageScrolled && nodes.size() >= 2 && i == 0) {
                // For pictures A, B, C in loop mode, the pages become C, A, B, C, A.
                addImageView(nodes.get(nodes.size() - 1));
            }
            addImageView(nodes.get(i));
            if (unlimitedPageScrolled && nodes.size() >= 2 && i == nodes.size() - 1) {
                addImageView(nodes.get(0));
            }
        }
        // Together with POSITION_NONE in the adapter, this makes the pager drop and recreate every
        // page.
        pagerAdapter.notifyDataSetChanged();
        if (unlimitedPageScrolled && icons.size() >= 2) {
            // Starts on page 1, the first real picture, instead of the leading copy.
            viewPager.setCurrentItem(1, false);
        }
        // A banner that is off screen turns again when it is attached.
        if (viewsList.size() >= 2 && isAttachedToWindow()) {
            // A detached banner gets its chain from onAttachedToWindow instead.
            handler.postDelayed(turnPage, PERIOD);
        }
    }

    private void addImageView(final AdEntity.DataBean node) {
        ImageView iv_ad = new ImageView(mContext);
        iv_ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener captures this node, so each page opens its own link.
        iv_ad.setOnClickListener(view -> {
            String url = node.getUrl();
            // Links that are empty or fail the web URL pattern are ignored.
            if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "详情");
                bundle.putString("url", url);
                // The title and URL travel in one Bundle under the "data" extra.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("data", bundle));
            }
        });
        // A failed image load shows the error image in place of the picture.
        Glide.with(mContext).load(node.getImage()).centerCrop().error(R.mipmap.mis_default_error).into(iv_ad);
        viewsList.add(iv_ad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed any earlier chain, so at most one runs after reattaching.
        if (viewsList.size() >= 2) {
            handler.postDelayed(turnPage, PERIOD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops turning while off screen.
        handler.removeCallbacks(turnPage);
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round to the nearest pixel: 6 dp at density 1.75 gives
        // 10.5 + 0.5, which is 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Includes the two copy pages in loop mode.
            return viewsList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt views added as they are; the returned view is the page key that
            // isViewFromObject compares.
            container.addView(viewsList.get(position));
            return viewsList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every reload replaces all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Once a swipe settles on a copy page, jump to the matching real page.
            if (state == ViewPager.SCROLL_STATE_IDLE && unlimitedPageScrolled && icons.size() >= 2) {
                int current = viewPager.getCurrentItem();
                // With 3 pictures, settling on page 0 jumps to page 3 (the real C), and settling
                // on page 4 jumps to page 1 (the real A).
                if (current < 1) {
                    viewPager.setCurrentItem(icons.size(), false);
                } else if (current > icons.size()) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // No dots exist with fewer than 2 pictures.
            if (icons.isEmpty()) {
                return;
            }
            int index = position;
            // Adding icons.size() before the modulo keeps page 0 from going negative: with 3
            // pictures, page 0 gives (0 - 1 + 3) % 3 = 2 and page 4 gives 0.
            if (unlimitedPageScrolled) {
                // Pages 1..n are pictures 0..n-1; page 0 is the last picture, page n+1 the first.
                index = (position - 1 + icons.size()) % icons.size();
            }
            for (int i = 0; i < icons.size(); i++) {
                // Only the selected dot gets the white oval.
                icons.get(i).setBackgroundResource(i == index ? R.drawable._fund_white_oval : R.drawable._fund_d9_oval);
            }
        }
    }
}
