/*
 * Shows a paged follow or fan list for a user, chosen by intent extras, and lets the viewer follow
 * users from each row. initView reads type, uid, isMe and num; when type or uid is missing it
 * leaves, otherwise type 1 selects the follow list and any other value the fan list. onResume and
 * pull-to-refresh reset page to 1, and load-more continues from page. loadData routes to
 * loadFollows or loadFans, which build the same request, 20 per page with uid added only when isMe
 * is false, and merge replies the same way. quitData posts a row's uid to setUserFollow and writes
 * the returned status into that row.
 */
package net.galbemex.syy.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.UserEntity;
import net.galbemex.syy.bean.UserListEntity;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注与粉丝列表
 */
public class MyFollowActivity extends BaseActivity {
    /**
     * -1 when the extra is absent, which initView treats as missing.
     */
    private int type;
    /**
     * Replaced in initView by the intent extra, which falls back to false, so the initial true
     * does not survive.
     */
    private boolean isMe = true;
    private String uid;
    private int num;
    //数据
    private List<UserVO> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request; reset to 1 by reLoadData and raised after each accepted reply.
     */
    private int page = 1;


    @Override
    protected int getLayout() {
        return R.layout.activity_myfollow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", -1);
        uid = getIntent().getStringExtra("uid");
        isMe = getIntent().getBooleanExtra("isMe", false);
        num = getIntent().getIntExtra("num", 0);

        // Both checks must pass before the list and refresh views are set up; otherwise a toast
        // appears and the screen is backed out of.
        if (type == -1 || TextUtils.isEmpty(uid)) {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            onBackPressed();
        } else {
            initTitle(type == 1 ? "关注" : "粉丝");

            initrecyclerView();
            initRefreshLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reLoadData();
    }

    private void initrecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // 设置适配器
        recyclerView.setAdapter(new CommonAdapter<UserVO>(mActivity, R.layout.item_user_follow_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final UserVO circleVO, final int position) {
                viewHolder.setText(R.id.tv_name, circleVO.getNick());
                // Label by status: 3 shows 互相关注, 1 shows 已关注, any other value shows 关注.
                if (circleVO.getStatus() == 3) {
                    viewHolder.setText(R.id.is_add, "互相关注");
                } else {
                    if (circleVO.getStatus() == 1) {
                        viewHolder.setText(R.id.is_add, "已关注");
                    } else {
                        viewHolder.setText(R.id.is_add, "关注");
                    }
                }
                // For status 0 or 2 only btn_add shows; for other values only is_add shows; when
                // isMe is false both are hidden. Example: status 3 with isMe true hides btn_add
                // and shows is_add reading 互相关注.
                boolean is = circleVO.getStatus() == 2 || circleVO.getStatus() == 0;
                viewHolder.setVisible(R.id.btn_add, isMe && is);
                viewHolder.setVisible(R.id.is_add, isMe && !is);
                ImageView iv_header = viewHolder.getView(R.id.iv_header);
                // The avatar is cropped to a circle; if loading fails header_img is shown.
                Glide.with(mContext).load(circleVO.getAvatar()).error(R.mipmap.header_img)
                        .bitmapTransform(new CropCircleTransformation(mContext)).into(iv_header);
                viewHolder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This handler calls quitData directly, while the is_add handler below
                        // first checks the login state.
                        quitData(circleVO.getUid() + "", position);
                    }
                });
                viewHolder.getView(R.id.is_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-out viewer is sent to LoginActivity instead of sending the
                        // follow request.
                        if (RoleUtils.isLogin())
                            quitData(circleVO.getUid() + "", position);
                        else {
                            startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's uid goes to UserDongTaiInfoActivity as a string extra under
                        // "id".
                        startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class).putExtra("id", circleVO.getUid() + ""));
                    }
                });
            }
        });
    }

    // 刷新布局管理
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header animation stops after a fixed 1000 ms, independent of when the
                // request returns.
                refreshlayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    // 加载更多
    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        page = 1;
        loadData(true);
    }

    // 加载数据
    private void loadData(final boolean isRefresh) {
        // Only 1 selects follows; every other value, 2 included, loads fans. -1 never gets here
        // because initView leaves before the views are set up.
        if (type == 1) {
            loadFollows(isRefresh);
        } else {
            loadFans(isRefresh);
        }
    }

    //用户关注列表
    private void loadFollows(final boolean isRefresh) {
        Map<String, String> pramsmap = new HashMap<>();
        pramsmap.put("pageSize", "20");
        pramsmap.put("page", page + "");
        // For the viewer's own list the request carries no uid; the uid field is sent only when
        // viewing someone else.
        if (!isMe) {
            pramsmap.put("uid", uid + "");
        }
        // The dialog opens only on refresh; onCompleted and onError both close it.
        if (isRefresh) ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().getUserFollowList(pramsmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserListEntity>() {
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
                    public void onNext(UserListEntity entity) {
                        // A refresh clears the rows only when code is 0 with data, so a failed
                        // refresh keeps them.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            if (isRefresh) list.clear();
                            List<UserVO> temp = entity.getData();
                            list.addAll(temp);
                            page++;
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                        // Runs even on failure, so the list is redrawn either way.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    //用户粉丝列表
    private void loadFans(final boolean isRefresh) {
        Map<String, String> pramsmap = new HashMap<>();
        pramsmap.put("pageSize", "20");
        pramsmap.put("page", page + "");
        if (!isMe) {
            pramsmap.put("uid", uid + "");
        }
        if (isRefresh) ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().getUserFanList(pramsmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserListEntity>() {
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
                    public void onNext(UserListEntity entity) {
                        // Same merge rule as loadFollows: rows are cleared and page raised only
                        // when code is 0 with data, so an empty but valid page still moves page
                        // forward.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            if (isRefresh) list.clear();
                            List<UserVO> temp = entity.getData();
                            list.addAll(temp);
                            page++;
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * The uid parameter is the tapped row's user id and hides the field of the same name inside
     * this method.
     */
    private void quitData(String uid, final int position) {
        Map<String, String> pramsmap = new HashMap<>();
        pramsmap.put("uid", uid);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().setUserFollow(pramsmap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserEntity>() {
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
                    public void onNext(UserEntity entity) {
                        // A code of 0 with no data changes nothing and shows no toast.
                        if (entity.getCode() == 0) {
                            if (entity.getData() != null) {
                                // Only the status of this row changes; rebinding then recomputes
                                // its label and buttons, so a returned status of 1 shows is_add
                                // reading 已关注 and hides btn_add.
                                list.get(position).setStatus(entity.getData().getStatus());
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                    }
                });
    }

}
