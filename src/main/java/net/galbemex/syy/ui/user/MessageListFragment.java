/*
 * Shows one message tab, chosen by a type argument: "1" and "2" page through message entries in
 * two row layouts, and "3" lists community invitations. initView reads the type, builds the
 * matching adapter and refresh layout, then marks that type as read. Each onResume and each
 * pull-down reloads from page 1, and each pull-up appends the next page. Replies are written on
 * the main thread into the list the adapter was built on; the adapter then redraws, and an
 * empty-state view replaces an empty list. Tapping an invitation fetches that community's members
 * into a shared list before opening the dialog that reads it.
 */
package net.galbemex.syy.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.LikeCommentEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.InviteBean;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each instance keeps its own lists and page counter, so the three tabs hosted side by side never
 * see each other's data.
 */
public class MessageListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Rows for types "1" and "2". loadData clears and refills this same object rather than
     * assigning a new one, then notifies the adapter that was built on it.
     */
    private List<LikeCommentEntity.DataBean> list = new ArrayList<>();
    /**
     * Rows for type "3". Each invitation reply replaces its whole content.
     */
    private List<InviteBean> inviteList = new ArrayList<>();
    /**
     * Members of the community whose invitation was tapped last. getCommunityFollowersAvtar fills
     * it and initInviteDialog reads it.
     */
    private List<MemberBean> memberList = new ArrayList<>();
    /**
     * One of "1", "2" or "3" as passed to newInstance. It selects the adapter and is also sent to
     * the server as the message type.
     */
    private String type;
    /**
     * Next page to request, starting at 1. It advances only after a successful reply, so a failed
     * load-more asks for the same page again. Example: a reload requests page 1 and leaves it at
     * 2; a pull-up then requests page 2 and leaves it at 3.
     */
    private int page = 1;

    /**
     * Puts the tab type in the fragment arguments rather than a field, so initView can read it
     * back even after the system re-creates the fragment.
     */
    public static MessageListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_refresh_list;
    }

    @Override
    protected void initView() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getString("type");
        }
        // The type has to be read first, because initRecyclerView picks its adapter from it and
        // setReadAll sends it to the server.
        initRecyclerView();
        initRefreshLayout();
        // Marking as read happens here and not in onResume, so coming back to the tab reloads the
        // list without sending the read request again.
        setReadAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, for example on returning from a
        // detail screen opened by a row tap.
        reLoadData();
    }

    private void initRecyclerView() {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Types "1" and "2" share the message list but use different row layouts, and only "1"
        // shows the reply text. Type "3" binds invitations.
        switch (type) {
            case "1":
                recyclerView.setAdapter(new CommonAdapter<LikeCommentEntity.DataBean>(mContext, R.layout.item_message_one, list) {
                    @Override
                    protected void convert(ViewHolder holder, LikeCommentEntity.DataBean circleVO, int position) {
                        holder.setText(R.id.tv_name, circleVO.getNick());
                        holder.setText(R.id.tv_content, circleVO.getReply());
                        holder.setText(R.id.tv_time, circleVO.getAdd_time());
                        // The source title is wrapped in Chinese quotation marks, so a title X
                        // appears as “X”.
                        holder.setText(R.id.tv_form, "“" + circleVO.getTitle() + "”");
                        ImageView ivHeader = holder.getView(R.id.iv_header);
                        // The avatar is cropped to a circle, and the default header image appears
                        // when loading fails.
                        Glide.with(mContext).load(circleVO.getAvatar()).error(R.mipmap.header_img)
                                .bitmapTransform(new CropCircleTransformation(mContext)).into(ivHeader);

                        // 点击事件
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // well_type 0 opens DongTaiInfoActivity and 1 opens
                                // TopicInfoActivity, both with tid turned into a string id. Any
                                // other value makes the tap do nothing.
                                if (circleVO.getWell_type() == 0) {
                                    startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", "" + circleVO.getTid()));
                                } else if (circleVO.getWell_type() == 1) {
                                    // The topic screen also gets the entry's avatar value as its
                                    // icon extra.
                                    startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", "" + circleVO.getTid()).putExtra("icon", circleVO.getAvatar()));
                                }
                            }
                        });
                    }
                });
                break;

            case "2":
                // Same binding and tap routing as type "1", minus the reply text, on the second
                // row layout.
                recyclerView.setAdapter(new CommonAdapter<LikeCommentEntity.DataBean>(mContext, R.layout.item_message_two, list) {
                    @Override
                    protected void convert(ViewHolder holder, LikeCommentEntity.DataBean circleVO, int position) {
                        holder.setText(R.id.tv_name, circleVO.getNick());
                        holder.setText(R.id.tv_form, "“" + circleVO.getTitle() + "”");
                        holder.setText(R.id.tv_time, circleVO.getAdd_time());
                        ImageView ivHeader = holder.getView(R.id.iv_header);
                        Glide.with(mContext).load(circleVO.getAvatar()).error(R.mipmap.header_img)
                                .bitmapTransform(new CropCircleTransformation(mContext)).into(ivHeader);

                        // 点击事件
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (circleVO.getWell_type() == 0) {
                                    startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", "" + circleVO.getTid()));
                                } else if (circleVO.getWell_type() == 1) {
                                    startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", "" + circleVO.getTid()).putExtra("icon", circleVO.getAvatar()));
                                }
                            }
                        });
                    }
                });
                break;

            case "3":
                recyclerView.setAdapter(new CommonAdapter<InviteBean>(mContext, R.layout.item_message_three, inviteList) {
                    @Override
                    protected void convert(ViewHolder holder, final InviteBean inviteBean, int position) {
                        // The prompt text embeds the community name inside quotation marks.
                        holder.setText(R.id.tv_content, "有人邀请您加入“" + inviteBean.getName() + "”社区，点击查看");
                        ImageView ivHeader = holder.getView(R.id.iv_header);
                        Glide.with(mContext).load(inviteBean.getIcon()).error(R.mipmap.header_img)
                                .bitmapTransform(new CropCircleTransformation(mContext)).into(ivHeader);

                        // 点击事件
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog opens only after the member request ends, so a tap
                                // shows nothing until then.
                                getCommunityFollowersAvtar(inviteBean);
                            }
                        });
                    }
                });
                break;

        }
    }

    private void initRefreshLayout() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter footView = new BallPulseFooter(mContext);
        // Sets the color of the footer's pulsing balls from a color resource.
        footView.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(footView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is told to finish after a 1000 ms delay, whenever the reload request
                // itself ends.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Same fixed 1000 ms finish for the footer, independent of the load-more reply.
                refreshLayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    /**
     * Keeps the list and the current page, so the reply is appended. For type "3" it still
     * refetches the whole invitation list.
     */
    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        // page is reset before loadData(true), so the request asks for page 1 and the reply
        // replaces the list instead of extending it.
        page = 1;
        loadData(true);
    }

    /**
     * 社区邀请列表
     */
    private void getInviteList() {
        // Takes no page parameter. Every reply replaces inviteList as a whole, whether it came
        // from a refresh or a load-more.
        RetrofitUtils.getInstance().getCommunityDetailApi().getInviteList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean<List<InviteBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getInviteList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<InviteBean>> inviteBean) {
                        // The list is cleared before the code check, so an error reply also
                        // empties it and brings up the empty-state view.
                        inviteList.clear();
                        // Success means code 0 with non-null data. Otherwise the server's message
                        // is shown as a toast.
                        if (inviteBean.getCode() == 0 && null != inviteBean.getData()) {
                            List<InviteBean> data = inviteBean.getData();
                            inviteList.addAll(data);
                        } else {
                            ToastUtils.shortToast(mContext, inviteBean.getMessage());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // The empty-state view and the list swap visibility, so only one of them
                        // is shown.
                        if (inviteList.size() == 0) {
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
     * 是否接受社区邀请
     */
    private void postInviteResult(int circleId, int result) {
        // result is 1 to accept and 0 to decline, as set by the dialog buttons. The reply's
        // message is toasted whatever its code, and a failure is only logged.
        RetrofitUtils.getInstance().getCommunityDetailApi().postInviteResult(circleId, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "postInviteResult出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(GenericBaseBean baseBean) {
                        ToastUtils.shortToast(mContext, baseBean.getMessage());
                    }
                });
    }

    /**
     * 获取社区成员头像
     */
    private void getCommunityFollowersAvtar(final InviteBean inviteBean) {
        RetrofitUtils.getInstance().getCommunityDetailApi().getCommunityFollowersAvtar(inviteBean.getCircle_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenericBaseBean<List<MemberBean>>>() {
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the dialog opens with the
                        // freshly filled memberList. isAdded skips the dialog if the fragment was
                        // detached while the request ran, when getContext() would return null.
                        if (isAdded()) {
                            initInviteDialog(inviteBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getCommunityFollowersAvtar出错" + e.getMessage());
                        // Cleared so the dialog cannot show members left over from an earlier
                        // invitation. The dialog still opens, just without member avatars.
                        memberList.clear();
                        if (isAdded()) {
                            initInviteDialog(inviteBean);
                        }
                    }

                    @Override
                    public void onNext(GenericBaseBean<List<MemberBean>> memberBean) {
                        // The dialog opens once this reply is in, with this community's members
                        // only; a null data field leaves the list empty.
                        memberList.clear();
                        if (null != memberBean.getData()) {
                            memberList.addAll(memberBean.getData());
                        }
                    }
                });
    }

    /**
     * 显示邀请弹窗
     */
    private void initInviteDialog(final InviteBean inviteBean) {
        // Captured as final so both button handlers post the result for this invitation's
        // community.
        final int inviteId = inviteBean.getCircle_id();
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_community_invite);
        Button btn_accept = (Button) dialog.findViewById(R.id.btn_accept_invite);
        TextView tvCircleName = dialog.findViewById(R.id.tv_community_name);
        TextView tvInviteName = dialog.findViewById(R.id.tv_inviter_name);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ImageView ivCircleIcon = dialog.findViewById(R.id.iv_community_icon);
        ImageView ivAvatar1 = dialog.findViewById(R.id.iv_avatar_1);
        ImageView ivAvatar2 = dialog.findViewById(R.id.iv_avatar_2);
        ImageView ivAvatar3 = dialog.findViewById(R.id.iv_avatar_3);

        // Fills the inviter and community name, then the community icon, with the default header
        // image on failure.
        tvInviteName.setText(inviteBean.getInvite_by());
        tvCircleName.setText(inviteBean.getName());
        Glide.with(getContext()).load(inviteBean.getIcon())
                .error(R.mipmap.header_img)
                .into(ivCircleIcon);
        String avatar1 = "";
        String avatar2 = "";
        String avatar3 = "";
        // Fills the avatar slots in order from memberList: one member fills the first slot, two
        // fill the first two, and three fill all three. Slots left unfilled keep the empty string.
        if(memberList != null) {
            switch (memberList.size()){
                case 1:
                    avatar1 = memberList.get(0).getAvatar();
                    break;
                    case 2:
                        avatar1 = memberList.get(0).getAvatar();
                        avatar2 = memberList.get(1).getAvatar();
                        break;
                        case 3:
                            avatar1 = memberList.get(0).getAvatar();
                            avatar2 = memberList.get(1).getAvatar();
                            avatar3 = memberList.get(2).getAvatar();
                            break;
            }
        }
        // Each of the three avatar views is loaded, using the default header image as the error
        // image.
        Glide.with(getContext()).load(avatar1)
                .error(R.mipmap.header_img)
                .into(ivAvatar1);
        Glide.with(getContext()).load(avatar2)
                .error(R.mipmap.header_img)
                .into(ivAvatar2);
        Glide.with(getContext()).load(avatar3)
                .error(R.mipmap.header_img)
                .into(ivAvatar3);

        // Accepting posts result 1 and closes the dialog at once, without waiting for the reply.
        // The toast arrives later from postInviteResult.
        btn_accept.setOnClickListener(v -> {
            postInviteResult(inviteId, 1);
            dialog.dismiss();
        });

        // The close icon counts as declining, so it posts result 0 before dismissing.
        ivClose.setOnClickListener(v -> {
            postInviteResult(inviteId, 0);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * isClear is true for a reload, which shows the progress indicator and replaces the list. It
     * is false for load-more, which appends.
     */
    private void loadData(final boolean isClear) {
        // Tab "3" lists the community invitations instead of messages.
        if ("3".equals(type)) {
            getInviteList();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Fixed page size of 10. page and type are sent as strings because the query map is
        // string-valued.
        map.put("pageSize", "10");
        map.put("page", "" + page);
        map.put("type", type);

        // The progress indicator appears only for a full reload. Load-more shows just the footer
        // animation.
        if (isClear) {
            ProgressUtils.showProgress(mContext, "");
        }
        RetrofitUtils.getInstance().getMineService().getMessageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LikeCommentEntity>() {
                    @Override
                    public void onCompleted() {
                        // Dismissed in both onCompleted and onError, the two ways the request can
                        // end.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(LikeCommentEntity listEntity) {
                        // A reload clears the list only once the reply arrives, so the old rows
                        // stay visible while waiting. An error reply still leaves the list empty.
                        if (isClear) {
                            list.clear();
                        }
                        if (listEntity.getCode() == 0 && null != listEntity.getData()) {
                            List<LikeCommentEntity.DataBean> data = listEntity.getData();
                            list.addAll(data);
                            // page advances only on success, so the next load-more asks for the
                            // following page.
                            page++;
                        } else {
                            ToastUtils.shortToast(mContext, listEntity.getMessage());
                        }
                        // Redraws every row, because both clear and append may have changed the
                        // list. Then it toggles the empty-state view the same way as the
                        // invitation list does.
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
     * 设置消息已读
     */
    private void setReadAll() {
        // Sends only the type. The reply body is ignored and a failure is only logged.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        RetrofitUtils.getInstance().getMineService().setMessageRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(BaseEntity baseEntity) {

                    }
                });
    }

    /**
     * 退出社团
     */
    private void quitData(String circleId, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", circleId);
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getQuitCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.getStatus() != 0) {
                            ToastUtils.shortToast(mContext, baseEntity.getDetail());
                        }
                    }
                });
    }
}
