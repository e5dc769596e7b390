/*
 * Topic picker for one circle, whose id arrives in the Intent extra "id". It lists that circle's
 * topics filtered by the search box text. Results page the same way as the topic list, but
 * loadSubscription tracks the list request in flight. While one is pending, a pull-up load is
 * dropped and a refresh cancels it. Tapping a row returns that topic's title under "name" with
 * RESULT_OK and closes the screen. joinData and quitData post a circle id to the join or quit
 * endpoint and rebind one row on success.
 */
package net.galbemex.syy.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.HuaTiEntity;
import net.galbemex.syy.bean.HuaTiVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuaTiSelectActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText et_search;
    private List<HuaTiVO> list = new ArrayList<>();
    private int page = 1;
    /**
     * Read from the Intent extra "id" and sent as the cid query value, so only that circle's
     * topics are listed.
     */
    private String cid;
    /**
     * The subscription of the latest list request; loadData tests it to tell whether a request is
     * still in flight.
     */
    private Subscription loadSubscription;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("参与话题");
        cid = getIntent().getStringExtra("id");
        et_search = findViewById(R.id.et_search);
        // Enter in the search box hides the keyboard and reloads page 1 using the current text.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_UP makes one Enter press trigger one search, since a key press
                // also produces an ACTION_DOWN event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent
                        .ACTION_UP)) {
                    //收起键盘
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService
                                    (Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    reLoadData();
                }
                // Returning false leaves the key event unconsumed, so it still passes on to the
                // other handlers.
                return false;
            }
        });
        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_huati_select;
    }

    @Override
    public void onResume() {
        // Each resume reloads page 1 with whatever text is in the search box.
        super.onResume();
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//这里用线性显示
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<HuaTiVO>(mActivity, R.layout.item_huati_select,
                list) {
            @Override
            protected void convert(ViewHolder holder, final HuaTiVO circleVO, int position) {
                // Rows show only the topic title.
                holder.setText(R.id.item_tv, circleVO.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result Intent holds the chosen title under "name"; setResult must
                        // come before finish so the title is delivered when the screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("name", circleVO.getTitle());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after one second, whatever the state of the request.
                refreshlayout.finishRefresh(1 * 1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1 * 1000);
                loadMore();
            }
        });
    }

    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        page = 1;
        loadData(true);
    }

    /**
     * The guard lets at most one list request run at a time. For example, if a page-3 pull-up is
     * pending when Enter is pressed, page is reset to 1, the page-3 request is unsubscribed so its
     * results are never appended, and page 1 is requested with the new keywords. A pull-up while
     * any request is pending just returns.
     */
    private void loadData(final boolean isRefresh) {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            if (!isRefresh) {
                return;
            }
            loadSubscription.unsubscribe();
        }

        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", "" + page);
        map.put("cid", cid);
        // The keywords are read at each request, so pull-up pages use the current box text; an
        // empty box sends an empty string.
        map.put("keywords", editText(R.id.et_search).getText().toString());
        if (isRefresh) {
            ProgressUtils.showProgress(mActivity, "");
        }

        // Keeping the returned Subscription lets the next loadData call test or cancel this
        // request.
        loadSubscription = RetrofitUtils.getInstance().getCircleService().getHuaTiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HuaTiEntity>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error dismiss the progress dialog; an error leaves
                        // the list and page as they were.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(HuaTiEntity entity) {
                        // Clearing waits for the response, and happens only when the code is 0.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            if (isRefresh) {
                                list.clear();
                            }
                            // page advances only after a successful response, so a failed pull-up
                            // retries the same page.
                            page++;
                            List<HuaTiVO> data = entity.getData();
                            list.addAll(data);
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }

                        recyclerView.getAdapter().notifyDataSetChanged();

                        // If the list is still empty after the response, the empty-state view
                        // replaces the list. A failed refresh keeps the earlier items visible.
                        if (list.size() == 0) {
                            findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Posts the circle id to the join endpoint with a progress dialog. This response is judged by
     * getStatus and getDetail, unlike the list's getCode and getMessage.
     */
    private void joinData(final String cid, final int position) {

        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        ProgressUtils.showProgress(mActivity, "");

        RetrofitUtils.getInstance().getCircleService().getJoinCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if (entity.getStatus() == 0) {
                            // Only the row at position is rebound; the list data is not changed
                            // here, so the row shows whatever its HuaTiVO already holds.
                            recyclerView.getAdapter().notifyItemChanged(position);
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getDetail());
                        }
                    }
                });
    }

    /**
     * Mirrors joinData against the quit endpoint: status 0 rebinds the row at position, and any
     * other status shows the detail text as a toast.
     */
    private void quitData(final String cid, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getQuitCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        // As in joinData, a failed request only dismisses the dialog and logs the
                        // message; the row is left untouched.
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if (entity.getStatus() == 0) {
                            recyclerView.getAdapter().notifyItemChanged(position);
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getDetail());
                        }
                    }
                });
    }
}
