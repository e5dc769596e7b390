/*
 * Shows an ad banner, three topic tiles and a pull-to-refresh list of hot content fetched 5 items
 * per page. initView builds the banner, the DAO, the refresh layout and the list, then requests
 * the tile data. onResume loads page 1 of the list. A pull refresh reloads the banner, the tiles
 * and page 1, and load-more requests the next page, with mPage shared between loadData and its
 * subscriber. Before items are shown, doRead marks each one read or unread by counting rows in the
 * local ReaderInfoDao. Tapping a tile opens TopicActivity with the id stored as the tag of that
 * tile's title TextView.
 */
package net.galbemex.syy.ui.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.ModelTitleEntity;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.widget.ADBannerView;
import net.galbemex.syy.widget.LoweImageView;
import net.ykyb.ico.dao.gen.ReaderInfoDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicFirstFragment extends BaseFragment {

    private TypeAdapter adapter;
    /**
     * Same instance the adapter was built with; loadData clears and appends in place and then
     * calls notifyDataSetChanged, so replacing the reference would leave the adapter on the old
     * list.
     */
    private List<NewsVO> list = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ADBannerView adBannerView;
    /**
     * Read by doRead, so it must be assigned in initView before any list response arrives.
     */
    private ReaderInfoDao dao;

    /**
     * Filled by TopicFirstFragment_ViewBinding in the order low_iv1, low_iv2, low_iv3, so index i
     * pairs with title view low_tv(i+1) in getModelTitle.
     */
    @BindViews({R.id.low_iv1, R.id.low_iv2, R.id.low_iv3})
    List<LoweImageView> loweImageViewList;

    /**
     * Holds the last tile response; only its size is read, to decide how many tiles to fill.
     */
    private List<ModelTitleEntity.DataBean> lowList = new ArrayList<>();

    /**
     * FLAG_DEFAULT replaces the rows when data arrives, while FLAG_LOAD_MORE appends to them.
     */
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_LOAD_MORE = 1;

    /**
     * The index argument is ignored and no arguments Bundle is set.
     */
    public static TopicFirstFragment newInstance(int index) {
        TopicFirstFragment fragment = new TopicFirstFragment();
        return fragment;
    }

    private int mPage = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_first_topic;
    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = linearLayout(R.id.ll_ad);
        // The banner is created in code and added to the ll_ad container instead of being declared
        // in the layout.
        adBannerView = new ADBannerView(mContext,true);
        linearLayout.addView(adBannerView);

        dao = GreenDaoManager.getInstance().getDaoSession().getReaderInfoDao();
        initRefreshLayout();
        initRecycleView();
        getModelTitle();
        LogUtils.error("CommunityFragment", "TopicFirstFragment initView");
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));

        BallPulseFooter footer = new BallPulseFooter(mContext);
        footer.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnLoadmoreListener((layout) -> {
            loadData(FLAG_LOAD_MORE);
        });

        // A pull refresh reloads all three sources: banner, tiles and page 1 of the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                adBannerView.loadAD();
                getModelTitle();
                loadData(FLAG_DEFAULT);
            }
        });

    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TypeAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * mPage changes before the request is sent; a load-more error undoes it. After a reset, two
     * load-mores ask for pages 2 and then 3. Any flag other than FLAG_LOAD_MORE resets to page 1.
     */
    private void loadData(int mFlag) {
        if (mFlag == FLAG_LOAD_MORE) {
            mPage++;
        } else {
            mPage = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mPage));
        // Page size is fixed at 5, so page 3 covers items 11 to 15.
        map.put("pageSize", String.valueOf(5));
        RetrofitUtils.getInstance().getCommunityService().getHotContent(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsListEntity>() {
            @Override
            public void onCompleted() {
                // Both the refresh and load-more animations are ended whichever one started the
                // request, and ending one that is not running has no visible effect.
                ProgressUtils.disShowProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("aaa", "资讯列表" + e.getMessage());
                ProgressUtils.disShowProgress();
                if (mFlag == FLAG_LOAD_MORE) mPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onNext(NewsListEntity newsListEntity) {
                // Code 0 means success. A nonzero code or null data leaves the list unchanged, and
                // only onError rolls mPage back.
                if (newsListEntity.getCode() == 0) {
                    if (newsListEntity.getData() == null) {
                        return;
                    }
                    List<NewsVO> data = newsListEntity.getData();
                    LogUtils.error("aaa", "资讯列表" + data.size());
                    // The clear waits for a successful response, so old rows stay visible while a
                    // reload is in flight.
                    if (mFlag == FLAG_DEFAULT) {
                        TopicFirstFragment.this.list.clear();
                    }
                    // Read flags are set before the items reach the adapter, so the first draw
                    // already shows them.
                    doRead(data);
                    TopicFirstFragment.this.list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void getModelTitle() {
        // Tiles stay unclickable until this response fills them. If the request fails, the tiles
        // stay disabled.
        loweImageViewList.get(0).setEnabled(false);
        loweImageViewList.get(1).setEnabled(false);
        loweImageViewList.get(2).setEnabled(false);

        // The request is sent with no parameters.
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getInstance().getCommunityService().getModelTitle(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ModelTitleEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("aaa", "专题列表出错" + e.getMessage());
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onNext(ModelTitleEntity homeModelEntity) {
                if (homeModelEntity.getCode() == 0) {
                    if (homeModelEntity.getData() == null) {
                        return;
                    }
                    List<ModelTitleEntity.DataBean> data = homeModelEntity.getData();

                    lowList.clear();
                    lowList.addAll(data);

                    // Tile i is filled only when the response has more than i entries. For
                    // example, with 2 entries tiles 1 and 2 are filled and enabled, and tile 3
                    // stays disabled with whatever it showed before.
                    if (lowList.size() > 0) {
                        textView(R.id.low_tv1).setText(data.get(0).getTitle());
                        Glide.with((Context) mContext)
                                .load(data.get(0).getImg())
                                .error(R.mipmap.ic_error_c)
                                .into(loweImageViewList.get(0));
                        // onClickModel reads this tag back with an (int) cast, which works only
                        // when the stored id is an Integer.
                        textView(R.id.low_tv1).setTag(data.get(0).getId());
                        loweImageViewList.get(0).setEnabled(true);
                    }
                    if (lowList.size() > 1) {
                        textView(R.id.low_tv2).setText(data.get(1).getTitle());
                        Glide.with((Context) mContext)
                                .load(data.get(1).getImg())
                                .error(R.mipmap.ic_error_c)
                                .into(loweImageViewList.get(1));
                        textView(R.id.low_tv2).setTag(data.get(1).getId());
                        loweImageViewList.get(1).setEnabled(true);
                    }
                    if (lowList.size() > 2) {
                        textView(R.id.low_tv3).setText(data.get(2).getTitle());
                        Glide.with((Context) mContext)
                                .load(data.get(2).getImg())
                                .error(R.mipmap.ic_error_c)
                                .into(loweImageViewList.get(2));
                        textView(R.id.low_tv3).setTag(data.get(2).getId());
                        loweImageViewList.get(2).setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Each image id selects the title view whose tag holds the fid passed to TopicActivity.
     */
    @OnClick({R.id.low_iv1, R.id.low_iv2, R.id.low_iv3})
    public void onClickModel(View v) {
        switch (v.getId()) {
            case R.id.low_iv1:
                startActivity(new Intent(mContext, TopicActivity.class).putExtra("fid", (int) textView(R.id.low_tv1).getTag()));
                break;
            case R.id.low_iv2:
                startActivity(new Intent(mContext, TopicActivity.class).putExtra("fid", (int) textView(R.id.low_tv2).getTag()));
                break;
            case R.id.low_iv3:
                startActivity(new Intent(mContext, TopicActivity.class).putExtra("fid", (int) textView(R.id.low_tv3).getTag()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so returning to the screen resets paging and replaces the
        // rows once data arrives.
        loadData(FLAG_DEFAULT);
        LogUtils.error("CommunityFragment", "TopicFirstFragment onResume");
    }


    @Override
    public void onDestroy() {
        LogUtils.error("CommunityFragment", "TopicFirstFragment onDestroy");
        // Empties the shared list and detaches the adapter from the RecyclerView.
        if (list != null) list.clear();
        if (adapter != null) recyclerView.setAdapter(null);
        super.onDestroy();
    }

    private void doRead(List<NewsVO> list) {
        // Counts ReaderInfo rows with Type 1, Tid equal to the item id, and Uid equal to the
        // current user's uid, or "-1" when nobody is logged in. A count of 1 or more sets read to
        // true and 0 sets it to false. An exception skips only that item, which keeps its previous
        // read flag.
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
