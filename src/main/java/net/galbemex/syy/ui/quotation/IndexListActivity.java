/*
 * Shows one coin's prices across markets in a three-column grid. The grid is first filled from the
 * serialized BTCBodyBean extra, then reloaded by pull-to-refresh and by polling every five seconds
 * while the activity is in the foreground. A Timer thread posts an empty message to handlerBanner,
 * which runs loadData on the main thread. loadData fetches the global index, picks the BTC, BCH or
 * ETH body by type, and copies the current rows into list_old before replacing list1. convert then
 * colours each price by comparing it with list_old at the same position.
 */
package net.galbemex.syy.ui.quotation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BTCBodyBean;
import net.galbemex.syy.bean.BTCEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexListActivity extends BaseActivity {
    private RecyclerView recyclerView1;
    private BTCBodyBean dataBean;
    /**
     * Intent choice: 1, 2 and 3 select the BTC, BCH and ETH bodies in loadData. Any other value
     * leaves the list unchanged after the first fill.
     */
    private int type;
    private List<BTCBodyBean.BodyBean> list1 = new ArrayList<>();
    /**
     * Snapshot of the previous rows, used only to colour price moves by position.
     */
    private List<BTCBodyBean.BodyBean> list_old = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_index_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        dataBean = (BTCBodyBean) getIntent().getSerializableExtra("BTCBodyBean");
        String title = "总览";
        // Both lists get the same data, so the first render shows no changes and every price is
        // black. The title becomes the coin plus the row count, for example "BTC(12)" for twelve
        // entries.
        if (dataBean != null) {
            list1.clear();
            list1.addAll(dataBean.getBody());
            list_old.clear();
            list_old.addAll(dataBean.getBody());
            title = dataBean.getCoin() + "(" + dataBean.getBody().size() + ")";
        }
        initTitle(title);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after one second, however long the request below
                // takes.
                refreshlayout.finishRefresh(1000);
                loadData();
            }
        });

    }

    private void initRecyclerView() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_color));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);

        recyclerView1.setAdapter(new CommonAdapter<BTCBodyBean.BodyBean>(mActivity, R.layout.item_gridview_index, list1) {
            @Override
            protected void convert(ViewHolder holder, final BTCBodyBean.BodyBean listBean, int position) {
                holder.setText(R.id.tv_name, listBean.getKey());
                holder.setText(R.id.tv_form, listBean.getMarket());
                holder.setText(R.id.tv_cny, listBean.getCnyPrice() + "");
                holder.setText(R.id.tv_usd, "$" + listBean.getUsdPrice());

                // Compare against the previous price at the same position to colour the change
                if (position >= list_old.size()) {
                    holder.setTextColorRes(R.id.tv_cny, R.color.text_black);
                } else {
                    try {
                        // Example: an old price of 6.80 and a new one of 7.00 gives red, while a
                        // new 6.50 gives green. Any exception here is printed, and the colour is
                        // left as the recycled view had it.
                        Double old = list_old.get(position).getCnyPrice();
                        if (listBean.getCnyPrice() > old) {
                            holder.setTextColorRes(R.id.tv_cny, R.color.text_red);
                        } else if (listBean.getCnyPrice() < old) {
                            holder.setTextColorRes(R.id.tv_cny, R.color.text_green);
                        } else {
                            holder.setTextColorRes(R.id.tv_cny, R.color.text_black);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

    }

    private TimerTask timertask;
    private Timer timer;
    /**
     * The Handler is built on the main thread together with the activity, so loadData starts there
     * rather than on the timer thread.
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                // Loading is skipped once the activity is finishing. It also requires isPre, which
                // starts true.
                if (!mActivity.isFinishing()) {
                    if (isPre)
                        loadData();
                }
            } catch (Exception e) {
                Log.e("timer", String.valueOf(e.getMessage()));
            }
        }
    };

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

    private boolean isPre = true;
    private void startRealTimeLocation() {
        // Stopping first keeps a single timer running, even if onResume runs twice without an
        // onPause in between.
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handlerBanner.sendMessage(message);
            }
        };
        // First tick comes one second after start, then one every five seconds.
        timer.schedule(timertask, 1000, 5000);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("myactivity", "onResume-----");
        // Polling runs only between onResume and onPause.
        startRealTimeLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.error("myactivity", "onPause----");
        stopRealTimeLocation();
    }


    /**
     * Fetches the global index with no progress dialog. For types 1 to 3 it saves the current rows
     * to list_old and then replaces list1, so each new price is compared with the one it replaces.
     */
    private void loadData() {
        RetrofitUtils.getInstance().getCoinService()
                .getGlobalIndex()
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
                        LogUtils.error("aaa", "社区获取标题错误" + e.getMessage());
                    }

                    @Override
                    public void onNext(BTCEntity entity) {
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            BTCEntity.DataBean dataBean = entity.getData();
                            if (type == 1) {
                                list_old.clear();
                                list_old.addAll(list1);
                                list1.clear();
                                list1.addAll(dataBean.getBTC().getBody());
                            } else if (type == 2) {
                                list_old.clear();
                                list_old.addAll(list1);
                                list1.clear();
                                list1.addAll(dataBean.getBCH().getBody());
                            } else if (type == 3) {
                                list_old.clear();
                                list_old.addAll(list1);
                                list1.clear();
                                list1.addAll(dataBean.getETH().getBody());
                            }
                            // The grid is redrawn even for types outside 1 to 3, where nothing
                            // changed.
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        } else {
                            // A non-zero code or missing data leaves both lists unchanged and
                            // toasts the server's message.
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                    }
                });
    }


}
