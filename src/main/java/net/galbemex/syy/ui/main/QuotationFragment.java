/*
 * Shows a two-page quotation screen: a ViewPager of two CoinAndPlatFragment pages under a tab
 * header, and a strip of three global index prices (BTC, BCH, ETH) fetched from the coin service.
 * initView builds the pager and the pull-to-refresh header and registers with EventBus. onResume
 * starts a Timer whose ticks reach handlerBanner, which reloads the prices and refreshes the page
 * at currIndex, and onPause stops it. currIndex is shared by the tab clicks, the pager listener,
 * the refresh header and the timer. An "updata" event makes the next onResume rebuild both pages.
 */
package net.galbemex.syy.ui.main;

import android.content.Intent;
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
import net.galbemex.syy.base.BaseFragment;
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

public class QuotationFragment extends BaseFragment {
    private ViewPager viewPager;//页卡内容
    /**
     * Takes no arguments; all state is set up later, in initView and onResume.
     */
    public static QuotationFragment newInstance() {
        QuotationFragment fragment = new QuotationFragment();
        return fragment;
    }

    private Timer timer;
    private TimerTask timertask;
    /**
     * Set by an "updata" event and cleared once onResume has rebuilt the pages, so any number of
     * events between two resumes cause a single rebuild.
     */
    private boolean isupdata = false;
    private ArrayList<Fragment> viewsList = new ArrayList<>(); //将要分页显示的View装入数组中
    /**
     * The tab clicks in onClick and onPageSelected both change this, so it follows the page on
     * screen. It indexes viewsList, so it must stay below viewsList.size().
     */
    public int currIndex = 0;   //用于记录ViewPager当前的位置
    /**
     * Created in initViewPager over viewsList; onResume notifies it after replacing the list's
     * contents.
     */
    private MyFragmentPagerAdapter3 pagerAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_quotation;
    }

    /**
     * The pager must exist before setCurrentItem. EventBus registration happens only here and is
     * undone in onDestroy, so events posted before initView runs are not received.
     */
    protected void initView() {
        initViewPager();
        viewPager.setCurrentItem(currIndex);
        initRefreshLayout();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("myactivity", "onResume-----");
        // Restarting the timer on each resume pairs with stopRealTimeLocation in onPause, so the
        // prices are polled only while the fragment is resumed.
        startRealTimeLocation();
        if (isupdata) {
            LogUtils.error("onRefresh", "onResume====2");
            // New pages are created in the same order as in initViewPager (argument 1 on page 0,
            // argument 0 on page 1), so currIndex still points at the same kind of page. The tab
            // colours are reapplied because onPageSelected may not fire when the index is
            // unchanged.
            viewsList.clear();
            viewsList.add(CoinAndPlatFragment.newInstance(1));
            viewsList.add(CoinAndPlatFragment.newInstance(0));
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currIndex);
            changeTxtColor(currIndex);
            isupdata = false;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if ("updata".equals(event.message)) {
            isupdata = true;
        }
    }

    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout1);
        // finishRefresh(1000) closes the header after 1000 ms whatever the page refresh does, so
        // the spinner never waits for the network.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                LogUtils.error("onRefresh", "最外层=" + currIndex);
                // Refreshes the page at currIndex, which is the page on screen.
                CoinAndPlatFragment fragment = (CoinAndPlatFragment) viewsList.get(currIndex);
                fragment.onRefresh();
            }
        });
    }

    private void initViewPager() {
        viewPager = view.findViewById(R.id.viewpager);
        // Page 0 is built with argument 1 and page 1 with argument 0; changeTxtColor and the
        // ll_1/ll_2 tabs both assume this order.
        viewsList.add(CoinAndPlatFragment.newInstance(1));
        viewsList.add(CoinAndPlatFragment.newInstance(0));
        // 给ViewPager设置适配器
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyFragmentPagerAdapter3(getChildFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        // 设置ViewPager的页面改变监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps currIndex in step with swipes; the refresh header and the timer rely on
                // it.
                currIndex = index;
                changeTxtColor(index);
            }
        });
    }

    /**
     * Index 0 highlights the customer title and shows its underline. Any other index highlights
     * the chance title instead, so only 0 and 1 map to distinct looks.
     */
    private void changeTxtColor(int index) {
        if (index == 0) {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_liver));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_33));
            view.findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);
        } else {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_33));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_liver));
            view.findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_1, R.id.ll_2})
    public void onClick(View view) {
        // currIndex is set directly as well as through setCurrentItem, so it is already right if
        // onPageSelected does not fire for a tab that is already showing.
        switch (view.getId()) {
            case R.id.ll_1:
                currIndex = 0;
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_2:
                currIndex = 1;
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * A Handler built with no Looper is tied to the thread that creates the fragment, so the work
     * for each Timer tick runs on that thread rather than on the Timer's own thread.
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 定时刷新全球指数和当前页
            try {
                // When the fragment is detached, getActivity() returns null, and the resulting
                // exception is caught below and only logged. isPre lets the owner pause polling
                // without stopping the timer.
                if (!getActivity().isFinishing() && isPre) {
                    loadData();
                    CoinAndPlatFragment fragment = (CoinAndPlatFragment) viewsList.get(currIndex);
                    fragment.onRefresh();
                }
            } catch (Exception e) {
                Log.e("timer", String.valueOf(e.getMessage()));
            }
        }
    };
    /**
     * Last successful global index response. onClickIndex reads it, so the index rows do nothing
     * until one load succeeds.
     */
    private BTCEntity.DataBean dataBean;

    private void loadData() {
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext may
        // update views. A non-zero code or missing data shows the server message as a toast and
        // keeps the previous dataBean.
        RetrofitUtils.getInstance()
                .getCoinService()
                .getGlobalIndex()
                .subscribeOn(Schedulers.io()) // 在i/o线程进行网络访问
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理返回的数据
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
                    public void onNext(final BTCEntity data) {
                        if (data.getCode() == 0 && data.getData() != null) {
                            // 服务器返回正确的结果
                            dataBean = data.getData();
                            if (dataBean != null) {
                                initDataBean(dataBean);
                            }
                        } else {
                            ToastUtils.shortToast(mContext, data.getMessage());
                        }
                    }
                });
    }

    /**
     * Each coin is handled the same way: the shown CNY price is read before it is overwritten,
     * then compared with the new one. For example, shown "45000.0" with a new 45100.0 turns the
     * text red, while a new 45000.0 or lower turns it green. Text that does not parse as a Double
     * throws, the exception is caught, and the colour stays as it was.
     */
    private void initDataBean(BTCEntity.DataBean dataBean) {
        if (dataBean.getBTC() != null) {
            String strPrice = textView(R.id.tv_btc_1).getText().toString();
            textView(R.id.tv_name_1).setText(dataBean.getBTC().getCoin());
            textView(R.id.tv_btc_1).setText(dataBean.getBTC().getCnyPrice() + "");
            textView(R.id.tv_btc_2).setText("$" + dataBean.getBTC().getUsdPrice());

            try {
                Double newFloat = Double.valueOf(strPrice);
                if (dataBean.getBTC().getCnyPrice() > newFloat) {
                    textView(R.id.tv_btc_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_red)); //设置成红色
                } else {
                    textView(R.id.tv_btc_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_green));//设置成绿色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Same steps as the BTC row, applied to the BCH row.
        if (dataBean.getBCH() != null) {
            String strPrice = textView(R.id.tv_bch_1).getText().toString();
            textView(R.id.tv_name_2).setText(dataBean.getBCH().getCoin());
            textView(R.id.tv_bch_1).setText(dataBean.getBCH().getCnyPrice() + "");
            textView(R.id.tv_bch_2).setText("$" + dataBean.getBCH().getUsdPrice());

            try {
                Double newFloat = Double.valueOf(strPrice);
                if (dataBean.getBCH().getCnyPrice() > newFloat) {
                    textView(R.id.tv_bch_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_red)); //设置成红色
                } else {
                    textView(R.id.tv_bch_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_green));//设置成绿色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same steps again for the ETH row.
        if (dataBean.getETH() != null) {
            String strPrice = textView(R.id.tv_eth_1).getText().toString();
            textView(R.id.tv_name_3).setText(dataBean.getETH().getCoin());
            textView(R.id.tv_eth_1).setText(dataBean.getETH().getCnyPrice() + "");
            textView(R.id.tv_eth_2).setText("$" + dataBean.getETH().getUsdPrice());
            try {
                Double newFloat = Double.valueOf(strPrice);
                if (dataBean.getETH().getCnyPrice() > newFloat) {
                    textView(R.id.tv_eth_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_red)); //设置成红色
                } else {
                    textView(R.id.tv_eth_1).setTextColor(ContextCompat.getColor(mContext, R.color.text_green));//设置成绿色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @OnClick({R.id.ll_btc, R.id.ll_bch, R.id.ll_eth})
    public void onClickIndex(View view) {
        // Each row sends its own coin's bean under "BTCBodyBean" with type 1, 2 or 3, so the
        // receiving activity can tell the coins apart.
        switch (view.getId()) {
            case R.id.ll_btc:
                if (dataBean != null) {
                    startActivity(new Intent(mContext, IndexListActivity.class).putExtra("BTCBodyBean", dataBean.getBTC()).putExtra("type", 1));
                }
                break;
            case R.id.ll_bch:
                if (dataBean != null) {
                    startActivity(new Intent(mContext, IndexListActivity.class).putExtra("BTCBodyBean", dataBean.getBCH()).putExtra("type", 2));
                }
                break;
            case R.id.ll_eth:
                if (dataBean != null) {
                    startActivity(new Intent(mContext, IndexListActivity.class).putExtra("BTCBodyBean", dataBean.getETH()).putExtra("type", 3));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no timer is running; cancelling both the task and the timer ends the timer
     * thread.
     */
    private void stopRealTimeLocation() {
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stopping first ensures that at most one timer exists. Ticks come 1 s after start and then
     * every 10 s, e.g. at 1 s, 11 s and 21 s after onResume; each tick only posts a Message,
     * leaving the work to handlerBanner.
     */
    private void startRealTimeLocation() {
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handlerBanner.sendMessage(message);
            }
        };
        // 1s后启动，每10秒执行一次
        timer.schedule(timertask, 1000, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.error("myactivity", "onPause----");
        stopRealTimeLocation();
    }

    /**
     * Defaults to true; while it is false the timer keeps ticking, but handleMessage skips the
     * reload and the page refresh.
     */
    private boolean isPre = true;

    public void isPre(boolean isPre) {
        this.isPre = isPre;
    }
}
