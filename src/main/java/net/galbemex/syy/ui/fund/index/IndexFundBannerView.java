/*
 * Shows fund banners in an auto-advancing ViewPager with one dot per banner. The constructor
 * inflates the pager and dot row, attaches an adapter over the shared viewsList, builds one page
 * view per banner and starts a Timer whose Handler moves the pager forward every three seconds. In
 * wrap-around mode with two or more banners, a copy of the last banner goes in front and a copy of
 * the first goes at the end. The page-change listener snaps from those copies back to real pages
 * and maps positions to dots. The Timer stops on detach and restarts on reattach.
 */
package net.galbemex.syy.ui.fund.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.ui.fund.bean.IndexFundBeanVo;
import net.galbemex.syy.ui.fund.fundList.WebViewActivity;
import net.galbemex.syy.utils.LogUtils;

public class IndexFundBannerView extends LinearLayout {
    private final String TAG = "ADBannerView";
    private Context mContext;
    /**
     * When true and there are at least two banners, pages get wrap-around copies at both ends.
     */
    private boolean unlimitedPageScrolled = false;

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private LinearLayout ll_icon;
    /**
     * Page views in pager order, shared by reference with the adapter and filled by addImageView.
     */
    private ArrayList<View> viewsList = new ArrayList<View>();
    /**
     * One dot per banner, added only when there are two or more banners; the listener uses its
     * size as the real banner count.
     */
    private List<View> icons = new ArrayList<View>();
    /**
     * Auto-scroll interval in milliseconds, also used as the first delay.
     */
    private long peroid = 3 * 1000;
    private Handler handlerBanner;
    private Timer timerBanner;
    private TimerTask timerTaskBanner;
    TextView tv_loading;
    private List<IndexFundBeanVo.BannerBean> mBannerBeansVos;


    public IndexFundBannerView(Context context, List<IndexFundBeanVo.BannerBean> data) {
        this(context, data, false);
    }

    public IndexFundBannerView(Context context, List<IndexFundBeanVo.BannerBean> data, boolean unlimitedPageScrolled) {
        this(context, data, unlimitedPageScrolled, null);
    }

    public IndexFundBannerView(Context context, List<IndexFundBeanVo.BannerBean> data, boolean unlimitedPageScrolled, final String type) {
        super(context);
        this.mContext = context;
        this.unlimitedPageScrolled = unlimitedPageScrolled;
        mBannerBeansVos = data;
        View adBannerView = LayoutInflater.from(mContext).inflate(R.layout.view_ad_banner, null);
        viewPager = (ViewPager) adBannerView.findViewById(R.id.ad_viewpager);
        ll_icon = (LinearLayout) adBannerView.findViewById(R.id.ll_icon);
        tv_loading = adBannerView.findViewById(R.id.tv_loading);
        this.addView(adBannerView);
        initViewPager();
        loadAD();
    }

    public void loadAD() {
        if (mBannerBeansVos != null) {
            createADImageView(mBannerBeansVos);
            setTimer();
        }
    }


    public void createADImageView(List<IndexFundBeanVo.BannerBean> nodes) {
        try {
            // Detaches old pages and clears both lists before rebuilding, so calling again
            // replaces the pages instead of appending.
            viewPager.removeAllViews();
            ll_icon.removeAllViews();
            icons.clear();
            viewsList.clear();
            if (timerBanner != null) {
                timerBanner.cancel();
            }

            for (int i = 0; i < nodes.size(); i++) {
                IndexFundBeanVo.BannerBean node = nodes.get(i);
                if (nodes.size() >= 2) { //至少要显示2个才有小圆点
                    ImageView dotIcon = new ImageView(mContext);
                    dotIcon.setBackgroundResource(R.drawable._fund_white_oval);
                    LinearLayout.LayoutParams ivDotParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(4), ConvertUtils.dp2px(4));
                    ivDotParams.setMargins(3, 2, 3, ConvertUtils.dp2px(6));
                    ll_icon.addView(dotIcon, ivDotParams);
                    icons.add(dotIcon);
                }

                // 为了实现循环滚动,最后一个添加到第一个,第一个添加到最后一个
                if (unlimitedPageScrolled && nodes.size() >= 2 && i == 0) {
                    addImageView(nodes.get(nodes.size() - 1));
                }
                addImageView(node);
                if (unlimitedPageScrolled && nodes.size() >= 2 && i == nodes.size() - 1) {
                    addImageView(nodes.get(0));
                }
            }
            // Because getItemPosition returns POSITION_NONE, this re-creates every page from the
            // rebuilt list.
            pagerAdapter.notifyDataSetChanged();
            if (unlimitedPageScrolled && icons.size() >= 2) {
                // Starts on index 1, the first real banner, not on the leading copy.
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            LogUtils.error("wlb", "出错" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addImageView(IndexFundBeanVo.BannerBean bannerBeanVo) {
        View adView = LayoutInflater.from(mContext).inflate(R.layout.item_fund_adbanner, null);
        ImageView iv_ad = adView.findViewById(R.id.iv_ad);
        // A click opens the web page only when the banner url passes the URL check; any other
        // value does nothing.
        iv_ad.setOnClickListener(view -> {
            String url = bannerBeanVo.getUrl();
            if (RegexUtils.isURL(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "详情");
                bundle.putString("url", url);
                goToNextActivity(WebViewActivity.class, bundle);
            }
        });

        // Each call inflates a new view, so the wrap-around copies are separate views, not shared
        // with the pages they mirror.
        Glide.with(mContext).load(HttpURL.host("http://app.example/") + bannerBeanVo.getImage()).centerCrop()
                .error(R.mipmap.mis_default_error).into(iv_ad);
        viewsList.add(adView);
    }

    private void goToNextActivity(Class c, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, c);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        mContext.startActivity(intent);
    }

    private void initViewPager() {
        pagerAdapter = new AdPagerAdapter(mContext, viewsList);
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void setTimer() {
        if (peroid > 0) {
            timerBanner = new Timer();
            // The Handler is bound to the looper of the thread calling setTimer, so Timer messages
            // are handled there and not on the Timer thread.
            handlerBanner = new Handler() {
                public void handleMessage(Message message) {
                    try {
                        // Moves one page forward with a smooth scroll and returns to index 0 after
                        // the last page; in wrap-around mode the idle listener then snaps a copy
                        // page to its real page.
                        int next = viewPager.getCurrentItem() + 1;
                        if (next >= viewPager.getAdapter().getCount()) {
                            next = 0;
                        }
                        viewPager.setCurrentItem(next, true);
                    } catch (Exception e) {
                        Log.e("timer", String.valueOf(e.getMessage()));
                    }
                }
            };

            timerTaskBanner = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    handlerBanner.sendMessage(message);
                }
            };
            // First move after one interval, then one move per interval.
            timerBanner.schedule(timerTaskBanner, peroid, peroid);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scroll only if a detach stopped it; on first attach the constructor's
        // timer is still set, so no second timer starts.
        if (timerBanner == null && mBannerBeansVos != null) {
            setTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the timer lets a reattach create a new one, and dropping queued messages stops a
        // late page move after detach.
        if (timerBanner != null) {
            timerBanner.cancel();
            timerBanner = null;
        }
        if (handlerBanner != null) {
            handlerBanner.removeCallbacksAndMessages(null);
        }
    }

    // 定义ViewPager的适配器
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
            // With a single page, the view stays in the pager.
            if (this.getCount() > 1) { // 多于一个页面时才移除视图
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds them all.
            return POSITION_NONE;
        }

        /**
         * 验证是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    // ViewPager滑动监听
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
            // Once scrolling goes idle (state 0) on a copy page, it jumps without animation to the
            // real page that copy mirrors: with three banners, index 0 goes to 3 and index 4 goes
            // to 1.
            if (state == 0 && unlimitedPageScrolled && icons.size() >= 2) { //停止滑动
                int current = viewPager.getCurrentItem();
                if (current < 1) {
                    int count = icons.size();
                    viewPager.setCurrentItem(count, false);
                } else if (current > icons.size()) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            if (unlimitedPageScrolled) {
                // Maps the pager index to a dot index. With three banners, page 0 → 3 → dot 2,
                // page 4 → 4 % 3 = 1 → dot 0, and page 2 → dot 1. In plain mode, the page index is
                // the dot index.
                if (icons.size() >= 2 && position < 1) {
                    position = icons.size();
                } else if (icons.size() >= 2 && position > icons.size()) {
                    position = position % icons.size();
                }
                if (position > 0) {
                    position -= 1;
                }
            }
            // The selected dot gets the white oval and the others the dimmed oval.
            for (int i = 0; i < icons.size(); i++) {
                if (position == i) {
                    icons.get(i).setBackgroundResource(R.drawable._fund_white_oval);
                } else {
                    icons.get(i).setBackgroundResource(R.drawable._fund_d9_oval);
                }
            }
        }
    }

}
