/*
 * Shows a paged list of posts, 10 per page, for the board whose id comes from the "type" argument,
 * or the user's favorites when type is "-99". reLoadData resets page to 1 and shows a progress
 * dialog, while loadMore requests the current page. page advances only after a successful
 * response, so it always names the next page to fetch. The pull and load-more animations end on a
 * fixed 1000 ms delay, not when the request finishes. Board items get read flags from the local
 * ReaderInfoDao, while favorites skip this and toggle an empty-state view instead.
 */
package net.galbemex.syy.ui.community;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.ykyb.ico.dao.gen.ReaderInfoDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicFragment extends BaseFragment {


    private TypeAdapter adapter;
    /**
     * Same instance the adapter holds, so it is cleared and appended in place.
     */
    private List<NewsVO> list = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Sent as fid for board requests, where "-99" switches to favorites. It stays null without
     * arguments, and then type + "" sends the string "null".
     */
    private String type;
    private RecyclerView recyclerView;

    private ReaderInfoDao dao;

    /**
     * Stores s under "type", which initView reads back.
     */
    public static TopicFragment newInstance(String s) {
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", s);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Next page to request. After a reload succeeds it is 2, and a load-more then requests page 2
     * and moves it to 3. A failure leaves it unchanged, so a retry asks for the same page.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
        dao = GreenDaoManager.getInstance().getDaoSession().getReaderInfoDao();
        initRefreshLayout();
        initRecycleView();
        reLoadData();
        LogUtils.error("CommunityFragment", "TopicFragment initView");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("CommunityFragment", "TopicFragment onResume");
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
                // The animation stops after 1000 ms even if the request is still running or has
                // failed.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new TypeAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
    }

    // type "-99" shows the user's favorites instead of a board
    private void loadData(boolean isRe) {
        if ("-99".equals(type)) {
            loadDataCollect(isRe);
        } else {
            loadData1(isRe);
        }
    }

    private void loadData1(boolean isRe) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageSize", 10 + "");
        map.put("fid", type + "");
        // Only reloads show the progress dialog; load-more relies on the footer animation.
        if (isRe) ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCommunityService().getBoardinfo(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsListEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onNext(NewsListEntity newsListEntity) {
                // A reload replaces the rows. The clear waits for a response with data, so old
                // rows stay visible meanwhile and after a failed one.
                if (newsListEntity.getCode() == 0) {
                    if (newsListEntity.getData() == null) return;
                    if (isRe) list.clear();
                    List<NewsVO> data = newsListEntity.getData();
                    doRead(data);
                    list.addAll(data);
                    // This is the only place page advances for boards, so a failed or empty
                    // response keeps the same page number.
                    page++;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Favorites use the mine service with well_type 1 and skip doRead, so these items keep
     * whatever read flag the response gave them.
     */
    private void loadDataCollect(boolean isRe) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", 10 + "");
        params.put("well_type", "1");
        if (isRe) ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getMineService().getMyFavorCom(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsListEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(NewsListEntity infoListEntity) {
                        if (infoListEntity.getCode() == 0 && infoListEntity.getData() != null) {
                            if (isRe) list.clear();
                            List<NewsVO> data = infoListEntity.getData();
                            list.addAll(data);
                            page++;
                        }
                        // Unlike the board path, the empty-state check runs on every onNext, even
                        // with a nonzero code. For example, a failed first load leaves the list
                        // with 0 rows, so the no-data view is shown and the RecyclerView is
                        // hidden.
                        adapter.notifyDataSetChanged();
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

    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        // Resetting page before loadData makes both request paths ask for page 1.
        page = 1;
        loadData(true);
    }

    @Override
    public void onDestroy() {
        LogUtils.error("CommunityFragment", "TopicFragment onDestroy");
        // Empties the shared list and detaches the adapter when the fragment is destroyed.
        if (list != null) list.clear();
        if (adapter != null) recyclerView.setAdapter(null);
        super.onDestroy();
    }

    private void doRead(List<NewsVO> list) {
        // A post counts as read when at least one Type 1 row links its id to the current uid, or
        // to "-1" when logged out. An exception is printed and leaves that one post's flag
        // unchanged.
        for (NewsVO newsVO : list) {
            try {
                int readCount = RoleUtils.isLogin()
                        ? Long.valueOf(dao.queryBuilder()
                        .where(ReaderInfoDao.Properties.Uid.eq(App.getCurrentUser().getUid()))
                        .where(ReaderInfoDao.Properties.Tid.eq(newsVO.getId()))
                        .where(ReaderInfoDao.Properties.Type.eq(1))
                        .count()).intValue()
                        : Long.valueOf(dao.queryBuilder()
                        .where(ReaderInfoDao.Properties.Uid.eq("-1"))
                        .where(ReaderInfoDao.Properties.Tid.eq(newsVO.getId()))
                        .where(ReaderInfoDao.Properties.Type.eq(1))
                        .count()).intValue();
                LogUtils.error("ccc", "查询数量" + readCount);
                newsVO.setRead(readCount > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
