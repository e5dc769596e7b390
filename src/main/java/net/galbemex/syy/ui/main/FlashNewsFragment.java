/*
 * Shows a paged list of short news items with vote counts, refreshed by pull-to-refresh, by
 * load-more and by a repeating timer. loadData asks the flash-news service for one page of 10
 * items and, on a response with code 0, appends them to the list the adapter draws from, then
 * advances page. While the fragment is resumed, a Timer thread posts a Message to handlerBanner
 * every 20 seconds, and the handler reloads page 1 unless isPre is false. Tapping a row's good or
 * bad box calls setGood or setBad, which copy the returned counts onto that item and toggle its
 * vote before redrawing the row.
 */
package net.galbemex.syy.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.FlashNewsEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.flashnews.FlashShareActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电报
 */
public class FlashNewsFragment extends BaseFragment {

    /**
     * The adapter is built over this same list object, so it is only cleared and refilled in
     * place, never reassigned; the vote callbacks index into it by position.
     */
    private List<FlashNewsEntity.DataBean> list = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Gates only the timer reloads in handlerBanner; pull-to-refresh and load-more ignore it.
     * Starts true and is changed only through isPre(boolean).
     */
    private boolean isPre = true;
    /**
     * Next page number to request. reLoadData sets it to 1, and each code-0 response with non-null
     * data adds 1: a refresh loads page 1 and leaves 2, then a load-more asks for 2 and leaves 3.
     */
    private int page = 1;

    /**
     * Both are created in startRealTimeLocation and set back to null in stopRealTimeLocation, so
     * null means no timer is running.
     */
    private Timer timer;
    private TimerTask timertask;

    /**
     * Receives the empty messages the TimerTask sends from the Timer's own thread, so reLoadData
     * and the adapter update run on this handler's looper instead. getActivity() is null once the
     * fragment is detached; the catch logs that exception rather than letting a late tick crash.
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!getActivity().isFinishing() && isPre) {
                    reLoadData();
                }
            } catch (Exception e) {
                Log.e("timer", String.valueOf(e.getMessage()));
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_flash_news;
    }

    @Override
    protected void initView() {
        ((TextView) view.findViewById(R.id.tv_title)).setText("电报");
        view.findViewById(R.id.img_left).setVisibility(View.GONE);
        initRecycleView();
        initRefreshLayout();
    }

    /**
     * Restarts the timer on each resume; its first tick comes 1 second later, so page 1 is
     * reloaded shortly after the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("myactivity", "onResume-----");
        startRealTimeLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.error("myactivity", "onPause----");
        // Stopping here means no reloads are requested while the fragment is paused.
        stopRealTimeLocation();
    }

    public int getPositionForList(String articon) {
        return -1;
    }

    public void isPre(boolean pre) {
        isPre = pre;
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mContext);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);//设置 Footer 为球脉冲样式

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed on a fixed delay, set before the request starts, so it does
                // not wait for or depend on the result of reLoadData.
                refreshlayout.finishRefresh(1000);//传入false表示刷新失败
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer likewise closes after a fixed delay whatever loadMore's request
                // returns.
                refreshlayout.finishLoadmore(1000);//传入false表示加载失败
                loadMore();
            }
        });
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_color));

        // The adapter renders rows straight from list, so the list changes in loadData and the
        // vote callbacks show up only after the notify calls there.
        recyclerView.setAdapter(new CommonAdapter<FlashNewsEntity.DataBean>(mContext, R.layout.item_flash_news, list) {

            @Override
            @SuppressLint("NewApi")
            protected void convert(ViewHolder holder, final FlashNewsEntity.DataBean dataBean, final int position) {
                holder.setText(R.id.tv_time, dataBean.getDate());
                holder.setText(R.id.tv_content, dataBean.getContent());

                // Counts are shown as the label followed by the number in brackets, for example
                // 利好(12).
                holder.setText(R.id.tv_good_num, "利好(" + dataBean.getGood() + ")");
                holder.setText(R.id.tv_bad_num, "利空(" + dataBean.getBad() + ")");

                TextView tv_good_num = (TextView) holder.getView(R.id.tv_good_num);
                TextView tv_bad_num = (TextView) holder.getView(R.id.tv_bad_num);
                // vote 1 highlights the good box, -1 highlights the bad box, and any other value,
                // 0 included, leaves both in the plain style. Each branch sets both boxes because
                // recycled rows keep the styling from their last bind.
                int vote = dataBean.getVote();
                if (vote == 1) {
                    holder.setBackgroundRes(R.id.rl_good, R.drawable.rect_circle_good_s);
                    holder.setBackgroundRes(R.id.rl_bad, R.drawable.rect_circle_good);
                    holder.setTextColorRes(R.id.tv_good_num, R.color.text_liver2);
                    holder.setTextColorRes(R.id.tv_bad_num, R.color.text_88);
                    tv_good_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.good_1), null, null, null);
                    tv_bad_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.bad_2), null, null, null);
                } else if (vote == -1) {
                    holder.setBackgroundRes(R.id.rl_good, R.drawable.rect_circle_good);
                    holder.setBackgroundRes(R.id.rl_bad, R.drawable.rect_circle_good_s);
                    holder.setTextColorRes(R.id.tv_good_num, R.color.text_88);
                    holder.setTextColorRes(R.id.tv_bad_num, R.color.text_liver2);
                    tv_good_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.good_2), null, null, null);
                    tv_bad_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.bad_1), null, null, null);
                } else {
                    holder.setBackgroundRes(R.id.rl_good, R.drawable.rect_circle_good);
                    holder.setBackgroundRes(R.id.rl_bad, R.drawable.rect_circle_good);
                    holder.setTextColorRes(R.id.tv_good_num, R.color.text_88);
                    holder.setTextColorRes(R.id.tv_bad_num, R.color.text_88);
                    tv_good_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.good_2), null, null, null);
                    tv_bad_num.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.bad_2), null, null, null);
                }
                // The position is captured at bind time; setGood and setBad look the item up with
                // list.get(position) only when tapped, so they read whatever sits at that index
                // then.
                holder.getView(R.id.rl_good).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGood(position);
                    }
                });
                holder.getView(R.id.rl_bad).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBad(position);
                    }
                });
                holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share screen receives the item's date and content as the extras
                        // "time" and "content".
                        startActivity(new Intent(mContext, FlashShareActivity.class).putExtra("time", dataBean.getDate())
                                .putExtra("content", dataBean.getContent()));
                    }
                });
            }
        });
    }

    private void loadMore() {
        // Requests the current page without resetting it, so the items are appended after the ones
        // already shown.
        loadData(false);
    }

    private void reLoadData() {
        // Must run before loadData, which reads page when building the request.
        page = 1;
        loadData(true);
    }

    /**
     * With isRefresh true, the list is cleared only when a response with code 0 arrives.
     * A refresh that returns a nonzero code leaves the list as it was.
     */
    private void loadData(final boolean isRefresh) {
        // Every request sends the device id, the page number as text and a fixed page size of 10.
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", App.getInstance().getAndroidId());
        map.put("page", page + "");
        map.put("pageSize", "10");

        RetrofitUtils.getInstance().getFlashNewsService().getFlashNewsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FlashNewsEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        // On a failed request list and page stay as they were, and the adapter is
                        // not notified.
                        LogUtils.error("wlb", "loadData" + e.getMessage());
                    }

                    @Override
                    public void onNext(FlashNewsEntity entity) {
                        // A nonzero code changes neither list nor page, but the adapter is still
                        // notified below.
                        if (entity.getCode() == 0) {
                            if (isRefresh) {
                                list.clear();
                            }
                            List<FlashNewsEntity.DataBean> data = entity.getData();
                            // When data is null on a refresh, list has already been cleared and
                            // stays empty, and page stays at 1.
                            if (data != null) {
                                page++;
                                list.addAll(data);
                            }
                        }
                        // Runs for every response, whatever its code, so the list is redrawn in
                        // full each time.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void stopRealTimeLocation() {
        // Both the task and the timer are cancelled and nulled, so calling this with nothing
        // running does nothing.
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startRealTimeLocation() {
        // Stopping first means a second onResume without an onPause replaces the running timer
        // instead of adding another.
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                // The message carries no data; handlerBanner only reacts to its arrival.
                Message message = new Message();
                handlerBanner.sendMessage(message);
            }
        };
        // First tick after 1000 ms, then one every 20000 ms until cancelled.
        timer.schedule(timertask, 1000, 20000);
    }

    private void setGood(final int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", App.getInstance().getAndroidId());
        // The item is fetched now and captured, so the response updates this object even if list
        // is refilled while the request is in flight.
        final FlashNewsEntity.DataBean dataBean = list.get(position);
        map.put("news_id", dataBean.getId() + "");

        RetrofitUtils.getInstance().getFlashNewsService().setNewsGood(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "loadData" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jj = new JSONObject(responseBody.string());
                            // The server's message is shown before data is parsed, so it appears
                            // even if parsing fails below.
                            ToastUtils.shortToast(mContext, jj.optString("message"));
                            // getJSONObject throws when "data" is missing or not an object; the
                            // catch then leaves the counts and vote unchanged.
                            JSONObject data = jj.getJSONObject("data");
                            dataBean.setGood(data.optInt("good"));
                            dataBean.setBad(data.optInt("bad"));
                            // The vote is toggled locally: 1 becomes 0, and 0 or -1 becomes 1. An
                            // item with vote -1 that is tapped as good ends with vote 1 and the
                            // counts the server returned.
                            dataBean.setVote(dataBean.getVote() == 1 ? 0 : 1);
                            // The row is found again by object because its position may have
                            // changed; an index below 0 means the object is no longer in list, and
                            // no row is redrawn.
                            int index = list.indexOf(dataBean);
                            if (index >= 0) {
                                recyclerView.getAdapter().notifyItemChanged(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setBad(final int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", App.getInstance().getAndroidId());
        // As in setGood, the item is captured before the request so the callback updates the same
        // object.
        final FlashNewsEntity.DataBean dataBean = list.get(position);
        map.put("news_id", dataBean.getId() + "");

        RetrofitUtils.getInstance().getFlashNewsService().setNewsBad(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "loadData" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jj = new JSONObject(responseBody.string());
                            ToastUtils.shortToast(mContext, jj.optString("message"));
                            JSONObject data = jj.getJSONObject("data");
                            dataBean.setGood(data.optInt("good"));
                            dataBean.setBad(data.optInt("bad"));
                            // Toggled locally: -1 becomes 0, and 0 or 1 becomes -1.
                            dataBean.setVote(dataBean.getVote() == -1 ? 0 : -1);
                            int index = list.indexOf(dataBean);
                            // Only redrawn when the captured object is still found in list.
                            if (index >= 0) {
                                recyclerView.getAdapter().notifyItemChanged(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
