/*
 * Shows one circle post, picked by the string "id" extra: header fields and the image grid come
 * from a detail request, the body loads in a WebView, and comments load page by page into a
 * RecyclerView. onResume calls reLoadData, which resets page to 1 and then fetches both the post
 * (loadDataInfo) and the first comment page (loadData(true)). Pull-down repeats this, and pull-up
 * calls loadMore to append the next page. page, list1 and dataBean are shared by these async
 * callbacks, all observed on the main thread. Like, favourite, comment and share actions post to
 * the server and patch the visible state from the reply, and reward dialogs compare red-packet
 * counts with the baseline mPreNum that getMissionList(true) records in onResume.
 */
package net.galbemex.syy.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseBean;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CommentVO;
import net.galbemex.syy.bean.CommentsEntity;
import net.galbemex.syy.bean.DongTaiInfoEntity;
import net.galbemex.syy.bean.DongTaiVO;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.EmojiInputFilter;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.ui.community.CommentListActivity;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DongTaiInfoActivity extends BaseActivity {
    /**
     * Single input for new comments, bound by ButterKnife; it is cleared only after the server
     * accepts a comment.
     */
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * Backing list of the comment adapter, which holds this same reference, so loadData changes it
     * in place and then notifies the adapter instead of swapping in a new list.
     */
    private List<CommentVO> list1 = new ArrayList<>();
    private RecyclerView recyclerView1;
    /**
     * Post id kept as a String: it is sent as the "tid" request parameter, spliced into the
     * WebView URL, and parsed with Integer.valueOf when sharing, so sharing needs a numeric value.
     */
    private String tid;
    /**
     * Null until the first detail response with code 0 arrives. The share click returns early
     * while it is null, and the like and favourite handlers write their server results back into
     * it.
     */
    private DongTaiVO dataBean;
    private RefreshLayout refreshLayout;
    private View activityRootView;

    @Override
    protected int getLayout() {
        return R.layout.activity_dongtai_info2;
    }

    @BindView(R.id.webview)
    WebView mWebView;

    private RedPacketService mService;
    /**
     * Red-packet count baseline; -1 means no baseline has been recorded yet. getMissionList(true)
     * sets it, and share() raises it when it shows a reward dialog.
     */
    private int mPreNum = -1;

    /**
     * The id is stored as a String because initView reads it with getStringExtra, which would not
     * return an int extra.
     */
    public static void toDongTaiInfoActivity(Context mContext, int id) {
        Intent intent = new Intent(mContext, DongTaiInfoActivity.class);
        intent.putExtra("id", String.valueOf(id));
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("动态详情");
        // A missing or empty id shows a toast and backs out, and the return skips every setup step
        // so no view is wired to a null tid.
        tid = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(tid)) {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            onBackPressed();
            return;
        }
        // Setup order: the comment list and the refresh layout are ready before onResume triggers
        // the first loadData, and initWebView needs tid already set to build its URL.
        initrecyclerView();
        initRefreshLayout();
        initWebView();
        // A true "comment" extra opens the screen in typing mode by hiding the ll_send_u bar,
        // showing the ll_send bar and focusing the input.
        if (getIntent().getBooleanExtra("comment", false)) {
            et_comment.requestFocus();
            linearLayout(R.id.ll_send_u).setVisibility(View.GONE);
            linearLayout(R.id.ll_send).setVisibility(View.VISIBLE);
        }
        // Every edit to the comment box passes through EmojiInputFilter before it reaches the
        // field.
        et_comment.setFilters(new InputFilter[]{new EmojiInputFilter()});
        textView(R.id.tv_right).setText("分享");

        // Share button: the cover is the first small photo, or an empty string when there are
        // none. The title serves as both share title and text, and the outcome goes to
        // shareListener.
        textView(R.id.tv_right).setOnClickListener(v -> {
            if (dataBean == null) {
                return;
            }

            String cover = "";
            if (dataBean.getSmall_photos() != null && dataBean.getSmall_photos().size() > 0) {
                cover = dataBean.getSmall_photos().get(0);
            } else {
                cover = "";
            }

            ShareUtils.share(mActivity, dataBean.getTitle(), dataBean.getTitle(), Integer.valueOf(tid), cover, shareListener);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result back to the share API so it can finish the share flow and call
        // shareListener.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the red-packet service lazily and only once; share and getMissionList both call this
     * before using mService.
     */
    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * Reports a finished share to the server. Only a reply with code 0 counts as success, and
     * errors just dismiss the progress dialog.
     */
    private void share(String id) {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.share(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getCode() != 0) {
                            return;
                        }
                        ToastUtils.shortToast(mActivity, "分享成功");
                        // The dialog needs a known baseline and a higher count, and the baseline
                        // then moves up. Example: with mPreNum 2, a reply of 3 shows the dialog
                        // and sets mPreNum to 3, and a later reply of 3 shows nothing.
                        if (mPreNum != -1 && bean.getRedPackNum() > mPreNum) {
                            mPreNum = bean.getRedPackNum();
                            DialogUtils.getRedPacketDialog(DongTaiInfoActivity.this, "分享帖子").show();
                        }
                    }
                });
    }

    /**
     * isPre true records the current red-packet count as the baseline, and false compares a fresh
     * count against it.
     */
    private void getMissionList(boolean isPre) {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.getMissionList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MissionListRespBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(MissionListRespBean bean) {
                        if (isPre) {
                            mPreNum = bean.getRedPackNum();
                        } else {
                            // Example: baseline 4 and a post-comment count of 5 shows the "评论帖子"
                            // dialog. This branch does not update mPreNum, so it keeps the value
                            // from the last getMissionList(true).
                            if (bean.getRedPackNum() > mPreNum) {
                                DialogUtils.getRedPacketDialog(DongTaiInfoActivity.this, "评论帖子").show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a request with type "3" and ignores the response body. It shows no progress dialog
     * itself but dismisses one on completion or error.
     */
    private void loadJiFen() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        RetrofitUtils.getInstance().getCommonService()
                .getCoinJiFen(map)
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
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }

    /**
     * Runs on every return to the foreground (for example back from CommentListActivity), so the
     * post, its counters, the first comment page and the red-packet baseline are all refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("wsx", "-------onResume---------");
        reLoadData();
        getMissionList(true);
    }

    /**
     * Fills the header from dataBean and does nothing while it is null. It runs again after every
     * detail reload, replacing the earlier listeners, and those listeners read dataBean at click
     * time so they see the latest post.
     */
    private void initNews() {
        if (dataBean != null) {
            findViewById(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A uid of 0 is treated as anonymous, and the avatar refuses to open a profile
                    // for it. The name click below has no such check.
                    if (dataBean.getUid() == 0) {
                        com.blankj.utilcode.util.ToastUtils.showShort("匿名用户无法查看");
                        return;
                    }
                    startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class).putExtra("id", "" + dataBean.getUid()));
                }
            });
            findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class).putExtra("id", "" + dataBean.getUid()));
                }
            });
            Glide.with(mActivity).
                    load(dataBean.getAvatar())
                    .error(R.mipmap.header_img)
                    .bitmapTransform(new CropCircleTransformation(mActivity))
                    .into(imageView(R.id.iv_header));

            // Title and message go through Html.fromHtml, so markup from the server shows as
            // styled text instead of raw tags.
            textView(R.id.tv_d_title).setText(Html.fromHtml(dataBean.getTitle()));
            textView(R.id.tv_name).setText(dataBean.getNick());
            textView(R.id.tv_time).setText(dataBean.getAdd_time());
            textView(R.id.tv_views).setText("阅读 " + dataBean.getViews());
            textView(R.id.tv_form).setText(dataBean.getCircle_name());
            textView(R.id.tv_form).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getCircle_id() == 0) {
                        return;
                    }
                    CommunityDetailActivity.toCommunityDetailActivity(mActivity, dataBean.getCircle_id());
                }
            });
            // Repost block: it is shown only when the original thread and its title are both
            // present, and a tap opens another instance of this activity for the original thread's
            // id.
            if (dataBean.getOriginal_thread() != null && dataBean.getOriginal_thread().getTitle() != null) {
                textView(R.id.tv_z_content).setVisibility(View.VISIBLE);
                textView(R.id.tv_z_content).setText(dataBean.getOriginal_thread().getTitle());
                textView(R.id.tv_z_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, DongTaiInfoActivity.class).putExtra("id", "" + dataBean.getOriginal_thread().getId()));
                    }
                });
            } else {
                textView(R.id.tv_z_content).setVisibility(View.GONE);
            }
            textView(R.id.tv_content).setText(Html.fromHtml(dataBean.getMessage()));
            textView(R.id.tv_collect).setText("" + dataBean.getFavorites());
            textView(R.id.tv_dzan).setText("" + dataBean.getLike());
            textView(R.id.tv_comment).setText("评论 " + dataBean.getComment());
            textView(R.id.tv_comment_num).setText("" + dataBean.getComment());
            RecyclerView iv_RecyclerView = (RecyclerView) findViewById(R.id.iv_RecyclerView);
            // The grid appears only when there is at least one small photo. initImageList gets the
            // small list for thumbnails and the full photos list for the viewer.
            if (dataBean.getSmall_photos() != null && dataBean.getSmall_photos().size() > 0) {
                iv_RecyclerView.setVisibility(View.VISIBLE);
                initImageList(iv_RecyclerView, dataBean.getSmall_photos(), dataBean.getPhotos());
            } else {
                iv_RecyclerView.setVisibility(View.GONE);
            }
            // Only an is_like of exactly 1 selects the filled like icon; any other value shows the
            // plain one. is_favor below follows the same rule.
            if (dataBean.getIs_like() == 1) {
                textView(R.id.tv_dzan).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
            } else {
                textView(R.id.tv_dzan).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
            }
            if (dataBean.getIs_favor() == 1) {
                imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect_s));
            } else {
                imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect));
            }
        }
    }

    //图片列表
    private void initImageList(RecyclerView iv_RecyclerView, final List<String> imgList, List<String> ImgList2) {
        // Three-column grid with nested scrolling turned off, so the outer page scrolls it as one
        // block.
        iv_RecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        iv_RecyclerView.setNestedScrollingEnabled(false);
        // A new adapter is built on each call, so a reload replaces the previous grid contents.
        CommonAdapter mAdapter = new CommonAdapter<String>(mActivity, R.layout.item_imageview2, imgList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                Glide.with(mContext)
                        .load(item)
                        .error(R.mipmap.mis_default_error)
                        .into((ImageView) holder.getView(R.id.iv));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A thumbnail tap wraps every full-size photo path in an ImageVO with flag
                        // 0 and opens the viewer at the tapped index. The index comes from the
                        // small list, so the two lists are expected to line up. An empty full list
                        // makes the tap do nothing.
                        List<ImageVO> mSImgList = new ArrayList<>();
                        if (ImgList2.size() > 0) {
                            for (String path : ImgList2) {
                                mSImgList.add(new ImageVO(path, 0));
                            }
                            startActivity(new Intent(mContext, PhotoviewListActivity.class)
                                    .putExtra("paths", (Serializable) mSImgList).putExtra("position", position));
                        }
                    }
                });
            }
        };
        iv_RecyclerView.setAdapter(mAdapter);
    }

    //初始化列表控件
    private void initrecyclerView() {
        // Comment list: a vertical layout and an adapter bound to list1. Nested scrolling is off
        // so the surrounding page handles the scrolling.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));//垂直列表
        recyclerView1.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        recyclerView1.setNestedScrollingEnabled(false);
        CommonAdapter mAdapter = new CommonAdapter<CommentVO>(mActivity, R.layout.item_topic_comment, list1) {
            @Override
            protected void convert(ViewHolder holder, final CommentVO listBean, final int position) {
                Glide.with(mContext).
                        load(listBean.getAvatar())
                        .error(R.mipmap.header_img)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into((ImageView) holder.getView(R.id.t_header));

                holder.setText(R.id.t_name, listBean.getNick());
                holder.setText(R.id.t_good_num, "" + listBean.getLike());
                TextView t_content = (TextView) holder.getView(R.id.t_content);
                t_content.setText(Html.fromHtml(listBean.getContent()));
                // The reply link is hidden when the reply count is 0. For example, getReply() of 3
                // shows it as "共 3 条回复".
                holder.setVisible(R.id.t_ll_comment, listBean.getReply() == 0 ? false : true);
                holder.setText(R.id.t_all_comment, "共 " + listBean.getReply() + " 条回复");
                holder.setText(R.id.t_time, listBean.getAdd_time());
                TextView t_good_num = (TextView) holder.getView(R.id.t_good_num);
                // A getMylike() of 1 means the current user liked this comment and selects the
                // filled icon. getCommentLike flips this flag after a successful toggle.
                if (listBean.getMylike() == 1) {
                    t_good_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
                } else {
                    t_good_num.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
                }
                // The reply link and the comment icon both open CommentListActivity with the
                // comment at the bound position. The "form" extra tells that screen which activity
                // opened it.
                holder.getView(R.id.t_ll_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CommentListActivity.class)
                                .putExtra("CommentVO", (Serializable) list1.get(position))
                                .putExtra("tid", tid).putExtra("form", "DongTaiInfoActivity"));
                    }
                });
                holder.getView(R.id.t_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CommentListActivity.class)
                                .putExtra("CommentVO", (Serializable) list1.get(position))
                                .putExtra("tid", tid).putExtra("form", "DongTaiInfoActivity"));
                    }
                });
                // Liking a comment goes through getCommentLike with the bound position, which
                // later updates only that row.
                holder.getView(R.id.t_good_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCommentLike(position);
                    }
                });
                holder.getView(R.id.t_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class)
                                .putExtra("id", "" + listBean.getUid()));
                    }
                });
                holder.getView(R.id.t_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class)
                                .putExtra("id", "" + listBean.getUid()));
                    }
                });
            }
        };
        recyclerView1.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down and pull-up both stop their animation after a fixed 1000 ms, whether or not
        // the request has finished. The lists update whenever the responses arrive.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);
        //下拉、上拉监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                // Pull-down does a full reload, the same as onResume, apart from the red-packet
                // baseline.
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
                // Pull-up appends the next page using the current page value.
                loadMore();
            }
        });
    }

    /**
     * Only a completed share reaches the server, through share(tid), which may then show a reward
     * dialog. Errors and cancels just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            share(tid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.shortToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.shortToast(mActivity, "取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };


    /**
     * Next comment page to request. reLoadData resets it to 1, and loadData advances it only after
     * a successful page.
     */
    private int page = 1;

    public void loadMore() {
        loadData(false);
    }

    /**
     * page must be reset before loadData(true) reads it, or a refresh would request whatever page
     * pull-up had reached.
     */
    public void reLoadData() {
        page = 1;
        loadDataInfo();
        loadData(true);
    }

    /**
     * btn_comment switches to the typing bar. iv_comment only focuses the box and raises the
     * keyboard. iv_collect and tv_dzan toggle favourite and like for the post.
     */
    @OnClick({R.id.btn_send, R.id.iv_collect, R.id.iv_comment, R.id.tv_dzan, R.id.btn_comment})
    public void onClickSelect(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // Passing "" also wipes any draft text already in the box.
                showSoftInputFromWindow(et_comment, "");
                linearLayout(R.id.ll_send_u).setVisibility(View.GONE);
                linearLayout(R.id.ll_send).setVisibility(View.VISIBLE);
                et_comment.requestFocus();

                break;
            case R.id.btn_send:
                getCommunityComment();

                break;
            case R.id.iv_collect:
                getDongTaiFavor("" + tid);
                break;
            case R.id.iv_comment:
                showSoftInputFromWindow(et_comment, "");
                break;
            case R.id.tv_dzan:
                getDongaiLike("" + tid);
                break;
        }
    }

    /**
     * Sends the typed comment for this post. Text made only of spaces passes, because
     * TextUtils.isEmpty checks only for zero length.
     */
    private void getCommunityComment() {
        String s = et_comment.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.shortToast(mActivity, "评论不能为空！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("message", s);
        map.put("tid", tid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .addCircleDongTaiComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "sendComment" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // The server's detail text is shown whatever the status. Status 0 means
                        // accepted: the box is cleared, the list reloads to show the new comment,
                        // and the red-packet count is checked for a reward.
                        ToastUtils.shortToast(mActivity, entity.getDetail());
                        if (entity.getStatus() == 0) {
                            et_comment.setText("");
                            reLoadData();
                            getMissionList(false);
                        }
                    }
                });
    }


    /**
     * 编辑框获取焦点，并显示软键盘
     */
    private void showSoftInputFromWindow(EditText editText, String content) {
        // The view is made focusable before requestFocus so the focus request can take effect. The
        // cursor is then placed after the default text, for example at 0 for "".
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setText(content);//设置默认文字
        editText.setSelection(content.length());//设置光标位置
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for this field with no extra flags.
        imm.showSoftInput(editText, 0);//调用输入法
    }

    //加载数据
    private void loadData(final boolean b) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("page", "" + page);
        if (b) {
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance().getCircleService()
                .getDongTaiCommentList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentsEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "loadData" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(CommentsEntity entity) {
                        // The clear happens when the reply arrives, not when the request is sent,
                        // so old comments stay on screen until then. A refresh whose reply has a
                        // nonzero code still clears the list.
                        if (b) {
                            list1.clear();
                        }
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            List<CommentVO> data = entity.getData();
                            // page advances only on code 0 with data. Example: page 1 loads, page
                            // becomes 2, and the next pull-up asks for page 2. A page that comes
                            // back empty still advances it.
                            page++;
                            list1.addAll(data);
                        }
                        // The whole list is refreshed, and the view_nodata placeholder replaces
                        // the list whenever it ends up empty.
                        recyclerView1.getAdapter().notifyDataSetChanged();
                        if (list1.size() == 0) {
                            recyclerView1.setVisibility(View.GONE);
                            findViewById(R.id.view_nodata).setVisibility(View.VISIBLE);
                        } else {
                            recyclerView1.setVisibility(View.VISIBLE);
                            findViewById(R.id.view_nodata).setVisibility(View.GONE);
                        }
                    }
                });
    }

    //评论点赞
    private void getCommentLike(final int position) {
        // The comment is identified to the server by its pid, read from the row at the given
        // position.
        Map<String, String> map = new HashMap<>();
        map.put("pid", "" + list1.get(position).getPid());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService()
                .getCommunityLike(map)
                .subscribeOn(Schedulers.io())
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
                            // The reply is parsed by hand. A missing code is read as -1 and
                            // treated as failure, and the server message is toasted either way.
                            JSONObject json = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, json.optString("message"));
                            if (json.optInt("code", -1) == 0) {
                                JSONObject data1 = json.getJSONObject("data");
                                // The like count comes from the server, while the liked flag is
                                // flipped locally. Only the affected row is rebound. JSON errors,
                                // such as a missing "data" object, are caught and printed.
                                list1.get(position).setLike(data1.optInt("like"));
                                list1.get(position).setMylike(list1.get(position).getMylike() == 1 ? 0 : 1);
                                recyclerView1.getAdapter().notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //详情点赞
    private void getDongaiLike(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .getCircleLike(map)
                .subscribeOn(Schedulers.io())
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
                            JSONObject json = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, json.optString("message"));
                            if (json.optInt("code", -1) == 0) {
                                JSONObject data1 = json.getJSONObject("data");
                                // Both the count and the liked state come from the server reply,
                                // and dataBean keeps is_like so a later initNews draws the same
                                // icon.
                                textView(R.id.tv_dzan).setText("" + data1.optInt("like"));
                                dataBean.setIs_like(data1.optInt("is_like"));
                                if (dataBean.getIs_like() == 1) {
                                    textView(R.id.tv_dzan).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
                                } else {
                                    textView(R.id.tv_dzan).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //详情收藏
    private void getDongTaiFavor(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .getDongTaiCollect(map)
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
                        LogUtils.error("aaa", "getCommunityLike" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, json.optString("message"));
                            if (json.optInt("code", -1) == 0) {
                                JSONObject data1 = json.getJSONObject("data");
                                textView(R.id.tv_collect).setText("" + data1.optInt("favorites"));
                                // Stores the server's is_favor in dataBean so the icon and any
                                // later initNews agree with the server.
                                dataBean.setIs_favor(data1.optInt("is_favor"));
                                if (dataBean.getIs_favor() == 1) {
                                    imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect_s));
                                } else {
                                    imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the post details without showing a progress dialog, but dismisses one when it
     * completes or fails.
     */
    private void loadDataInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        RetrofitUtils.getInstance().getCircleService()
                .getDongTaiInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DongTaiInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("hhh", "loadData" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(DongTaiInfoEntity entity) {
                        // Code 0 with data replaces dataBean and redraws the header. Any other
                        // reply toasts the server message and leaves the screen.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            dataBean = entity.getData();
                            initNews();
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                            onBackPressed();
                        }
                    }
                });
    }

    private void initWebView() {
        // JavaScript, DOM storage, database and app cache are enabled for the post page, and zoom
        // works by gesture with the on-screen zoom buttons hidden.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The mixed-content setting exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page address is the host from HttpURL.host followed by a path that includes tid.
        String url = HttpURL.host("http://portal.example/") + "mobile/cir-thread_content-" + tid + ".htm";
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ProgressUtils.showProgress(mActivity, "");
            }

            //证书无效时拒绝加载
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Calling cancel stops the load, so a page with a certificate error never
                // displays.
                sslErrorHandler.cancel();
            }
        });
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first moves back through the WebView's own history. Only when there is none
        // does it fall through to the default handling and leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
