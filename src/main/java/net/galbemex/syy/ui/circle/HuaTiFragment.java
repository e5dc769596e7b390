/*
 * Shows a paged list of topics for one circle, whose id comes from the fragment arguments.
 * initView wires a RecyclerView over the shared list and a pull layout; every resume and every
 * pull-down calls reLoadData, which resets page to 1, and pull-up calls loadMore for the next
 * page. Both paths go through loadData, which fetches on an IO thread and handles the result on
 * the main thread. On code 0 the handler replaces or extends the list and advances page, then
 * switches between the list and an empty-state view. Tapping a row opens that topic, and tapping
 * the avatar or name opens the author's page.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.HuaTiEntity;
import net.galbemex.syy.bean.HuaTiVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuaTiFragment extends BaseFragment {
    /**
     * Read from the arguments in initView and sent as the cid query value; it stays null if the
     * fragment was created without arguments.
     */
    private String cid;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so the list is changed in place with
     * clear and addAll rather than replaced; a new list would not be seen by notifyDataSetChanged.
     */
    private List<HuaTiVO> list = new ArrayList<>();
    /**
     * The next page to request: reLoadData sets it to 1 and each successful response adds one. For
     * example, after a refresh succeeds it is 2, so the next pull-up asks for page 2.
     */
    private int page = 1;

    /**
     * Stores cid in the argument Bundle so it is still available when the fragment is recreated;
     * initView reads it back.
     */
    public static HuaTiFragment newInstance(String cid) {
        HuaTiFragment fragment = new HuaTiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_refresh_list;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cid = bundle.getString("cid");
        }
        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Binds each HuaTiVO to item_huati, capturing dataBean as final so the click listeners
        // below use that row's item.
        recyclerView.setAdapter(new CommonAdapter<HuaTiVO>(mContext, R.layout.item_huati, list) {
            @Override
            protected void convert(ViewHolder holder, final HuaTiVO dataBean, int position) {
                // The avatar is cropped to a circle, and header_img is shown if loading fails.
                Glide.with(mContext).load(dataBean.getAvatar()).error(R.mipmap.header_img).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.iv_header));
                holder.setText(R.id.tv_name, dataBean.getNick());
                ((TextView) holder.getView(R.id.tv_content)).setText(Html.fromHtml(dataBean.getTitle()));
                holder.setText(R.id.tv_brif, dataBean.getBrief());
                // Concatenating with an empty string passes a String, so the value is shown as
                // text.
                holder.setText(R.id.tv_view, "" + dataBean.getView());
                // The pinned marker shows only when is_top is exactly 1.
                holder.setVisible(R.id.tv_zd, dataBean.getIs_top() == 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic detail screen with the topic id under the extra "id".
                        startActivity(new Intent(mContext, HuaTiInfoActivity.class).putExtra("id", dataBean.getId()));
                    }
                });
                holder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefixing an empty string sends the author uid as a String, which is the
                        // form the user page is started with here.
                        startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id"
                                , "" + dataBean.getUid()));
                    }
                });
                // The name repeats the avatar's action and opens the same author page.
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id"
                                , "" + dataBean.getUid()));
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter footer = new BallPulseFooter(mContext);
        footer.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after a fixed one-second delay, whether or not the
                // request has finished.
                refreshlayout.finishRefresh(1 * 1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the footer animation after one second while loadMore fetches the page held
                // in page.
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
     * Sends pageSize 10, the current page and cid. The progress dialog is shown only for a
     * refresh, so pull-up loads run without it.
     */
    private void loadData(final boolean isRefresh) {

        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", "" + page);
        map.put("cid", cid);
        if (isRefresh) {
            ProgressUtils.showProgress(mContext, "");
        }
        RetrofitUtils.getInstance().getCircleService().getHuaTiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HuaTiEntity>() {
                    @Override
                    public void onCompleted() {
                        // Both the completion and error paths dismiss the dialog; if an error
                        // occurs the list and page are left as they were.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(HuaTiEntity entity) {
                        // The old items are cleared only when a successful response arrives, so
                        // they stay on screen during the request and after a non-zero code.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            if (isRefresh) {
                                list.clear();
                            }
                            // page advances only on success, so a failed pull-up asks for the same
                            // page again next time.
                            page++;
                            List<HuaTiVO> data = entity.getData();
                            list.addAll(data);
                        } else {
                            ToastUtils.shortToast(mContext, entity.getMessage());
                        }

                        // The whole adapter is refreshed because the list may have been cleared
                        // and refilled, not only appended to.
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // The empty state depends on the list after this response. A failed
                        // refresh leaves the old items, so the list keeps showing; it is hidden
                        // only when nothing has loaded.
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
}
