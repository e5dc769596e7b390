/*
 * Shows one category's circles as a paged, pull-to-refresh list and lets the user join or leave
 * each circle in place. The category id comes from the fragment arguments. Together with an
 * optional keyword set through setKey, it is sent with a page number to the circle service, and
 * the results fill the list that backs the adapter. A reload resets the page to 1 and replaces the
 * list, while load-more appends the next page. Join and quit calls change the tapped item's join
 * flag and rebind the rows so the matching control appears. Network replies are handled on the
 * main thread.
 */
package net.galbemex.syy.ui.circle;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CircleEntity;
import net.galbemex.syy.bean.CircleVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleFollowFragment extends BaseFragment {
    /**
     * Backing list shared by reference with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and never reassigned.
     */
    private List<CircleVO> list = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Next page to request. It is 1 after a reload and advances only when a response carries data,
     * so a failed load retries the same page.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * type is the category id sent as cid. key is the search keyword; it is empty by default, so
     * requests carry an empty keywords value until setKey is called.
     */
    private String type, key = "";

    /**
     * Passes the category id through the arguments bundle, which is restored if the fragment is
     * recreated.
     */
    public static CircleFollowFragment newInstance(String type) {
        CircleFollowFragment fragment = new CircleFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_circle_view_list;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, type stays null and is sent as such in cid.
        if (bundle != null) type = bundle.getString("type");
        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 and replaces whatever was loaded, so join states are
        // fetched again whenever the fragment comes back.
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<CircleVO>(mContext, R.layout.item_circle_follow_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final CircleVO circleVO, int position) {
                viewHolder.setText(R.id.tv_name, circleVO.getName());
                // An is_join of 1 shows the joined marker and any other value shows the join
                // button, so exactly one of the two is visible per row.
                viewHolder.setVisible(R.id.is_add, circleVO.getIs_join() == 1);
                viewHolder.setVisible(R.id.btn_add, circleVO.getIs_join() != 1);
                ImageView ivLogo = viewHolder.getView(R.id.iv_header);
                Glide.with(mContext).load(circleVO.getIcon()).error(R.mipmap.c_default_header).into(ivLogo);

                // Listeners are reset on every bind, so a recycled row always acts on the item it
                // currently shows.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole circle object goes into the intent extra, so CircleVO must be
                        // Serializable or Parcelable for this putExtra call to compile.
                        startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("CircleVO", circleVO));
                    }
                });
                viewHolder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the join button joins the circle; tapping the joined marker,
                        // below, leaves it.
                        joinData(circleVO);
                    }
                });
                viewHolder.getView(R.id.is_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitData(circleVO);
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter footer = new BallPulseFooter(mContext);
        footer.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 1000 ms delay, regardless of when the
                // request below finishes.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // As with refresh, the footer closes after 1000 ms, independent of the load-more
                // response.
                refreshLayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        page = 1;
        // With isClear true, the response clears the list before using it, and a blocking progress
        // dialog is shown meanwhile.
        loadData(true);
    }

    /**
     * Entry point for searching: it stores the keyword and restarts from page 1 using it.
     */
    public void setKey(String key) {
        this.key = key;
        reLoadData();
    }

    /**
     * Example: a reload fetches page 1 and, if data arrives, page becomes 2. A load-more then
     * fetches page 2 and page becomes 3, so the list holds at most 40 items and the next load-more
     * sends page=3 with pageSize=20.
     */
    private void loadData(final boolean isClear) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("page", page + "");
        map.put("cid", type);
        map.put("keywords", key);
        // Only reloads show the progress dialog; load-more relies on the footer animation. The
        // completion and error callbacks dismiss the dialog in both cases.
        if (isClear) {
            ProgressUtils.showProgress(mContext, "");
        }
        RetrofitUtils.getInstance().getCircleService().getCircleTypeList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CircleEntity>() {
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
                    public void onNext(CircleEntity entity) {
                        // The list is cleared before the code is checked. A reload that returns an
                        // error code therefore leaves an empty list and shows the empty view along
                        // with the toast.
                        if (isClear) list.clear();
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            List<CircleVO> voList = entity.getData();
                            list.addAll(voList);
                            // page advances whenever data is non-null, even when it is an empty
                            // list.
                            page++;
                        } else {
                            ToastUtils.shortToast(mContext, entity.getMessage());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // The empty view and the list swap visibility based on the total list
                        // size, not on this response alone.
                        if (list.size() == 0) {
                            view.findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    private void joinData(final CircleVO circleVO) {
        Map<String, String> map = new HashMap<>();
        // The circle id is sent in its string form.
        map.put("cid", circleVO.getCircle_id() + "");
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getJoinCircle(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // For join and quit, success is a status of 0, and the failure text comes
                        // from detail rather than message.
                        if (entity.getStatus() == 0) {
                            // The same object is held in the list, so setting its flag and
                            // rebinding swaps the join button for the joined marker without a
                            // reload.
                            circleVO.setIs_join(1);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(mContext, entity.getDetail());
                        }
                    }
                });
    }

    private void quitData(final CircleVO circleVO) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", circleVO.getCircle_id() + "");
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getQuitCircle(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            // A flag of 0 makes the row show the join button again.
                            circleVO.setIs_join(0);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(mContext, entity.getDetail());
                        }
                    }
                });
    }
}
