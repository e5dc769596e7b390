/*
 * Shows a two-page ViewPager of CoinAndPlatFragment instances above a header of three coin index
 * prices. While the activity is resumed, a Timer posts to handlerBanner every 10 seconds, which
 * fetches the global index through loadData and tells the current page's fragment to refresh;
 * pull-to-refresh only does the latter. Tab clicks and swipes both update currIndex, which chooses
 * the fragment to refresh, and changeTxtColor highlights the matching tab. An EventBus "updata"
 * message only sets a flag, and the next onResume rebuilds both fragments and restores the
 * selected page.
 */
package net.galbemex.syy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BTCEntity;
import net.galbemex.syy.eventbus.MessageEvent;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter3;
import net.galbemex.syy.ui.quotation.CoinAndPlatFragment;
import net.galbemex.syy.ui.quotation.IndexListActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuotationActivity extends BaseActivity {

    /**
     * 收到 updata 事件后在 onResume 中重建页面
     */
    private boolean isupdata = false;

    /**
     * The pager adapter is given this list, so onResume can replace its fragments in place. Index
     * 0 holds newInstance(1) and index 1 holds newInstance(0); the code that refreshes a page
     * casts the element to CoinAndPlatFragment.
     */
    private ArrayList<Fragment> viewsList = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private MyFragmentPagerAdapter3 pagerAdapter;
    /**
     * The ll_1 and ll_2 clicks and swiping (in onPageSelected) update this field.
     * The timer and pull-to-refresh refresh viewsList.get(currIndex).
     */
    public int currIndex = 0; //当前页编号


    /**
     * Last global index that came back with code 0 and non-null data; null until then, which is
     * why the header click handlers check it.
     */
    private BTCEntity.DataBean dataBean;

    private Timer timer;
    private TimerTask timertask;

    /**
     * Runs on its looper each timer tick. The fetch and the call into the current fragment sit in
     * one try, so any exception from either, such as a failed cast, is logged instead of ending
     * the tick with a crash.
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!mActivity.isFinishing() && isPre) {
                    loadData();
                    ((CoinAndPlatFragment) viewsList.get(currIndex)).onRefresh();
                }
            } catch (Exception e) {
                Log.e("timer", String.valueOf(e.getMessage()));
            }
        }
    };

    /**
     * Gates only the timer ticks; pull-to-refresh ignores it. Changed only through isPre(boolean).
     */
    private boolean isPre = true;

    @Override
    protected int getLayout() {
        return R.layout.fragment_quotation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter is set inside initViewPager, which has to happen before setCurrentItem can
        // select a page.
        initViewPager();
        viewPager.setCurrentItem(currIndex);
        initRefreshLayout();
        // Registering lets onMessageEvent receive the "updata" message that onResume later acts
        // on.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("myactivity", "onResume-----");
        // The timer starts before the rebuild check, so its first tick, 1 second later, may
        // refresh a freshly created fragment.
        startRealTimeLocation();
        if (isupdata) {
            LogUtils.error("onRefresh", "onResume====2");
            // The list the adapter holds is emptied and refilled with new instances in the same
            // order as initViewPager, then the adapter is told to reload.
            viewsList.clear();
            viewsList.add(CoinAndPlatFragment.newInstance(1));
            viewsList.add(CoinAndPlatFragment.newInstance(0));
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currIndex);
            // Called directly because setCurrentItem with the page already shown does not fire
            // onPageSelected, so the tab colors would otherwise not be reapplied.
            changeTxtColor(currIndex);
            isupdata = false;
        }
    }

    /**
     * Any message other than "updata" is ignored; the handler only sets a flag and leaves the
     * rebuild to onResume.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if ("updata".equals(event.message))
            isupdata = true;
    }

    /**
     * This refresh reloads only the current page's fragment, not the global index header.
     */
    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout1);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);//传入false表示刷新失败
                LogUtils.error("onRefresh", "最外层="+currIndex);
                ((CoinAndPlatFragment) viewsList.get(currIndex)).onRefresh();
            }
        });
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewsList.add(CoinAndPlatFragment.newInstance(1));
        viewsList.add(CoinAndPlatFragment.newInstance(0));
        // The limit is above the page count, so both fragments stay alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyFragmentPagerAdapter3(getSupportFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currIndex = position;
                changeTxtColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * Index 0 highlights the tv_title_customer tab and shows its underline; any other index
     * highlights the tv_title_chance tab.
     */
    private void changeTxtColor(int index) {
        if (index == 0) {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_liver));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_33));
            findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);

        } else {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_33));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_liver));
            findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_1, R.id.ll_2})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_1:
                currIndex = 0;
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repaints the tabs.
                viewPager.setCurrentItem(currIndex);
                break;
            case R.id.ll_2:
                currIndex = 1;
                viewPager.setCurrentItem(currIndex);
                break;
        }
    }

    private void loadData() {
        RetrofitUtils.getInstance().getCoinService().getGlobalIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BTCEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "行情顶部全球指数" + e.getMessage());
                    }

                    @Override
                    public void onNext(BTCEntity btcEntity) {
                        // Only a code-0 response with data replaces dataBean and redraws the
                        // header; a code-0 response without data falls into the else branch and
                        // shows the server message as a toast.
                        if (btcEntity.getCode() == 0 && btcEntity.getData() != null) {
                            dataBean = btcEntity.getData();
                            if (dataBean != null) {
                                initDataBean(dataBean);
                            }
                        } else {
                            ToastUtils.shortToast(mActivity, btcEntity.getMessage());
                        }
                    }
                });
    }

    /**
     * Handles each of BTC, BCH and ETH only if present. It shows the coin name, the CNY price, and
     * the USD price after a "$", then colors the CNY price red if it rose above the value shown
     * before, or green if it fell or stayed equal. For example, old text "41000.5" and new price
     * 41200 give red, while a new price of 41000.5 gives green.
     */
    private void initDataBean(BTCEntity.DataBean dataBean) {

        if (dataBean.getBTC() != null) {
            // The old text is read before setText overwrites it; it is the only record of the
            // previous price.
            String b = textView(R.id.tv_btc_1).getText().toString();
            textView(R.id.tv_name_1).setText(dataBean.getBTC().getCoin());
            textView(R.id.tv_btc_1).setText(dataBean.getBTC().getCnyPrice() + "");
            textView(R.id.tv_btc_2).setText("$" + dataBean.getBTC().getUsdPrice());
            try {
                // Double.valueOf throws if the old text is not a number, as it may be before the
                // first load; the catch then leaves the color as it was.
                Double price = Double.valueOf(b);
                if (dataBean.getBTC().getCnyPrice()>price){
                    textView(R.id.tv_btc_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_red));
                }else{
                    textView(R.id.tv_btc_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataBean.getBCH() != null) {
            // Same old-versus-new comparison as for BTC, using the tv_bch_1 text.
            String b = textView(R.id.tv_bch_1).getText().toString();
            textView(R.id.tv_name_2).setText(dataBean.getBCH().getCoin());
            textView(R.id.tv_bch_1).setText(dataBean.getBCH().getCnyPrice() + "");
            textView(R.id.tv_bch_2).setText("$" + dataBean.getBCH().getUsdPrice());
            try {
                Double price = Double.valueOf(b);
                if (dataBean.getBCH().getCnyPrice()>price){
                    textView(R.id.tv_bch_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_red));
                }else{
                    textView(R.id.tv_bch_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataBean.getETH() != null) {
            // Same old-versus-new comparison as for BTC, using the tv_eth_1 text.
            String b = textView(R.id.tv_eth_1).getText().toString();
            textView(R.id.tv_name_3).setText(dataBean.getETH().getCoin());
            textView(R.id.tv_eth_1).setText(dataBean.getETH().getCnyPrice() + "");
            textView(R.id.tv_eth_2).setText("$" + dataBean.getETH().getUsdPrice());
            try {
                Double price = Double.valueOf(b);
                if (dataBean.getETH().getCnyPrice()>price){
                    textView(R.id.tv_eth_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_red));
                }else{
                    textView(R.id.tv_eth_1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_green));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens IndexListActivity with the chosen coin's data and type 1, 2 or 3. Clicks do nothing
     * until the first successful loadData has set dataBean.
     */
    @OnClick({R.id.ll_btc, R.id.ll_bch, R.id.ll_eth})
    public void onClickIndex(View view) {

        switch (view.getId()) {
            case R.id.ll_btc:
                if (dataBean != null) {
                    startActivity(new Intent(mActivity, IndexListActivity.class)
                            .putExtra("BTCBodyBean", dataBean.getBTC())
                            .putExtra("type", 1));
                }
                break;
            case R.id.ll_bch:
                if (dataBean != null) {
                    startActivity(new Intent(mActivity, IndexListActivity.class)
                            .putExtra("BTCBodyBean", dataBean.getBCH())
                            .putExtra("type", 2));
                }
                break;
            case R.id.ll_eth:
                if (dataBean != null) {
                    startActivity(new Intent(mActivity, IndexListActivity.class)
                            .putExtra("BTCBodyBean", dataBean.getETH())
                            .putExtra("type", 3));
                }
                break;

        }
    }

    private void stopRealTimeLocation() {
        // Both are cancelled and nulled, so calling this with no timer running does nothing.
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //定时器，启动
    private void startRealTimeLocation() {
        // Stopping first means repeated resumes keep only one running timer.
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handlerBanner.sendMessage(message);
            }
        };
        // First tick after 1000 ms, then one every 10000 ms until onPause cancels it.
        timer.schedule(timertask, 1000, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.error("myactivity", "onPause----");
        // No fetches or fragment refreshes are triggered while the activity is paused.
        stopRealTimeLocation();
    }


    public void isPre(boolean pre) {
        isPre = pre;
    }
}
