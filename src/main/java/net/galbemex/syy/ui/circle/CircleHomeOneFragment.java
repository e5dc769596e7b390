/*
 * Shows a paged, pull-to-refresh list of posts (DongTaiVO) whose source endpoint is picked by the
 * integer type passed to newInstance. initView reads that type, opens the ReaderInfo DAO and
 * builds the list and refresh views. onResume, setKey and pull-to-refresh call reLoadData, which
 * resets page to 1 and calls loadData(true); load-more calls loadData(false). loadData switches on
 * type to one of several Retrofit requests, and each response is merged into the shared list field
 * (cleared first on reload, read flags filled from the local DAO, page advanced on success) before
 * the adapter and empty view are refreshed. Row actions (like, favourite, delete, repost, pin)
 * send their own requests and then update that same list and adapter.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.DongTaiEntity;
import net.galbemex.syy.bean.DongTaiVO;
import net.galbemex.syy.bean.HuaTiInfoEntity;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.module.community.activity.TransshipmentActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.ykyb.ico.dao.gen.ReaderInfo;
import net.ykyb.ico.dao.gen.ReaderInfoDao;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Type-dependent settings come from two places: type from the arguments, and uid, key,
 * huaId/huaName and cid from setters that the host calls. loadData reads all of them when building
 * a request.
 */
public class CircleHomeOneFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Selects both the request in loadData and row details such as the pin badge. It stays 0 when
     * no arguments were given, and 0 matches no case in loadData, so nothing loads.
     */
    private int type;
    /**
     * Starts true, so type 55 requests go out without a uid; setUid is the only place that clears
     * it.
     */
    private boolean isMe = true;
    /**
     * Sent as the uid parameter for type 55 only when isMe is false.
     */
    private String uid = "";
    /**
     * Search keywords for type 33. While it is empty, loadData clears the list instead of making a
     * request.
     */
    private String key = "";

    /**
     * Stores type in the arguments Bundle rather than a field, so initView can read it back from
     * getArguments.
     */
    public static CircleHomeOneFragment newInstance(int type) {
        CircleHomeOneFragment fragment = new CircleHomeOneFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches type 55 from the current user's posts to another user's posts. After this call an
     * empty uid makes loadData show a toast and send nothing.
     */
    public void setUid(String uid) {
        this.uid = uid;
        this.isMe = false;
    }

    /**
     * Reloads straight away through reLoadData, which uses recyclerView and view, so the
     * fragment's view must already be built when the host calls this.
     */
    public void setKey(String key) {
        this.key = key;
        reLoadData();
    }

    /**
     * Used by type 88 only. A non-empty huaName is sent as "name" and takes priority; otherwise
     * huaId is sent as "id".
     */
    public void setHuaId(String huaId, String huaName) {
        this.huaId = huaId;
        this.huaName = huaName;
    }

    /**
     * Used by type 77. Without it, loadData shows a toast and sends no request.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    private String huaId, huaName;
    private String cid;

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // For types 1, 77 and 88, rows lead with the author (avatar, nick, and header/name taps
        // opening the user page). Every other type leads with the circle icon and name.
        if (type == 1 || type == 77 || type == 88) {
            isPerson = true;
        }
        // The DAO is set before the adapter exists, because both row clicks (writing read marks)
        // and doRead (querying them) need it.
        dao = GreenDaoManager.getInstance().getDaoSession().getReaderInfoDao();
        this.initrecyclerView();
        this.initRefreshLayout();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen rebuilds the list from page 1 and
        // re-queries the read marks.
        reLoadData();
    }

    private void initrecyclerView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off, which lets an enclosing scrolling parent handle the
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter is bound to the list field itself. loadData variants, doJSON and
        // getDongaiDel change that list in place and then notify the adapter, so the list object
        // must never be replaced.
        recyclerView.setAdapter(new CommonAdapter<DongTaiVO>(mContext, R.layout.item_circle_one1, list) {

            @Override
            protected void convert(ViewHolder holder, final DongTaiVO dataBean, final int position) {
                // The header image and the two text lines swap roles by isPerson: the person
                // avatar with nick over circle name, or the circle icon with circle name over
                // nick. Each uses its own fallback image.
                if (isPerson) {
                    Glide.with(mContext).load(dataBean.getAvatar())
                            .error(R.mipmap.header_img).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.iv_header));
                    holder.setText(R.id.tv_name, dataBean.getNick());
                    holder.setText(R.id.tv_from, dataBean.getCircle_name());
                } else {
                    Glide.with(mContext).load(dataBean.getCircle_icon())
                            .error(R.mipmap.c_default_header).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.iv_header));

                    holder.setText(R.id.tv_name, dataBean.getCircle_name());
                    holder.setText(R.id.tv_from, dataBean.getNick());
                }
                TextView textView = (TextView) holder.getView(R.id.tv_content);
                // Titles are rendered as HTML. An empty or null title sets empty text so
                // Html.fromHtml is not called on it.
                if (TextUtils.isEmpty(dataBean.getTitle())) {
                    textView.setText("");
                } else {
                    textView.setText(Html.fromHtml(dataBean.getTitle()));
                }

                holder.setTextColorRes(R.id.tv_content, R.color.text_33);
                // Read rows use text_88 and unread rows text_33. The flag comes from doRead or
                // from the item click below.
                if (dataBean.isRead()) {
                    holder.setTextColorRes(R.id.tv_content, R.color.text_88);
                } else {
                    holder.setTextColorRes(R.id.tv_content, R.color.text_33);
                }
                // The pin badge is shown only in types 3 and 77 when is_top is 1. It is hidden
                // explicitly in other cases so a recycled row does not keep an old badge.
                if (type == 3 || type == 77) {
                    holder.setVisible(R.id.tv_zd, dataBean.getIs_top() == 1);
                } else {
                    holder.setVisible(R.id.tv_zd, false);
                }
                holder.setText(R.id.tv_time, dataBean.getAdd_time());

                // The quoted original post is shown only when an original thread exists and has a
                // title. The text below applies the same null check so fromHtml always gets a
                // string.
                holder.setVisible(R.id.tv_z_content, (dataBean.getOriginal_thread() == null || dataBean.getOriginal_thread().getTitle() == null) ? false : true);

                TextView zcontent = (TextView) holder.getView(R.id.tv_z_content);
                zcontent.setText(Html.fromHtml((dataBean.getOriginal_thread() == null || dataBean.getOriginal_thread().getTitle() == null) ? "" : dataBean.getOriginal_thread().getTitle()));
                // This listener is attached even while the quote is hidden. When logged in it
                // opens the original thread's detail by its id; otherwise it opens the login
                // screen.
                zcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", "" + dataBean.getOriginal_thread().getId()));
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

                // The overflow menu needs a login. showPopupBottom gets this row's bean and
                // adapter position so menu actions can update this row.
                holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            showPopupBottom(view, dataBean, position);
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
                // The like count and icon come from the bean. getDongaiLike overwrites both fields
                // from the server reply and rebinds this position.
                holder.setText(R.id.tv_dzan, "" + dataBean.getLike());
                if (dataBean.getIs_like() == 1) {
                    ((TextView) holder.getView(R.id.tv_dzan)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.dzan_s), null, null, null);
                } else {
                    ((TextView) holder.getView(R.id.tv_dzan)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.dzan), null, null, null);
                }
                holder.setText(R.id.tv_commment, "" + dataBean.getComment());

                // Tapping the like count toggles the like through getDongaiLike, which requires a
                // login.
                holder.getView(R.id.tv_dzan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            getDongaiLike(dataBean, position);
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
                // Opens the post detail with the "comment" flag set to true, keyed by tid.
                holder.getView(R.id.tv_commment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", "" + dataBean.getTid()).putExtra("comment", true));
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

                // For person rows the avatar opens the author's post list. For circle rows it
                // opens CommunityDetailActivity, while a tap on the name below opens
                // CircleMainActivity instead.
                holder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isPerson) {
                            startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id", "" + dataBean.getUid()));
                        } else {
                            CommunityDetailActivity.toCommunityDetailActivity(getContext(), dataBean.getCircle_id());
                        }
                    }
                });
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isPerson) {
                            startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id", "" + dataBean.getUid()));
                        } else {
                            startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("id", dataBean.getCircle_id()));
                        }
                    }
                });
                // A row tap always opens the detail. A read mark is written only the first time: a
                // ReaderInfo with the current uid (or "-1" when logged out), this tid and type 2,
                // which is exactly what doRead counts. After that the bean is flagged read and the
                // whole list is rebound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", "" + dataBean.getTid()));
                        if (!dataBean.isRead()) {
                            ReaderInfo info = new ReaderInfo();
                            if (RoleUtils.isLogin()) {
                                info.setUid(App.getInstance().getCurrentUser().getUid());
                            } else {
                                info.setUid("-1");
                            }
                            info.setTid(dataBean.getTid());
                            info.setType(2);
                            // insertOrReplace means a second tap on the same post does not fail on
                            // an existing row.
                            dao.insertOrReplace(info);
                            dataBean.setRead(true);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * greenDAO access to the local ReaderInfo table. Only rows of type 2 are written and queried
     * here.
     */
    private ReaderInfoDao dao;

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //设置 Footer 为球脉冲
        BallPulseFooter footer = new BallPulseFooter(mContext);
        footer.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The header animation is closed after 1000 ms on a timer, not when the request
                // finishes. reLoadData runs alongside it and shows its own progress dialog.
                refreshLayout.finishRefresh(1000);

                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same timed close for the footer. loadMore adds no progress dialog because the
                // loaders show one only on reload.
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    /**
     * The next page to request, 10 items per page. reLoadData sets it to 1; doJSON and loadData1
     * raise it by one after each successful response. For example, a reload that succeeds leaves
     * it at 2, so the next load-more asks for page 2.
     */
    private int page = 1;

    /**
     * Keeps the current page and appends, because isReLoad false stops the loaders from clearing
     * the list.
     */
    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        // The page must be reset before loadData reads it into the request map.
        page = 1;
        loadData(true);
    }


    /**
     * Lays the images out in a 3-column grid of list. A tap opens PhotoviewListActivity with every
     * entry of ImgList2 wrapped as ImageVO(path, 0) and the tapped grid position. Nothing opens
     * when ImgList2 is empty.
     */
    private void initImageList(RecyclerView recyclerView, final List<String> list, final List<String> ImgList2) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_imageview2, list) {
            @Override
            protected void convert(ViewHolder holder, final String s, final int position) {
                Glide.with(mContext).load(s)
                        .error(R.mipmap.mis_default_error).into((ImageView) holder.getView(R.id.iv));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<ImageVO> paths = new ArrayList<ImageVO>();
                        if (ImgList2.size() > 0) {
                            for (String path : ImgList2) {
                                paths.add(new ImageVO(path, 0));
                            }
                            startActivity(new Intent(mContext, PhotoviewListActivity.class).putExtra("paths", paths).putExtra("position", position));
                        }


                    }
                });
            }
        });
    }

    private boolean isPerson = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_circle_one;
    }

    /**
     * Created at field initialisation, so it already exists when initrecyclerView hands it to the
     * adapter. It is the single backing list for every type.
     */
    private List<DongTaiVO> list = new ArrayList<>();

    /**
     * Returns false for types -99 and 55. doRead then leaves the beans' read flags as they
     * arrived, and their rows are coloured from that.
     */
    private boolean getIsToDo() {
        return type != -99 && type != 55;
    }

    //type  -99收藏 55 我的发布 33搜索
    private void loadData(final boolean isReLoad) {
        Map<String, String> map = new HashMap<>();
        // Every request asks for 10 items per page, starting from the shared page counter.
        map.put("pageSize", "" + 10);
        map.put("page", "" + page);
        switch (type) {
            case -99:
                // Type -99 sends well_type "0" to the favourites endpoint.
                map.put("well_type", "0");
                loadDataCollect(map, isReLoad);
                break;
            case 88: //话题详情
                // huaName wins when non-empty. Otherwise huaId is sent, and it may be null if
                // setHuaId was never called.
                if (TextUtils.isEmpty(huaName)) {
                    map.put("id", huaId);
                } else {
                    map.put("name", huaName);
                }
                loadData1(map, isReLoad);
                break;
            case 77:
                // Without cid the method returns before any request, so the current list and empty
                // view stay as they are.
                if (TextUtils.isEmpty(cid)) {
                    ToastUtils.shortToast(mContext, "缺少必要参数！");
                    return;
                } else {
                    {
                        map.put("cid", cid);
                        loadData3(map, isReLoad);
                    }
                }
                break;
            case 55://我的发布
                // Only a non-own list (after setUid) needs uid. The own list relies on the server
                // knowing the current user.
                if (!isMe && TextUtils.isEmpty(uid)) {
                    ToastUtils.shortToast(mContext, "缺少必要参数！");
                    return;
                } else {
                    if (!isMe) {
                        map.put("uid", uid);
                    }
                    loadData(map, isReLoad);
                }
                break;
            case 33://搜索
                // An empty key clears the results and shows the empty view without a network call.
                // setKey("") therefore resets the search screen.
                if (TextUtils.isEmpty(key)) {
                    list.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    view.findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    map.put("keywords", key);
                    loadData4(map, isReLoad);
                }
                break;
            case 1:
                // When logged out, type 1 makes no request. It only toggles the empty view to
                // match whatever the list already holds.
                if (!RoleUtils.isLogin()) {
                    if (list.size() == 0) {
                        view.findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // logged in: load like types 2 and 3
            case 2:
            case 3:
                map.put("type", "" + type);
                loadData2(map, isReLoad);
                break;
            // Any other type, including 0 from missing arguments, sends nothing.
            default:
                break;
        }
    }

    /**
     * Search request. The progress dialog appears only on reload, and both onCompleted and onError
     * dismiss it. A failure is only logged, so the list keeps its previous contents.
     */
    private void loadData4(Map<String, String> map, final boolean isReLoad) {

        if (isReLoad) ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().searchDongTaiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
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
                    public void onNext(DongTaiEntity dongTaiEntity) {
                        doJSON(dongTaiEntity, isReLoad);
                    }
                });
    }

    /**
     * Loads posts for the cid in the map. It has the same flow as loadData4 but calls
     * getDongTaiList.
     */
    private void loadData3(Map<String, String> map, final boolean isReLoad) {

        if (isReLoad) ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getDongTaiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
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
                    public void onNext(DongTaiEntity dongTaiEntity) {
                        doJSON(dongTaiEntity, isReLoad);
                    }
                });
    }

    /**
     * Topic feed. Its reply type differs, so the doJSON steps are repeated inline with
     * getData().getCircles() as the items.
     */
    private void loadData1(Map<String, String> map, final boolean isReLoad) {

        if (isReLoad) ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getTopicDongTaiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HuaTiInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(HuaTiInfoEntity dongTaiEntity) {
                        // The list is cleared on reload before the code is checked, so a reload
                        // that returns an error code leaves an empty list and shows the empty
                        // view.
                        if (isReLoad) list.clear();
                        if (dongTaiEntity.getCode() == 0 && dongTaiEntity.getData() != null) {
                            // page advances only when the response succeeds, so a failed load-more
                            // asks for the same page again next time.
                            page++;
                            List<DongTaiVO> _list = dongTaiEntity.getData().getCircles();
                            doRead(_list);
                            list.addAll(_list);
                        } else {
                            ToastUtils.shortToast(mContext, dongTaiEntity.getMessage());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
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

    /**
     * Type 55 request, from the mine service rather than the circle service. The map may or may
     * not carry uid, depending on isMe.
     */
    private void loadData(Map<String, String> map, final boolean isReLoad) {

        if (isReLoad) ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getMineService().getMyDynamics(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(DongTaiEntity dongTaiEntity) {
                        doJSON(dongTaiEntity, isReLoad);
                    }
                });
    }


    /**
     * Shared merge step for DongTaiEntity replies. On reload it clears first; on code 0 with data
     * it advances page, sets read flags and appends; otherwise it toasts the server message. It
     * then rebinds and picks the list or the empty view.
     */
    private void doJSON(DongTaiEntity dongTaiEntity, boolean isReLoad) {
        if (isReLoad) list.clear();
        if (dongTaiEntity.getCode() == 0 && dongTaiEntity.getData() != null) {
            // A successful reply with an empty list still advances page. For example, page 3
            // returning [] sets page to 4 while the list stays the same.
            page++;
            List<DongTaiVO> _list = dongTaiEntity.getData();
            doRead(_list);
            list.addAll(_list);
        } else {
            ToastUtils.shortToast(mContext, dongTaiEntity.getMessage());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // The empty view depends on the whole accumulated list, not on this reply, so an empty
        // load-more page keeps the existing rows visible.
        if (list.size() == 0) {
            view.findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view_dnodata).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each item, counts ReaderInfo rows with the current uid (or "-1" when logged out), this
     * tid and type 2; any count above 0 marks it read. Marks made while logged out therefore do
     * not count for a logged-in user. It is called from onNext, which observeOn places on the main
     * thread, so it runs one count query per item there.
     */
    private void doRead(List<DongTaiVO> _list) {
        if (!getIsToDo()) return;
        for (DongTaiVO dataBean : _list) {
            long does = 0;
            if (RoleUtils.isLogin()) {
                does = dao.queryBuilder().where(ReaderInfoDao.Properties.Uid.eq(App.getInstance().getCurrentUser().getUid())).where(ReaderInfoDao.Properties.Tid.eq(dataBean.getTid())).where(ReaderInfoDao.Properties.Type.eq(2)).count();
                LogUtils.error("ccc", "查询数量" + Long.valueOf(does).intValue());
            } else {
                does = dao.queryBuilder().where(ReaderInfoDao.Properties.Uid.eq("-1")).where(ReaderInfoDao.Properties.Tid.eq(dataBean.getTid())).where(ReaderInfoDao.Properties.Type.eq(2)).count();
                LogUtils.error("ccc", "查询数量" + Long.valueOf(does).intValue());
            }
            dataBean.setRead(Long.valueOf(does).intValue() > 0 ? true : false);
        }
    }


    /**
     * Request for types 1, 2 and 3, where the map carries the "type" value set in loadData.
     */
    private void loadData2(Map<String, String> map, final boolean isReLoad) {
        if (isReLoad) ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getAllCircleList2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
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
                    public void onNext(DongTaiEntity dongTaiEntity) {
                        doJSON(dongTaiEntity, isReLoad);
                    }
                });
    }


    /**
     * Favourites request for type -99. Its items skip read lookup because getIsToDo is false for
     * this type.
     */
    private void loadDataCollect(Map<String, String> map, final boolean isReLoad) {

        if (isReLoad) ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getMineService().getMyFavorCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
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
                    public void onNext(DongTaiEntity dongTaiEntity) {
                        doJSON(dongTaiEntity, isReLoad);
                    }
                });
    }


    //dongTai收藏
    private void getDongTaiFavor(final DongTaiVO dataBean, final int position) {
        Map map = new HashMap();
        map.put("tid", "" + dataBean.getTid());
        ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getDongTaiCollect(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getCommunityLike" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // The server message is toasted whether or not the code is 0. A
                            // missing code counts as -1, that is, a failure.
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                dataBean.setIs_favor(jsonObject1.optInt("is_favor"));
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Like toggle. The server reply gives both the new count and is_like, and only the row at
     * position is rebound.
     */
    private void getDongaiLike(final DongTaiVO dataBean, final int position) {
        Map map = new HashMap();
        map.put("tid", dataBean.getTid() + "");
        ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getCircleLike(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getCommunityLike" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                dataBean.setLike(jsonObject1.optInt("like"));
                                dataBean.setIs_like(jsonObject1.optInt("is_like"));
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Deletes by tid (sent as "id"). On code 0 it removes the entry at the position captured when
     * the row was bound, then rebinds the whole list.
     */
    private void getDongaiDel(final DongTaiVO dataBean, final int position) {
        Map map = new HashMap();
        map.put("id", dataBean.getTid() + "");
        ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getCircleDel(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getCommunityLike" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                list.remove(position);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Pin request. On success it reloads from page 1 instead of editing the list, so the server
     * decides the new order and is_top flags.
     */
    private void getDongTaiStick(final DongTaiVO dataBean) {
        Map map = new HashMap();
        map.put("tid", dataBean.getTid() + "");
        ProgressUtils.showProgress(mContext, "");

        RetrofitUtils.getInstance().getCircleService().getDongTaiStick(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getCommunityLike" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                reLoadData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The menu and its views are created once and reused. Their click listeners are replaced on
     * every show, so they act on the row that was tapped most recently.
     */
    PopupWindow popWnd2;
    TextView tv;
    TextView tv2;
    TextView tv3;
    View line3;

    private void showPopupBottom(View target2, final DongTaiVO dataBean, final int position) {
        if (popWnd2 == null) {
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.pup_customer_list, null);
            popWnd2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the popup can dismiss it
            // together with setOutsideTouchable.
            popWnd2.setBackgroundDrawable(new BitmapDrawable());
            popWnd2.setOutsideTouchable(true);
            tv = (TextView) contentView.findViewById(R.id.pup_1);
            tv2 = (TextView) contentView.findViewById(R.id.pup_2);
            tv3 = (TextView) contentView.findViewById(R.id.pup_3);
            line3 = contentView.findViewById(R.id.line_p_3);
        }

        // The favourite and delete entries need a login and dismiss the menu before acting.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWnd2.dismiss();
                if (RoleUtils.isLogin()) {
                    getDongTaiFavor(dataBean, position);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd2.dismiss();
                if (RoleUtils.isLogin()) {
                    getDongaiDel(dataBean, position);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
        // Repost opens TransshipmentActivity with the post's tid and title plus the post's circle
        // id and name, and allType false. It makes no login check of its own; the overflow button
        // that opens the menu already requires one.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd2.dismiss();

                String userId = "" + dataBean.getTid();
                String userName = dataBean.getTitle();
                startActivity(new Intent(mContext, TransshipmentActivity.class).putExtra("dongId", userId).putExtra("dongName", userName)
                        .putExtra("allType", false).putExtra("id", "" + dataBean.getCircle_id()).putExtra("cidName", dataBean.getCircle_name()));
            }
        });
        // The label follows is_favor: 1 gives the "cancel favourite" text, any other value gives
        // the plain "favourite" text.
        tv.setText(dataBean.getIs_favor() == 1 ? "取消收藏" : "收藏");

        tv2.setText("转载");
        tv3.setText("删除");
        // Delete and its divider show only when the bean's is_del is 1, and are hidden again for
        // other rows because the views are shared.
        if (dataBean.getIs_del() == 1) {
            tv3.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }

        // If the popup is already showing, it is not shown again. The listeners and labels above
        // still update to the new row.
        if (!popWnd2.isShowing()) {
            popWnd2.showAsDropDown(target2);
        }
    }


}
