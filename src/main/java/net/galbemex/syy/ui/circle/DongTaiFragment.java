/*
 * Shows a paged, pull-to-refresh list of posts for one circle id, with like, favourite, delete and
 * comment actions on each row. newInstance stores the id in the arguments, and initView reads it
 * back, then wires up the RecyclerView and the RefreshLayout. onResume, refresh and load-more all
 * go through loadData, which requests the current page and the id, fills the shared list and
 * advances page on success. The action requests post an item's tid; on a response code of 0 they
 * patch that item or remove it, then notify the adapter at its position. The popup menu is built
 * once and reused, and it reads the item it acts on from popDataBean and popPosition.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.DongTaiEntity;
import net.galbemex.syy.bean.DongTaiVO;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DongTaiFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter in initrecyclerView; loadData and the delete handler
     * change it in place, so the adapter only shows a change after a notify call.
     */
    private List<DongTaiVO> list = new ArrayList<>();

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private String cid;
    /**
     * Next page number to request: reLoadData resets it to 1 and each successful response adds
     * one, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;

    /**
     * Puts cid in the argument bundle so that it is still there when the fragment is re-created;
     * initView reads it back.
     */
    public static DongTaiFragment newInstance(String cid) {

        Bundle args = new Bundle();
        args.putString("cid", cid);
        DongTaiFragment fragment = new DongTaiFragment();
        fragment.setArguments(args);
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
            // With no arguments, cid stays null and is put into the request map as null.
            cid = bundle.getString("cid");
        }
        // The adapter has to be attached here, because every response handler below reaches it
        // through recyclerView.getAdapter().
        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so coming back from the detail screen shows fresh
        // counts; when the user is not logged in, nothing is requested here.
        if (RoleUtils.isLogin()) {
            reLoadData();
        }
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Every bind reattaches all the row listeners, so the captured dataBean and position
        // always match the row now on screen.
        recyclerView.setAdapter(new CommonAdapter<DongTaiVO>(mContext, R.layout.item_circle_one1, list) {
            @Override
            protected void convert(ViewHolder holder, final DongTaiVO dataBean, final int position) {

                // Avatar is cropped to a circle and falls back to header_img when the load fails.
                Glide.with(mContext).load(dataBean.getAvatar()).error(R.mipmap.header_img).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.iv_header));
                holder.setText(R.id.tv_name, dataBean.getNick());
                holder.setText(R.id.tv_from, dataBean.getCircle_name());
                holder.setText(R.id.tv_content, dataBean.getTitle());

                holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupBottom(view, dataBean, position);
                    }
                });

                // The like count is appended to "" to turn it into a String for the label.
                holder.setText(R.id.tv_dzan, dataBean.getLike() + "");
                // An is_like of 1 selects the filled dzan_s icon; any other value shows the plain
                // dzan icon.
                if (dataBean.getIs_like() == 1) {
                    ((TextView) holder.getView(R.id.tv_dzan)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.dzan_s), null, null, null);
                } else {
                    ((TextView) holder.getView(R.id.tv_dzan)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.dzan), null, null, null);
                }
                holder.setText(R.id.tv_commment, dataBean.getComment() + "");

                holder.getView(R.id.tv_dzan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            // The like request updates this row in place, using the position
                            // captured at bind time.
                            getDongaiLike(dataBean, position);
                        } else {
                            ToastUtils.shortToast(mContext, "该操作需要用户登录");
                        }
                    }
                });
                holder.getView(R.id.tv_commment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            // Passes the tid as a String extra "id" plus a boolean "comment"
                            // extra; a click on the whole row, further down, sends only the id.
                            startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", dataBean.getTid() + "").putExtra("comment", true));
                        } else {
                            ToastUtils.shortToast(mContext, "该操作需要用户登录");
                        }
                    }
                });
                holder.getView(R.id.ll_user).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RoleUtils.isLogin()) {
                            startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", dataBean.getTid() + ""));
                        } else {
                            ToastUtils.shortToast(mContext, "该操作需要用户登录");
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除
     */
    private void getDongaiDel(DongTaiVO dataBean, final int position) {
        // The server takes the tid under the key "id" here, while the like and favourite requests
        // use "tid".
        Map<String, String> map = new HashMap<>();
        map.put("id", dataBean.getTid() + "");
        // The progress dialog opens before the request; onCompleted and onError both close it.
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getCircleDel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.error("aaa", "getCommunityLike" + throwable.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            // optInt with a default of -1 makes a missing code count as a failure;
                            // the server message is toasted whatever the outcome.
                            if (jsonObject.optInt("code", -1) == 0) {
                                list.remove(position);
                                // A full refresh is used because removing a row shifts the
                                // position of every row after it.
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // A body that cannot be read or parsed is only printed, and the list
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fills a three-column grid with the URLs in list; tapping a cell opens PhotoviewListActivity
     * with ImgList2 wrapped as ImageVO entries and the tapped cell's index as the start position.
     */
    private void initImageList(RecyclerView recyclerView, List<String> list, final List<String> ImgList2) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_imageview2, list) {
            @Override
            protected void convert(ViewHolder holder, String o, final int position) {
                Glide.with(mContext).load(o).error(R.mipmap.mis_default_error).into((ImageView) holder.getView(R.id.iv));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ImageVO> imageVOS = new ArrayList<>();
                        // Nothing opens when ImgList2 is empty.
                        if (ImgList2.size() > 0) {
                            for (String str : ImgList2) {
                                imageVOS.add(new ImageVO(str, 0));
                            }
                            // The cast picks the Serializable overload of putExtra, since there is
                            // none for List; ArrayList is Serializable.
                            startActivity(new Intent(mContext, PhotoviewListActivity.class).putExtra("paths", (Serializable) imageVOS).putExtra("position", position));
                        }
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mContext);
        // Footer dots take their colour from the ball_color resource.
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the header animation after 1000 ms whether or not the request has answered;
                // the data arrives on its own later.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Same fixed 1000 ms end for the footer animation, independent of the response.
                refreshLayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Keeps the current page, so it asks for the page after the last one that loaded.
        loadData(false);
    }

    private void reLoadData() {
        // Reset before the request, so the map built in loadData carries page 1.
        page = 1;
        loadData(true);
    }

    /**
     * isreload chooses the mode: a reload shows the progress dialog and clears the list when the
     * response arrives, while load-more appends without a dialog.
     */
    private void loadData(final boolean isreload) {

        Map<String, String> map = new HashMap<>();
        // Requests fixed pages of 10 items, with every value sent as a String.
        map.put("pageSize", "10");
        map.put("page", page + "");
        map.put("cid", cid);
        if (isreload) {
            ProgressUtils.showProgress(mContext, "");
        }
        RetrofitUtils.getInstance().getCircleService().getDongTaiList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(DongTaiEntity bean) {
                        if (isreload) {
                            // The list is cleared as soon as any response arrives, so a reload
                            // that returns an error code leaves the list empty and shows the
                            // no-data view.
                            list.clear();
                        }
                        // page only advances when the code is 0 and data is present; if loading
                        // page 2 fails, page stays 2 and the next load-more asks for it again.
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            page++;
                            List<DongTaiVO> list1 = bean.getData();
                            list.addAll(list1);
                        } else {
                            ToastUtils.shortToast(mContext, bean.getMessage());
                        }
                        // One full refresh covers the clear and the append together.
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // Swaps in the no-data view when nothing has loaded, and swaps back to the
                        // list otherwise.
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

    //动态点赞
    private void getDongaiLike(final DongTaiVO dataBean, final int position) {
        Map<String, String> map = new HashMap<>();
        // Sends the item's tid; the server sends back the new count and liked state in "data".
        map.put("tid", dataBean.getTid() + "");
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getCircleLike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getCommunityLike" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            // Only on code 0 is the item changed, using "like" and "is_like" from
                            // the response's data object.
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                dataBean.setLike(data.optInt("like"));
                                dataBean.setIs_like(data.optInt("is_like"));
                                // Rebinds just this row, which updates the count and switches the
                                // icon.
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //动态收藏
    private void getDongTaiFavor(final DongTaiVO dataBean, final int position) {
        Map<String, String> map = new HashMap<>();
        // Same flow as the like request, but it updates the favourite count and is_favor instead.
        map.put("tid", dataBean.getTid() + "");
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getDongTaiCollect(map).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getCommunityLike" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                dataBean.setFavorites(data.optInt("favorites"));
                                // is_favor also sets the popup label on its next opening.
                                dataBean.setIs_favor(data.optInt("is_favor"));
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created on the first showPopupBottom call and reused after that; tv and tv2 are its two
     * labels.
     */
    PopupWindow popWnd2;
    TextView tv, tv2;
    // item the popup was last opened for
    private DongTaiVO popDataBean;
    private int popPosition;

    private void showPopupBottom(View clickView, final DongTaiVO dataBean, final int position) {
        // Updated on every opening, because the menu listeners are created only once and read
        // these fields instead of the arguments from that first call.
        popDataBean = dataBean;
        popPosition = position;
        if (popWnd2 == null) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.pup_customer_list, null);
            popWnd2 = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd2.setBackgroundDrawable(new BitmapDrawable());//控制点击外部popupWindow消失
            popWnd2.setOutsideTouchable(true);//设置PopupWindow之外的区域是否可触摸,即PopupWindow内部是可触摸的
            tv = (TextView) view1.findViewById(R.id.pup_1);
            tv2 = (TextView) view1.findViewById(R.id.pup_2);
            view1.findViewById(R.id.pup_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWnd2.dismiss();
                    if (RoleUtils.isLogin()) {
                        // The first entry sends the favourite request for the item that opened the
                        // menu, and only for logged-in users.
                        getDongTaiFavor(popDataBean, popPosition);
                    } else {
                        ToastUtils.shortToast(mContext, "该操作需要用户登录");
                    }
                }
            });
            view1.findViewById(R.id.pup_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second entry only closes the menu.
                    popWnd2.dismiss();
                }
            });
        }
        // Label chosen from is_favor each time the menu opens: 1 gives one text, any other value
        // the other.
        tv.setText(dataBean.getIs_favor() == 1 ? "取消收藏" : "收藏");
        tv2.setText("转载");
        // Avoids showing the same window a second time while it is already open.
        if (!popWnd2.isShowing()) {
            popWnd2.showAsDropDown(clickView);//默认以点击控件的左下角为开始点
        }
    }
}
