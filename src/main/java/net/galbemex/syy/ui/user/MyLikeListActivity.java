/*
 * Shows circles fetched page by page from the circle service and lets the user join or leave each
 * one from its row. The adapter and the network callbacks share one list field. loadData fills it,
 * joinData and quitData flip a row's is_join flag in it, and each change is followed by an adapter
 * notify call so rows rebind. Pull-to-refresh and onResume restart at page 1 through reLoadData.
 * The load-more footer goes through loadMore, which lets only one load-more request run at a time.
 */
package net.galbemex.syy.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CircleEntity;
import net.galbemex.syy.bean.CircleVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.circle.CircleMainActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyLikeListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Same instance the adapter renders; it changes only in main-thread observer callbacks, and
     * each change is followed by a notify call so the RecyclerView stays in step with it.
     */
    private List<CircleVO> list = new ArrayList<>();
    /**
     * Next page to request; reLoadData resets it to 1 and a successful load sets it to the
     * requested page plus one, e.g. after page 2 succeeds it becomes 3.
     */
    private int page = 1;
    /**
     * Sent as the cid parameter of every list request; this class never reassigns it.
     */
    private String type = "";
    /**
     * Set by loadMore and cleared when that load-more request completes or fails, so a second
     * load-more gesture is ignored while one is in flight; refresh loads never touch it.
     */
    private boolean isLoadingMore;

    @Override
    protected int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("我的赞");

        // The recycler view must be assigned before any loadData callback runs, because onNext
        // dereferences it.
        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 1 each time the screen returns to the foreground, so the list reflects
        // server state after coming back from the screen a row tap opens.
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built on the shared list field, so it renders whatever loadData, joinData
        // and quitData leave in it.
        recyclerView.setAdapter(new CommonAdapter<CircleVO>(mActivity, R.layout.item_circle_follow_list, list) {

            @Override
            protected void convert(ViewHolder holder, CircleVO circleVO, int position) {
                holder.setText(R.id.tv_name, circleVO.getName());
                holder.setText(R.id.tv_content, circleVO.getLast_post());
                // Exactly one of the two join controls is visible: is_add when is_join equals 1,
                // btn_add for any other value, so a value such as 2 counts as not joined.
                holder.setVisible(R.id.is_add, circleVO.getIs_join() == 1);
                holder.setVisible(R.id.btn_add, circleVO.getIs_join() != 1);
                ImageView view = holder.getView(R.id.iv_header);
                // Glide shows ic_default_image when the icon cannot be loaded.
                Glide.with(mContext).load(circleVO.getIcon()).error(R.drawable.ic_default_image).into(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row's CircleVO under the key CircleVO; the cast needs
                        // CircleVO to implement Serializable, otherwise it throws
                        // ClassCastException at tap time.
                        startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("CircleVO", (Serializable) list.get(position)));
                    }
                });
                holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read again from the list at click time, so a tap on a row
                        // whose join already succeeded sends no second join request.
                        if (list.get(position).getIs_join() != 1) {
                            // circle_id is turned into a string by concatenation before being sent
                            // as cid.
                            joinData(list.get(position).getCircle_id() + "", position);
                        }
                    }
                });
                holder.getView(R.id.is_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).getIs_join() == 1) {
                            // Mirror of the join handler: only a joined row sends a quit request.
                            quitData(list.get(position).getCircle_id() + "", position);
                        }
                    }
                });
            }
        });
    }


    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the header after 1000 ms whether or not the request started below has
                // finished or failed.
                refreshlayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer likewise hides after 1000 ms while the request keeps running.
                refreshlayout.finishLoadmore(1000);
                ToastUtils.shortToast(mActivity, "加载数据");
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Drops the call while an earlier load-more is still pending, so the same page is not
        // requested and appended twice.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        loadData(false);
    }

    private void reLoadData() {
        // Restarting at 1 with isrefresh true makes the next successful response replace the list
        // instead of appending to it.
        page = 1;
        loadData(true);
    }

    //加载圈子列表数据
    private void loadData(final boolean isrefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", page + "");
        // Captured now so the counter advances from the page this request actually asked for, even
        // if a reload changes page before the response arrives.
        final int requestPage = page;
        map.put("cid", type);
        if (isrefresh) {
            // Only refreshes show the progress dialog; onCompleted and onError dismiss it for both
            // kinds of load.
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance()
                .getCircleService()
                .getCircleTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CircleEntity>() {
                    @Override
                    public void onCompleted() {
                        if (!isrefresh) {
                            isLoadingMore = false;
                        }
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isrefresh) {
                            isLoadingMore = false;
                        }
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(CircleEntity rootBean) {
                        // A response counts as success only when code is 0 and data is non-null;
                        // otherwise list and page stay unchanged and the server message is
                        // toasted.
                        if (rootBean.getCode() == 0 && rootBean.getData() != null) {
                            if (isrefresh) {
                                // Cleared only on success, so a failed refresh keeps the list.
                                list.clear();
                            }
                            List<CircleVO> listbean = rootBean.getData();
                            list.addAll(listbean);
                            // Advances even when the returned page is empty, e.g. an empty page 3
                            // still sets page to 4.
                            page = requestPage + 1;
                        } else {
                            ToastUtils.shortToast(mActivity, rootBean.getMessage());
                        }
                        // Runs after success and failure alike, so the empty-state view below is
                        // recomputed after every response.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // An empty list swaps the recycler for the view_dnodata placeholder, e.g.
                        // when a refresh returns zero items.
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                        }
                    }
                });
    }

    //加入圈子
    private void joinData(String cid,final  int position) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // The dialog is dismissed in onCompleted or onError, whichever ends the request.
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance()
                .getCircleService()
                .getJoinCircle(map)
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
                    public void onNext(BaseEntity rootBean) {
                        // This endpoint signals success as status 0 and carries errors in detail,
                        // unlike the list call, which uses code and message.
                        if (rootBean.getStatus() == 0) {
                            // Updates only the local copy; notifyItemChanged rebinds that one row
                            // so btn_add hides and is_add shows.
                            list.get(position).setIs_join(1);
                            recyclerView.getAdapter().notifyItemChanged(position);
                        } else {
                            ToastUtils.shortToast(mActivity, rootBean.getDetail());
                        }
                    }
                });
    }
    //退出圈子
    private void quitData(String cid,final  int position) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance()
                .getCircleService()
                .getQuitCircle(map)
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
                    public void onNext(BaseEntity rootBean) {
                        if (rootBean.getStatus() == 0) {
                            // Clears the flag locally so the rebound row shows btn_add again.
                            list.get(position).setIs_join(0);
                            recyclerView.getAdapter().notifyItemChanged(position);
                        } else {
                            ToastUtils.shortToast(mActivity, rootBean.getDetail());
                        }
                    }
                });
    }

}
