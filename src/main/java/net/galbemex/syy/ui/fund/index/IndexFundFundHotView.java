/*
 * Shows a horizontally paged carousel of recommended funds, one card per item, with a row of dots
 * and automatic page advance. The constructor inflates the banner layout and attaches an adapter
 * over viewsList. loadAD then builds a card for each item through createADImageView and starts a
 * Timer. The timer thread only sends a message to handlerBanner, which moves the ViewPager on the
 * handler's own thread; detaching from the window stops both, and attaching starts them again. In
 * looping mode the page list is padded with a copy of the last item in front and a copy of the
 * first item behind, and PageChangeListener jumps silently from those copies to the real pages
 * while mapping each page to its dot.
 */
package net.galbemex.syy.ui.fund.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.ui.fund.bean.IndexFundBeanVo;
import net.galbemex.syy.ui.fund.fundList.FundDetailActivity;
import net.galbemex.syy.utils.LogUtils;

/**
 * 基金首页 基金热门推荐 轮播
 */
public class IndexFundFundHotView extends LinearLayout {
    private final String TAG = "ADBannerView";

    private Context mContext;

    private ViewPager viewPager;
    /**
     * Page views in adapter order. AdPagerAdapter holds this same list, so clearing and refilling
     * it here changes what the pager shows once notifyDataSetChanged is called.
     */
    private ArrayList<View> viewsList = new ArrayList<>();

    private LinearLayout ll_icon;
    /**
     * One dot per real item, filled only when there are at least two items, so its size is either
     * the item count n or 0; the page-to-dot mapping uses it as n.
     */
    private List<View> icons = new ArrayList<View>();
    private PagerAdapter pagerAdapter;
    /**
     * Null until setTimer runs and null again after detaching; onAttachedToWindow uses that null
     * to decide whether to restart autoplay.
     */
    private Timer timerBanner;
    private TimerTask timerTaskBanner;
    private Handler handlerBanner;

    TextView tv_loading;// 加载提示

    /**
     * 是否需要无线轮播
     */
    private boolean unlimitedPageScrolled = false;

    /**
     * banner自动轮播间隔 毫秒
     */
    private long peroid = 4000;

    /**
     * banner数据
     */
    private List<IndexFundBeanVo.RecommendListBean> mRecommendListBeans;

    /**
     * Builds a carousel without looping.
     */
    public IndexFundFundHotView(Context context, List<IndexFundBeanVo.RecommendListBean> adBanners) {
        this(context, adBanners, false);
    }

    public IndexFundFundHotView(Context context, List<IndexFundBeanVo.RecommendListBean> adBanners, boolean unlimitedPageScrolled) {
        this(context, unlimitedPageScrolled, adBanners, null);
    }

    /**
     * The list is stored before inflating so that loadAD, called last, can build the pages.
     * initViewPager must run before it because createADImageView calls notifyDataSetChanged on
     * pagerAdapter.
     */
    public IndexFundFundHotView(Context context, boolean unlimitedPageScrolled, List<IndexFundBeanVo.RecommendListBean> adBanners, String partner) {
        super(context);

        this.mContext = context;
        this.unlimitedPageScrolled = unlimitedPageScrolled;
        this.mRecommendListBeans = adBanners;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_ad_banner, null);

        viewPager = root.findViewById(R.id.ad_viewpager);
        ll_icon = root.findViewById(R.id.ll_icon);
        tv_loading = root.findViewById(R.id.tv_loading);

        this.addView(root);

        initViewPager();

        loadAD();
    }

    /**
     * A null list leaves the view empty with no timer; any other list, even an empty one, gets
     * pages built and autoplay started.
     */
    public void loadAD() {
        if (mRecommendListBeans != null) {
            createADImageView(mRecommendListBeans);
            setTimer();
        }
    }

    /**
     * Rebuilds all pages and dots from scratch. For n >= 2 items in looping mode the pages are
     * [last, 0, 1, ..., n-1, first]: items A, B, C give C A B C A, five pages, and the pager
     * starts on page 1 (A). Otherwise there is one page per item. Any exception is logged and
     * leaves whatever was built up to that point.
     */
    public void createADImageView(List<IndexFundBeanVo.RecommendListBean> adlist) {
        try {
            viewPager.removeAllViews();
            ll_icon.removeAllViews();
            icons.clear();
            viewsList.clear();
            // Stops the running autoplay so an old timer does not step through the rebuild; loadAD
            // schedules a fresh one afterwards.
            if (timerBanner != null) {
                timerBanner.cancel();
            }
            for (int i = 0; i < adlist.size(); i++) {
                IndexFundBeanVo.RecommendListBean bean = adlist.get(i);
                // A single item gets no dot row.
                if (adlist.size() >= 2) {
                    ImageView icon = new ImageView(mContext);
                    icon.setBackgroundResource(R.drawable._fund_d9_oval);
                    // Each dot is 4 dp square, with 3 px side margins, 2 px above and 6 dp below.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(4), ConvertUtils.dp2px(4));
                    layoutParams.setMargins(3, 2, 3, ConvertUtils.dp2px(6));
                    ll_icon.addView(icon, layoutParams);
                    icons.add(icon);
                }

                if (unlimitedPageScrolled && adlist.size() >= 2 && i == 0) {
                    addImageView(adlist.get(adlist.size() - 1));
                }
                addImageView(bean);
                if (unlimitedPageScrolled && adlist.size() >= 2 && i == adlist.size() - 1) {
                    addImageView(adlist.get(0));
                }
            }
            // The adapter reads viewsList directly, so this call makes it pick up the new views;
            // because getItemPosition returns POSITION_NONE, every existing page is recreated.
            pagerAdapter.notifyDataSetChanged();
            // At this point icons.size() >= 2 matches adlist.size() >= 2, so page 1 is the first
            // real item whenever the padding copies exist.
            if (unlimitedPageScrolled && icons.size() >= 2) {
                viewPager.setCurrentItem(1);
            }

        } catch (Exception e) {
            LogUtils.error("wlb", "出错" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Inflates one fund card, fills it from the bean and appends it to viewsList. A null bean adds
     * no page, but its dot is still added, which shifts the page-to-dot mapping.
     */
    private void addImageView(final IndexFundBeanVo.RecommendListBean bean) {
        if (bean == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.item_fund_fundbanner, null);

        TextView tv_name = root.findViewById(R.id.tv_fund_fund_banner_name);
        TextView tv_annualGrowth = root.findViewById(R.id.tv_fund_fund_banner_annualGrowth);
        TextView tv_minPrice = root.findViewById(R.id.tv_fund_fund_banner_minPrice);
        TextView tv_message = root.findViewById(R.id.tv_fund_fund_banner_msg);


        ImageView iv_is_true = root.findViewById(R.id.iv_is_true);
        // Only the exact string "1" shows the badge; null or any other value hides it.
        boolean legalize = TextUtils.equals("1", bean.getLegalize());
        if (legalize) {
            iv_is_true.setVisibility(VISIBLE);
        } else {
            iv_is_true.setVisibility(GONE);
        }

        tv_name.setText(bean.getFundName());
        tv_annualGrowth.setText(bean.getAnnualGrowth());
        tv_minPrice.setText(bean.getMinPrice());
        tv_message.setText(bean.getMessage());

        // Each card captures its own bean, so a tap opens the detail screen for that fund, passing
        // the title and fundId.
        root.setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putString("title", "基金详情");
            bundle.putString("fundId", bean.getFundId());

            goToNextActivity(FundDetailActivity.class, bundle);
        });

        viewsList.add(root);
    }

    /**
     * 跳转页面
     *
     * @param mClass   跳转到的页面
     * @param bundle   跳转页面携带的数据(没有携带数据传null)
     */
    private void goToNextActivity(Class<?> mClass, Bundle bundle) {
        // The bundle travels as one nested extra under the key "data", so title and fundId sit
        // inside that bundle rather than directly on the intent.
        Intent intent = new Intent();
        intent.setClass(getContext(), mClass);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        mContext.startActivity(intent);
    }

    private void initViewPager() {
        pagerAdapter = new AdPagerAdapter(mContext, viewsList);
        // Keeps up to 7 pages on each side of the current one alive, so small carousels are not
        // torn down and re-added while swiping.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Starts autoplay. The TimerTask runs on the Timer's own thread and only posts an empty
     * message; the handler moves the pager one page forward and wraps to page 0 past the last
     * page. With 3 looping items (5 pages), a step from page 3 lands on page 4, the copy of A, and
     * the idle handling then moves to page 1.
     */
    private void setTimer() {
        if (peroid > 0) {
            timerBanner = new Timer();
            handlerBanner = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        int curPosition = viewPager.getCurrentItem();
                        int i = curPosition + 1;
                        // The count is read from the adapter, so the wrap follows the current page
                        // list; with no pages the pager is simply set to page 0.
                        if (i >= viewPager.getAdapter().getCount()) {
                            i = 0;
                        }
                        viewPager.setCurrentItem(i, true);
                    } catch (Exception e) {
                        Log.e("timer", String.valueOf(e.getMessage()));
                    }
                }
            };

            timerTaskBanner = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    handlerBanner.sendMessage(message);
                }
            };

            // The first step comes one period after scheduling, not immediately.
            timerBanner.schedule(timerTaskBanner, peroid, peroid);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts autoplay that was stopped when the view left the window.
        if (timerBanner == null && mRecommendListBeans != null) {
            setTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the timer is what lets onAttachedToWindow start a new one, since a cancelled
        // Timer cannot be scheduled again.
        if (timerBanner != null) {
            timerBanner.cancel();
            timerBanner = null;
        }
        if (handlerBanner != null) {
            // Drops steps the timer has already posted, so none of them moves the pager after
            // detaching.
            handlerBanner.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Keeps looping mode seamless and keeps the dots in step with the page shown.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump waits for the scroll to settle, so the swap to the real page happens
            // without animation after the visible scroll ends. With n = 3, settling on page 0 (the
            // copy of C) jumps to page 3, and settling on page 4 (the copy of A) jumps to page 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (unlimitedPageScrolled && icons.size() >= 2) {
                    int curIndex = viewPager.getCurrentItem();
                    if (curIndex < 1) {
                        int s = icons.size();
                        viewPager.setCurrentItem(s, false);
                    } else if (curIndex > icons.size()) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Maps a page to a dot index. In looping mode with n = 3, page 0 gives 3 and then 2 (C's
         * dot), page 4 gives 4 % 3 = 1 and then 0 (A's dot), and page 2 gives 1 (B's dot). Without
         * looping the page number is the dot index. The matching dot gets _fund_83_oval and every
         * other dot gets _fund_d9_oval.
         */
        @Override
        public void onPageSelected(int arg0) {
            int index = arg0;
            if (unlimitedPageScrolled) {
                if (icons.size() >= 2 && arg0 < 1) {
                    index = icons.size();
                } else if (icons.size() >= 2 && arg0 > icons.size()) {
                    index = index % icons.size();
                }
                if (index > 0) {
                    index -= 1;
                }
            }
            for (int i = 0; i < icons.size(); i++) {
                if (index == i) {
                    icons.get(i).setBackgroundResource(R.drawable._fund_83_oval);
                } else {
                    icons.get(i).setBackgroundResource(R.drawable._fund_d9_oval);
                }
            }
        }
    }

    /**
     * Serves the views in viewsList as pages, using each view itself as its page key.
     */
    class AdPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public AdPagerAdapter(Context context, List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // With one page or none, the view is left in the pager instead of being removed.
            if (getCount() > 1) {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        // 当滑动到新的position时，做些什么
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(
                    views.get(position));
            // Returning the view makes it the key that isViewFromObject compares by identity.
            return views.get(position);
        }

        // 如果不想使用notifyDataSetChanged()进行页面更新，可以复写此方法，始终返回POSITION_NONE强迫adapter更新页面，但效率低下。
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
