/*
 * Shows one comment passed in the launching Intent at the top of the screen, with a paged list of
 * its replies below it. The user can like the top comment or any reply, and can post a reply that
 * either answers the top comment or quotes a chosen reply. The "form" extra picks the backend for
 * every request. When it equals "DongTaiInfoActivity", the circle service is used and avatar or
 * name taps open a profile screen; any other value uses the community service. State shared across
 * the handlers: page, list1, quotepid and isDzan. initView must have read the extras before any
 * loader runs, because every request is built from commentsBean and tid.
 */
package net.galbemex.syy.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CommentVO;
import net.galbemex.syy.bean.CommentsEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.EmojiInputFilter;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getLayout and initView override BaseActivity hooks. The bound fields and the findViewById
 * lookups below depend on the layout returned here.
 */
public class CommentListActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_comment_list;
    }

    /**
     * A single input box serves both kinds of reply. quotepid decides whether a sent message
     * answers the top comment or quotes a reply.
     */
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * Bound to the same view id that initNews fills through textView(). The top-comment like
     * handlers update the count and icon through this field.
     */
    @BindView(R.id.t_good_num1)
    TextView tv_dzan;
    /**
     * The top comment taken from the Intent. Its pid becomes c_pid or pid in every load and send,
     * so it must be non-null once initView passes its check.
     */
    private CommentVO commentsBean;
    private RecyclerView recyclerView1;
    /**
     * The adapter holds this same list instance. Mutating it and then calling notify on the
     * adapter is how rows change.
     */
    private List<CommentVO> list1 = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Holds the next page to request. It starts at 1, is reset by reLoadData, and grows by one
     * after each response with code 0 and non-null data. Example: a reload that succeeds moves it
     * from 1 to 2, so the next loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * Tracks whether the user has liked the top comment. It is seeded from getMylike() == 1 and
     * flipped after every successful like on the top comment; the server value is not read back.
     */
    private boolean isDzan = false;
    /**
     * Holds the pid of the reply being answered, sent as quotepid. An empty string means the
     * message answers the top comment. It is set by showSoftInputFromWindow and cleared after a
     * successful send.
     */
    private String quotepid = "";
    private String tid;
    /**
     * Only an exact match with "DongTaiInfoActivity" selects the circle service and enables
     * profile taps. Null or any other value falls to the community branch.
     */
    private String form;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("评论详情");
        // The extras are read before any view setup, because initNews and every loader depend on
        // commentsBean and tid.
        commentsBean = (CommentVO) getIntent().getSerializableExtra("CommentVO");
        tid = getIntent().getStringExtra("tid");
        form = getIntent().getStringExtra("form");
        // The list and the refresh layout are built even when the extras are missing; the check
        // comes only after setup.
        initrecyclerView();
        initRefreshLayout();
        // initNews does nothing when commentsBean is null, so this call is harmless in the
        // missing-extras path.
        initNews();
        // The first load runs only when tid is non-empty and commentsBean is non-null. The loaders
        // dereference commentsBean directly.
        if (!TextUtils.isEmpty(tid) && commentsBean != null) {
            et_comment.requestFocus();
            //过滤表情输入
            et_comment.setFilters(new InputFilter[]{new EmojiInputFilter()});
            reLoadData();
        } else {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            // Leaves the screen after the toast, so no request is made without its parameters.
            onBackPressed();
        }
    }

    private void initNews() {
        if (commentsBean != null) {
            // Glide loads the avatar cropped to a circle and shows header_img if loading fails.
            Glide.with(mActivity).load(commentsBean.getAvatar()).error(R.mipmap.header_img)
                    .bitmapTransform(new CropCircleTransformation(mActivity))
                    .crossFade()
                    .into(imageView(R.id.t_header1));
            textView(R.id.t_name1).setText(commentsBean.getNick());
            // The empty-string prefix turns the int count into text. Passing an int to setText
            // would make Android treat it as a string resource id.
            textView(R.id.t_good_num1).setText("" + commentsBean.getLike());
            textView(R.id.t_content1).setText(commentsBean.getContent());
            textView(R.id.t_time1).setText(commentsBean.getAdd_time());
            // The initial icon and isDzan come from the same getMylike() value. Later toggles rely
            // on both agreeing from the start.
            isDzan = commentsBean.getMylike() == 1;
            if (commentsBean.getMylike() == 1) {
                textView(R.id.t_good_num1).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
            } else {
                textView(R.id.t_good_num1).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
            }
        }


    }

    private void initrecyclerView() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);
        // CommonAdapter binds each item_comment_list row from list1. convert runs on every bind,
        // so listeners are reattached and the icon is recomputed each time.
        CommonAdapter<CommentVO> adapter = new CommonAdapter<CommentVO>(mActivity, R.layout.item_comment_list,
                list1) {

            @Override
            protected void convert(ViewHolder holder, CommentVO listBean, int position) {
                Glide.with(mContext).load(listBean.getAvatar()).error(R.mipmap.header_img)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade()
                        .into((ImageView) holder.getView(R.id.t_header));
                holder.setText(R.id.t_name, listBean.getNick());
                // As in the header, the count is concatenated to a string so it is not taken as a
                // resource id.
                holder.setText(R.id.t_good_num, "" + listBean.getLike());
                holder.setText(R.id.t_content, listBean.getContent());
                holder.setText(R.id.t_time, listBean.getAdd_time());
                TextView tv = (TextView) holder.getView(R.id.t_good_num);
                // The icon is derived from mylike on every bind. The like handlers only flip
                // mylike and call notifyItemChanged, and this branch redraws the row.
                if (listBean.getMylike() == 1) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan_s), null, null, null);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.mipmap.dzan), null, null, null);
                }
                // Tapping a reply's comment button stores that reply's pid as quotepid, so the
                // next send quotes it.
                holder.getView(R.id.t_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSoftInputFromWindow(et_comment, listBean.getPid() + "");
                    }
                });
                // Passes the bind-time position. The like handlers look up list1 by this index
                // both when building the request and when applying the result.
                holder.getView(R.id.t_good_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("DongTaiInfoActivity".equals(form)) {
                            getCommunityLike1(position);
                        } else {
                            getCommunityLike(position);
                        }
                    }
                });
                // Avatar and name taps open a profile only when form matches. In the community
                // branch they are ignored.
                holder.getView(R.id.t_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("DongTaiInfoActivity".equals(form)) {
                            startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id", listBean.getUid() + ""));
                        }
                    }
                });
                holder.getView(R.id.t_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("DongTaiInfoActivity".equals(form)) {
                            startActivity(new Intent(mContext, UserDongTaiInfoActivity.class).putExtra("id", listBean.getUid() + ""));
                        }
                    }
                });

            }
        };
        recyclerView1.setAdapter(adapter);

    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A pull-to-refresh header and a load-more footer wrap the list.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer = new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1000) stops the pull animation after one second, whatever the
                // request does. The progress dialog shown by reloads tracks the request itself.
                refreshlayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer animation likewise ends after one second. Load-more requests show no
                // progress dialog.
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    /**
     * Leaves page unchanged, because it already points at the page after the last successful load.
     */
    public void loadMore() {
        loadData(false);
    }

    /**
     * Resets page to 1 before loading, so the request asks for the first page. The list itself is
     * cleared only when data arrives.
     */
    public void reLoadData() {
        page = 1;
        loadData(true);
    }

    //点击事件响应
    @OnClick({R.id.t_good_num1, R.id.t_comment1, R.id.btn_send, R.id.t_header1, R.id.t_name1})
    public void onClickSelect(View view) {
        // Routes clicks on the top comment's views. Every branch except t_comment1 reads
        // commentsBean, which initView has ensured is non-null.
        switch (view.getId()) {
            case R.id.t_good_num1:
                if ("DongTaiInfoActivity".equals(form)) {
                    // The top comment uses the String overloads, which update tv_dzan and isDzan
                    // instead of a row in list1.
                    getCommunityLike1(commentsBean.getPid() + "");
                } else {
                    getCommunityLike(commentsBean.getPid() + "");
                }
                break;
            case R.id.t_comment1:
                // Passing an empty id clears quotepid, so the next send answers the top comment.
                showSoftInputFromWindow(et_comment, "");
                break;
            case R.id.btn_send:
                if ("DongTaiInfoActivity".equals(form)) {
                    getCommunityComment1();
                } else {
                    getCommunityComment();
                }
                break;
            case R.id.t_header1:
                if ("DongTaiInfoActivity".equals(form)) {
                    startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class).putExtra("id", commentsBean.getUid() + ""));
                }
                break;
            case R.id.t_name1:
                if ("DongTaiInfoActivity".equals(form)) {
                    startActivity(new Intent(mActivity, UserDongTaiInfoActivity.class).putExtra("id", commentsBean.getUid() + ""));
                }
                break;
        }

    }

    /**
     * Posts a reply through the community service. The request carries message, tid, c_pid (the
     * top comment's pid) and quotepid. An empty input is rejected before any progress dialog
     * appears. The server's detail text is shown as a toast whatever the status. Only status 0
     * clears the input and quotepid and reloads from page 1, so the new reply appears.
     */
    private void getCommunityComment() {
        String str = et_comment.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.shortToast(mActivity, "评论不能为空！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("message", str);
        map.put("tid", tid);
        map.put("c_pid", commentsBean.getPid() + "");
        map.put("quotepid", quotepid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().sendCommentReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog is dismissed on completion or on error, so it closes
                        // on either outcome of the stream.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "sendComment" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseEntity response) {
                        ToastUtils.shortToast(mActivity, response.getDetail());
                        if (response.getStatus() == 0) {
                            et_comment.setText("");
                            quotepid = "";
                            reLoadData();
                        }
                    }
                });
    }

    /**
     * Sends the same request keys as getCommunityComment through the circle service's
     * addCircleCommentReply. It has the same empty-input check and the same reset-and-reload on
     * status 0.
     */
    private void getCommunityComment1() {
        String str = et_comment.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.shortToast(mActivity, "评论不能为空！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("message", str);
        map.put("tid", tid);
        map.put("c_pid", commentsBean.getPid() + "");
        map.put("quotepid", quotepid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().addCircleCommentReply(map)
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
                    public void onNext(BaseEntity response) {
                        ToastUtils.shortToast(mActivity, response.getDetail());
                        if (response.getStatus() == 0) {
                            et_comment.setText("");
                            quotepid = "";
                            reLoadData();
                        }
                    }
                });
    }

    /**
     * 唤醒键盘
     *
     * @param id 评论回复的id
     */
    private void showSoftInputFromWindow(EditText editText, String id) {
        // Makes the box focusable and focuses it, records the reply target, then asks the input
        // method to show the keyboard. Example: tapping reply on a row whose pid is 57 sets
        // quotepid to "57", and the next send quotes that reply.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        quotepid = id;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * @param reLoad 是否重新加载数据，否的话加载更多
     */
    private void loadData(final boolean reLoad) {
        // The same form test as everywhere else decides which endpoint serves the reply list.
        if ("DongTaiInfoActivity".equals(form)) {
            loadData2(reLoad);
        } else {
            loadData1(reLoad);
        }
    }

    /**
     * Loads replies through the community service using c_pid, tid and page. A progress dialog is
     * shown only for a reload; load-more relies on the footer animation. onCompleted and onError
     * dismiss the dialog in both cases.
     */
    private void loadData1(final boolean reLoad) {
        Map<String, String> map = new HashMap<>();
        map.put("c_pid", commentsBean.getPid() + "");
        map.put("tid", tid);
        map.put("page", page + "");
        if (reLoad) {
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance().getCommunityService().getCommentsReplyList(map)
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
                    public void onNext(CommentsEntity response) {
                        // The list is cleared only once a response with data arrives. The old
                        // rows stay visible during the request and after a failed one.
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (reLoad) {
                                list1.clear();
                            }
                            List<CommentVO> listTmp = response.getData();
                            // page advances only inside this branch. A nonzero code or null data
                            // leaves it unchanged, so the next load-more retries the same page. An
                            // empty but non-null list still advances it.
                            page++;
                            list1.addAll(listTmp);
                        }
                        // Notifies on every response, including failures. In that case the list is
                        // unchanged and the redraw shows the same rows.
                        recyclerView1.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * Same flow as loadData1 but through the circle service, and it sends the top comment's pid
     * under the key "pid" rather than "c_pid". tid is known to be non-empty from the initView
     * check.
     */
    private void loadData2(final boolean reLoad) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", commentsBean.getPid() + "");
        map.put("tid", tid + "");
        map.put("page", page + "");
        if (reLoad) {
            ProgressUtils.showProgress(mActivity, "");
        }
        RetrofitUtils.getInstance().getCircleService().getCommentsReplyList(map)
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
                    public void onNext(CommentsEntity response) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (reLoad) {
                                list1.clear();
                            }
                            List<CommentVO> listTmp = response.getData();
                            page++;
                            list1.addAll(listTmp);
                        }
                        recyclerView1.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * Toggles a like on the reply at position through the community service and reads the raw JSON
     * body. The server message is toasted first. A missing code defaults to -1, which counts as
     * failure.
     */
    private void getCommunityLike(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", list1.get(position).getPid() + "");
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getCommunityLike(map)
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
                            // body.string() consumes the response body. Any parse failure, or a
                            // missing data object, lands in the catch and leaves the row
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The like count comes from the server (optInt gives 0 if "like"
                                // is absent). mylike, by contrast, is flipped locally.
                                list1.get(position).setLike(data.optInt("like"));
                                // A mylike of 1 becomes 0 and any other value becomes 1.
                                // notifyItemChanged then rebinds only this row, and convert picks
                                // the icon from the new value.
                                list1.get(position).setMylike(list1.get(position).getMylike() == 1 ? 0 : 1);
                                recyclerView1.getAdapter().notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same as the position-based getCommunityLike, but posts to the circle service's
     * getCircleLike. The response handling is identical.
     */
    private void getCommunityLike1(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", list1.get(position).getPid() + "");
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getCircleLike(map)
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
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                list1.get(position).setLike(data.optInt("like"));
                                list1.get(position).setMylike(list1.get(position).getMylike() == 1 ? 0 : 1);
                                recyclerView1.getAdapter().notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Likes the top comment through the community service using the pid given by the caller. On
     * code 0, it writes the server's count into tv_dzan and flips isDzan.
     */
    private void getCommunityLike(String pid) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCommunityService().getCommunityLike(map)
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
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tv_dzan.setText(data.optInt("like") + "");
                                // Flips the local state and then picks the icon from it. Example:
                                // isDzan false becomes true, and the filled dzan_s icon is set.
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
     * Circle-service counterpart of the String getCommunityLike. It updates tv_dzan and isDzan the
     * same way on code 0.
     */
    private void getCommunityLike1(String pid) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getCircleLike(map)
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
                            // The message is toasted before the code is checked, so failures also
                            // show the server's text.
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            if (jsonObject.optInt("code", -1) == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tv_dzan.setText(data.optInt("like") + "");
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
}
