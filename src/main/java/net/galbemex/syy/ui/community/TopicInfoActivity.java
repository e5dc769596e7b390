/*
 * Shows one community topic: its page in a WebView, its title and counters from the topic API, a
 * list of recommended topics and a paged list of comments. initView reads the topic id from the
 * Intent and wires the views. The topic request fills the shared bean field, which the like,
 * favorite and share actions then read or update. onResume resets paging and reloads the comment
 * list, and it fetches the baseline red-packet count that a later share compares against. Each
 * network call runs on the io scheduler and delivers on the main thread, so its callbacks can
 * touch views directly.
 */
package net.galbemex.syy.ui.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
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
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.TopicInfoEntity;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.EmojiInputFilter;
import net.galbemex.syy.listener.SoftKeyBoardListener;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.LoweImageView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicInfoActivity extends BaseActivity {

    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.tv_dzan)
    TextView tv_dzan;


    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private String id;
    private String icon;
    /**
     * Backing list of the comment adapter; it is cleared together with resetting page to 1 before
     * a reload, so pages are appended in order.
     */
    private List<CommentVO> list1 = new ArrayList<>();

    /**
     * Backing list of the recommended-topic adapter; it is replaced whole each time initNews gets
     * a non-null recommend list.
     */
    private List<TopicInfoEntity.DataBean.RecommendBean> list = new ArrayList<>();

    /**
     * Topic data from the last getTopicInfo response; null until that request succeeds, and the
     * share, like and favorite handlers depend on it.
     */
    private TopicInfoEntity.DataBean bean;

    private RefreshLayout refreshLayout;
    private RedPacketService mService;
    /**
     * Red-packet count from getMissionList; -1 means no baseline yet, so a share reply cannot
     * trigger the dialog before the mission list has answered.
     */
    private int mPreNum = -1;
    private int type;

    /**
     * Share SDK callbacks; they arrive through the UMShareAPI.onActivityResult forwarding in
     * onActivityResult.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.shortToast(mActivity, "分享成功");
            // Reports the share to the server, and the reply may raise the red-packet dialog;
            // points are requested only for a logged-in user.
            share(id);
            if (RoleUtils.isLogin()) {
                loadJiFen();
            }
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

    @Override
    protected int getLayout() {
        return R.layout.activity_topic_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("详情");
        // Both extras are set by the recommended-topic click handler below, which opens another
        // instance of this screen.
        id = getIntent().getStringExtra("id");
        icon = getIntent().getStringExtra("icon");
        // With no id nothing else is set up: the screen closes and the views, lists and web page
        // are never initialised.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.shortToast(mActivity, "缺少必要参数");
            onBackPressed();
            return;
        }
        textView(R.id.tv_right).setText("分享");
        textView(R.id.tv_right).setOnClickListener(v ->
        {
            // The share title comes from the loaded topic, so sharing does nothing until
            // getTopicInfo has filled bean; id must also parse as an int here.
            if (bean == null) return;
            ShareUtils.share(mActivity, bean.getTitle(), bean.getTitle(), Integer.valueOf(id), icon, shareListener);
        });
        // initWebView uses id to build the page address, so it has to run after the extra has been
        // read.
        initWebView();
        initrecyclerView();
        initRefreshLayout();


        // The topic request is sent after initrecyclerView, because initNews notifies the
        // recommend adapter when the reply arrives.
        getTopicInfo();
        initScrollView();
        // While the keyboard is up, the bottom bar switches to the input row ll_send; when it
        // hides, the plain bar ll_send_u comes back.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                linearLayout(R.id.ll_send_u).setVisibility(View.GONE);
                linearLayout(R.id.ll_send).setVisibility(View.VISIBLE);
                et_comment.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                linearLayout(R.id.ll_send_u).setVisibility(View.VISIBLE);
                linearLayout(R.id.ll_send).setVisibility(View.GONE);
            }
        });
        // Every character typed into the comment box passes through EmojiInputFilter before it
        // reaches the text.
        et_comment.setFilters(new InputFilter[]{new EmojiInputFilter()});


    }

    ScrollView scrollView;

    private void initScrollView() {
        scrollView = findViewById(R.id.scrollView);
        // One second after setup, the scroll view is scrolled to a y offset of one pixel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 1);
            }
        }, 1000);
    }

    private void share(String id) {
        createService();
        ProgressUtils.showProgress(TopicInfoActivity.this, "");
        // The server reply carries the new red-packet count; the dialog opens only when a baseline
        // exists and the count went up.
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
                    public void onNext(BaseBean missionListRespBean) {
                        // Example: baseline 3 and reply 4 shows the dialog and stores 4, so a
                        // second reply of 4 shows nothing more.
                        if (mPreNum != -1 && missionListRespBean.getRedPackNum() > mPreNum) {
                            mPreNum = missionListRespBean.getRedPackNum();
                            DialogUtils.getRedPacketDialog(TopicInfoActivity.this, "分享帖子").show();
                        }
                    }
                });
    }

    private void createService() {
        // The service is created once and reused by share and getMissionList.
        if (mService == null)
            mService = RetrofitUtils.getInstance().getRedPackService();
    }


    private void getMissionList() {
        createService();
        ProgressUtils.showProgress(TopicInfoActivity.this, "");
        // Stores the current red-packet count as the baseline for share; it is called from
        // onResume, so the baseline is refreshed each time the screen returns.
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
                    public void onNext(MissionListRespBean missionListRespBean) {

                        mPreNum = missionListRespBean.getRedPackNum();
                    }
                });

    }

    /**
     * 积分
     */
    private void loadJiFen() {
        Map<String, String> params = new HashMap<>();
        // Requests points with type "2" after a share; the response body is not read.
        params.put("type", "2");
        RetrofitUtils.getInstance().getCommonService().getCoinJiFen(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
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
            public void onNext(ResponseBody res) {
            }
        });
    }

    private void initNews() {
        if (bean != null) {
            // A null title is shown as "空"; the title and the message body are both rendered as
            // HTML through Html.fromHtml.
            textView(R.id.tv_news_title).setText(bean.getTitle() != null ? Html.fromHtml(bean.getTitle()) : "空");

            textView(R.id.tv_news_from).setText(bean.getSource_name());
            textView(R.id.tv_news_time).setText(bean.getAdd_time());
            textView(R.id.tv_news_content).setText(Html.fromHtml(bean.getMessage()));
            // Seeds the local like flag from the server, so that getTopicLike can toggle it after
            // each successful call.
            isDzan = bean.getIs_like() == 1;
            if (isDzan) {
                tv_dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
            } else {
                tv_dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
            }
            // The like and comment counts are ints, so they are joined to "" to be used as text
            // and not as resource ids.
            tv_dzan.setText("" + bean.getLike());
            textView(R.id.tv_comment_num).setText("" + bean.getComment());
            if (bean.getIs_favor() == 0) {
                imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect));
            } else {
                imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect_s));
            }

            bean.getComments();
            List<TopicInfoEntity.DataBean.RecommendBean> recommend = bean.getRecommend();
            // A null recommend list keeps the previous entries; the size check below still runs,
            // so the header follows whatever the list holds.
            if (recommend != null) {
                list.clear();
                list.addAll(recommend);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // The recommendation divider and caption are hidden when there is nothing to
            // recommend.
            if (list.size() == 0) {
                findViewById(R.id.recommand_line).setVisibility(View.GONE);
                findViewById(R.id.recommand_tv).setVisibility(View.GONE);
            } else {
                findViewById(R.id.recommand_line).setVisibility(View.VISIBLE);
                findViewById(R.id.recommand_tv).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        // WebView timers and media are resumed with the activity and paused again in onPause.
        mWebView.onResume();
        super.onResume();
        // Each return to the screen reloads comments from page 1, so comments posted or liked in
        // CommentListActivity show up.
        page = 1;
        list1.clear();
        // Without an id, initView returns before the list is set up.
        if (recyclerView1 != null) {
            recyclerView1.getAdapter().notifyDataSetChanged();
        }
        getCommentList();
        getMissionList();
    }

    private void initrecyclerView() {
        //推荐
        recyclerView = findViewById(R.id.recycleView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both lists sit inside the outer scroll view, so their own nested scrolling is turned off
        // and the scroll view moves them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<TopicInfoEntity.DataBean.RecommendBean>(mActivity, R.layout.item_list_one, list) {
            @Override
            protected void convert(ViewHolder holder, TopicInfoEntity.DataBean.RecommendBean data, int position) {
                holder.setText(R.id.one_title, data.getTitle());
                holder.setText(R.id.one_from, data.getSource_name());
                holder.setVisible(R.id.one_from, !TextUtils.isEmpty(data.getSource_name()));

                holder.setText(R.id.one_comment_num, data.getComment() + " 评论");
                holder.setText(R.id.one_time, data.getAdd_time());
                LoweImageView img = holder.getView(R.id.one_iv);
                // A missing or failed image falls back to the default header picture.
                Glide.with(mActivity).load(data.getImg()).error(R.mipmap.c_default_header).into(img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens a new copy of this screen for the chosen topic, passing its image
                        // so that the share can use it as the icon.
                        startActivity(new Intent(mActivity, TopicInfoActivity.class)
                                .putExtra("id", data.getId() + "")
                                .putExtra("icon", data.getImg()));
                    }
                });
            }
        });
        recyclerView1 = findViewById(R.id.recycleView);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);
        // Comment rows: avatar cropped to a circle, a like toggle, and a reply link shown only
        // when the reply count is not zero.
        recyclerView1.setAdapter(new CommonAdapter<CommentVO>(mActivity, R.layout.item_topic_comment, list1) {
            @Override
            protected void convert(ViewHolder holder, CommentVO vo, int position) {
                Glide.with(mContext).load(vo.getAvatar())
                        .error(R.mipmap.default_header)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade().into((ImageView) holder.getView(R.id.t_header));
                holder.setText(R.id.t_name, vo.getNick());
                holder.setText(R.id.t_good_num, vo.getLike() + "");
                holder.setText(R.id.t_content, vo.getContent());
                // Example: getReply() of 0 hides the reply row; 3 shows it with the text "共 3
                // 条回复".
                holder.setVisible(R.id.t_ll_comment, vo.getReply() != 0);
                holder.setText(R.id.t_all_comment, "共 " + vo.getReply() + " 条回复");
                holder.setText(R.id.t_time, vo.getAdd_time());
                TextView dzan = (TextView) holder.getView(R.id.t_good_num);
                // A value of 1 marks a comment that the current user liked; every other value
                // shows the outline icon.
                if (vo.getMylike() == 1) {//我的点赞
                    dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
                } else {
                    dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);

                }
                // The reply row and the comment icon both open the reply screen with the same
                // comment and the topic id.
                holder.getView(R.id.t_ll_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CommentListActivity.class)
                                .putExtra("CommentVO", (Serializable) list1.get(position))
                                .putExtra("tid", id)
                        );
                    }
                });
                holder.getView(R.id.t_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CommentListActivity.class)
                                .putExtra("CommentVO", (Serializable) list1.get(position))
                                .putExtra("tid", id)
                        );
                    }
                });
                holder.getView(R.id.t_good_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is passed on, so the like handler can update that
                        // comment and redraw only its row.
                        getCommunityLike(position);
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        // Load-more runs only on an explicit pull-up gesture, not automatically at the end of the
        // list.
        refreshLayout.setEnableAutoLoadmore(false);
        BallPulseFooter header = new BallPulseFooter(mActivity);
        header.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(header);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The header animation ends after one second whether or not the request has finished.
            refreshLayout1.finishRefresh(1000);
            // A refresh starts again from page 1 with an empty list, so the reply's entries are
            // not appended after the old ones.
            page = 1;
            list1.clear();
            recyclerView1.getAdapter().notifyDataSetChanged();
            getCommentList();
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the current value of page, which getCommentList moved forward
                // after its last successful reply.
                refreshlayout.finishLoadmore(1000);
                getCommentList();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform apps to the share SDK, which then calls
        // shareListener.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.iv_collect, R.id.btn_comment, R.id.btn_send, R.id.tv_dzan})
    public void onClickSelect(View view) {
        switch (view.getId()) {
            case R.id.btn_send://发表评论
                getCommunityComment();
                break;
            case R.id.iv_collect:
                getCommunityFavorite();
                break;
            case R.id.btn_comment:
                // The comment button opens the input row the same way the keyboard listener does.
                et_comment.requestFocus();
                linearLayout(R.id.ll_send_u).setVisibility(View.GONE);
                linearLayout(R.id.ll_send).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dzan:
                if (bean != null) {
                    // The topic like uses the post id from the loaded topic and is skipped until
                    // that topic has arrived.
                    getTopicLike(bean.getPid());
                }
                break;
        }
    }

    /**
     * 获取贴子信息
     */
    private void getTopicInfo() {
        Map<String, String> params = new HashMap<>();
        // Renders the topic from its id; the progress shown here is dismissed on completion or
        // error.
        params.put("tid", id);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getTopicInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TopicInfoEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "getTopicInfo" + e.getMessage());
            }

            @Override
            public void onNext(TopicInfoEntity topicInfoEntity) {
                // Failures inside initNews are caught here, so they do not reach onError and the
                // screen stays as it is.
                try {
                    bean = topicInfoEntity.getData();
                    initNews();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收藏帖子
     */
    private void getCommunityFavorite() {
        // Toggles the favorite state on the server; the reply gives the new flag and favorite
        // count.
        Map<String, String> params = new HashMap<>();
        params.put("tid", id);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getCommunityFavorite(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "getCommunityFavorite" + e.getMessage());
            }

            @Override
            public void onNext(ResponseBody res) {
                try {
                    JSONObject jsonObject = new JSONObject(res.string());
                    ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                    // A missing code reads as -1, so only an explicit 0 counts as success; the
                    // message is toasted in both cases.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int anInt = data.optInt("favorite");
                        int is_favor = data.optInt("is_favor");
                        // is_favor 0 shows the outline icon and any other value shows the filled
                        // one, the same rule as in initNews.
                        if (is_favor == 0) {
                            imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect));
                        } else {
                            imageView(R.id.iv_collect).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.c_collect_s));
                        }
                        bean.setIs_favor(is_favor);
                        bean.setFavorite(anInt);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点赞帖子评论
     */
    private void getCommunityLike(int index) {
        // The comment is captured before the request, so the reply updates that object even if the
        // row shows something else by then.
        CommentVO commentVO = list1.get(index);
        Map<String, String> params = new HashMap<>();
        params.put("pid", commentVO.getPid() + "");
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getCommunityLike(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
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
            public void onNext(ResponseBody res) {
                try {
                    JSONObject jsonObject = new JSONObject(res.string());
                    ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The count comes from the server while the flag is flipped locally.
                        // Example: mylike 0 and like 4, the server returns 5, so the row shows 5
                        // with the filled icon.
                        commentVO.setLike(data.optInt("like"));
                        commentVO.setMylike(commentVO.getMylike() == 0 ? 1 : 0);
                        recyclerView1.getAdapter().notifyItemChanged(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whether the current user likes the topic; seeded from is_like in initNews and flipped after
     * each successful like call.
     */
    private boolean isDzan = false;

    /**
     * 点赞帖子
     */
    private void getTopicLike(long id) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", id + "");
        ProgressUtils.showProgress(mActivity, "");
        // Uses the same like endpoint as comments, with the topic's post id as pid.
        RetrofitUtils.getInstance().getCommunityService().getCommunityLike(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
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
            public void onNext(ResponseBody res) {
                try {
                    JSONObject jsonObject = new JSONObject(res.string());
                    ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The shown count is taken from the server, while the icon follows the
                        // locally flipped flag.
                        tv_dzan.setText("" + data.optInt("like"));
                        isDzan = !isDzan;
                        if (isDzan) {
                            tv_dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
                        } else {
                            tv_dzan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发表评论
     */
    private void getCommunityComment() {
        String content = et_comment.getText().toString();
        // An empty box is refused before any request, with a toast.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.shortToast(mActivity, "评论不能为空！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("message", content);
        params.put("tid", id);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().sendComment(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "sendComment" + e.getMessage());
            }

            @Override
            public void onNext(BaseEntity res) {
                ToastUtils.shortToast(mActivity, res.getDetail());
                // Status 0 means the comment was posted: the box is cleared and the list is
                // reloaded from page 1 so the new comment shows.
                if (res.getStatus() == 0) {
                    page = 1;
                    list1.clear();
                    recyclerView1.getAdapter().notifyDataSetChanged();
                    et_comment.setText("");
                    getCommentList();
                }
            }
        });

    }

    /**
     * Next comment page to request; it starts at 1 and grows by one after each successful reply.
     */
    private int page = 1;

    /**
     * 评论列表
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("tid", id);
        // The requested page is captured so that a reply can be matched against page when it
        // arrives.
        final int reqPage = page;
        params.put("page", page + "");
        // Comments are fetched 50 per page.
        params.put("pageSize", "50");
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getCommentList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentsEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "sendComment" + e.getMessage());
            }

            @Override
            public void onNext(CommentsEntity res) {
                // A reply whose page no longer matches is dropped. Example: load-more asks for
                // page 3, a refresh resets page to 1, and the page 3 reply then arrives and is
                // ignored.
                if (reqPage != page) return;
                if (res.getCode() == 0 && res.getData() != null) {
                    // page moves forward on any successful reply, including an empty one, so the
                    // next load-more asks for the following page.
                    page++;
                    List<CommentVO> data = res.getData();
                    list1.addAll(data);
                    recyclerView1.getAdapter().notifyDataSetChanged();
                }
                // With no comments at all, the list is hidden and the no-data view is shown in its
                // place.
                if (list1.size() == 0) {
                    recyclerView1.setVisibility(View.GONE);
                    findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                } else {
                    recyclerView1.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed once and the field nulled, so it is not destroyed twice; errors
        // thrown during destroy are printed only.
        if (mWebView != null) {
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page address ends with the topic id. Example: id "42" gives the host part followed
        // by "mobile/cir-share-42.htm".
        String webUrl = HttpURL.host("http://app.community.example/") + "mobile/cir-share-" + id + ".htm";

        mWebView.loadUrl(webUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Progress is shown when a page starts loading and dismissed at whichever comes
                // first, the first visible commit or the load finishing.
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

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with an SSL certificate error is not loaded.
                handler.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none left does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
