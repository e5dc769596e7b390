/*
 * Screen showing one community's header details and a paged list of its moments. The id comes from
 * the "cid" extra and must be present. Every resume, pull-to-refresh and follow-state change goes
 * through the presenter, which calls back into onGetDetail, onGetMoments, onFollowed and onQuit.
 * Those callbacks update the views and the cached detailBean. Pinned moments and ordinary moments
 * share one adapter and are told apart by a linker on is_top. Click handlers that depend on the
 * details do nothing, or refetch, until detailBean has been loaded.
 */
package net.galbemex.syy.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gminibird.mvp.base.LwBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.module.community.adapter.CommunityMomentWithManageBinder;
import net.galbemex.syy.module.community.adapter.MomentTopBinder;
import net.galbemex.syy.module.community.bean.CommunityDetailBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.presenter.CommunityDetailPresenter;
import net.galbemex.syy.widget.MLImageView;

public class CommunityDetailActivity extends LwBaseActivity<CommunityDetailPresenter> {
    /**
     * Community id read from the intent in initView. Every presenter call for this screen uses it.
     */
    private int cid;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.iv_community_photo)
    MLImageView ivCommunityPhoto;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.tv_community_detail)
    TextView tvCommunityDetail;

    @BindView(R.id.tv_community_admin_text)
    TextView tvCommunityAdminText;
    @BindView(R.id.tv_community_admin)
    TextView tvCommunityAdmin;
    @BindView(R.id.iv_community_photo_text)
    TextView ivCommunityPhotoText;
    @BindView(R.id.tv_community_member)
    TextView tvCommunityMember;
    @BindView(R.id.tv_cancel_follow)
    TextView tvCancleFollow;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * Null until the first onGetDetail. The follow, edit, share and more handlers check it before
     * use.
     */
    private CommunityDetailBean detailBean;
    @BindView(R.id.rv_moment)
    RecyclerView rvMoment;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private MultiTypeAdapter mAdapter;
    /**
     * Backing list owned by mAdapter. It is changed in place, and then the adapter is notified.
     */
    private Items mItems = new Items();

    @Override
    public void initView(Bundle savedInstanceState) {
        // -1 marks a missing extra, and the screen refuses to start without it.
        // toCommunityDetailActivity always supplies the extra.
        cid = getIntent().getIntExtra("cid", -1);
        if (cid == -1) {
            throw new IllegalArgumentException("缺少必要参数");
        }
        tvTitle.setText("社区");
        imgRight.setImageResource(R.mipmap.iv_more);
        imgRight.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRefreshView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        // Reloading on each resume means that returning from the edit or member screens shows
        // fresh moments and details.
        super.onResume();
        getP().getMoments(cid, CommunityDetailPresenter.FLAG_DEFAULT);
        getP().getCommunityDetails(cid);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new MultiTypeAdapter(mItems);
        CommunityMomentWithManageBinder communityMomentBinder = new CommunityMomentWithManageBinder() {
            @Override
            public void refresh() {
                getP().getMoments(cid, CommunityDetailPresenter.FLAG_DEFAULT);
            }

            @Override
            public void onFollowSuccess(int uid, int op) {
                for (Object obj : mItems) {
                    if (obj instanceof MomentBean) {
                        MomentBean item = (MomentBean) obj;
                        if (item.getUid() == uid) {
                            item.setIs_follow(op);
                        }
                    }
                }
            }
        };
        MomentTopBinder momentTopBinder = new MomentTopBinder() {
            @Override
            public void refresh() {
                getP().getMoments(cid, CommunityDetailPresenter.FLAG_DEFAULT);
            }
        };
        // The linker's return value indexes the binders passed to to(). Is_top 1 picks
        // momentTopBinder at index 1, and any other value picks communityMomentBinder at index 0.
        mAdapter.register(MomentBean.class).to(
                communityMomentBinder,
                momentTopBinder
        ).withLinker((position, bean) -> {
            if (bean.getIs_top() == 1) {
                return 1;
            }
            return 0;
        });
        CommunityDetailActivity _mActivity = this;
        communityMomentBinder.setOnChildClickListener(R.id.iv_share, (BaseViewHolder holder, View view, MomentBean bean) -> {
            // Shares with the first small photo as the image, or with an empty string when the
            // moment has no photos.
            String photo = "";
            if (bean.getSmall_photos() != null && bean.getSmall_photos().size() > 0) {
                photo = bean.getSmall_photos().get(0);
            }
            ShareUtils.share(_mActivity, bean.getTitle(), bean.getTitle(), bean.getTid(), photo);
        });
        rvMoment.setLayoutManager(linearLayoutManager);
        rvMoment.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(ballPulseFooter);
        CommunityDetailActivity _mActivity = this;
        // Pull-to-refresh reloads both the header details and the first page of moments.
        viewRefresh.setOnRefreshListener(refreshlayout -> {
            _mActivity.getP().getCommunityDetails(cid);
            _mActivity.getP().getMoments(cid, CommunityDetailPresenter.FLAG_DEFAULT);
        });
        viewRefresh.setOnLoadmoreListener(refreshlayout -> {
            // Scrolls to the end of the list, then asks for the next page with the load-more flag.
            rvMoment.scrollToPosition(mAdapter.getItemCount());
            _mActivity.getP().getMoments(cid, CommunityDetailPresenter.FLAG_LOAD_MORE);
        });
    }

    /**
     * A null list only shows the "no more" toast and leaves the list as it is. loadType 0 is a
     * refresh, so the old items are replaced. Any other value appends the page after the existing
     * items.
     */
    public void onGetMoments(List<MomentBean> items, int loadType) {
        if (items == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }
        if (loadType == 0) {
            // The argument is a delay in milliseconds before the refresh header closes.
            viewRefresh.finishRefresh(500);
            mItems.clear();
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        } else {
            viewRefresh.finishLoadmore(500);
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share SDK, which the share actions on this screen
        // use.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onGetDetail(CommunityDetailBean bean) {
        // Cached so the click handlers can read the follow state, name, brief and circle id
        // without refetching.
        detailBean = bean;
        tvCommunityAdmin.setText(bean.getManager_nick());
        tvCommunityMember.setText(formatNum(bean.getMember_num()));
        tvCancleFollow.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        tvCommunityName.setText(bean.getName());
        Glide.with(this).load(bean.getIcon()).into(ivCommunityPhoto);
        // is_follow 1 means the user already follows: the button offers to unfollow, and the next
        // tap calls quitCommunity.
        if (bean.getIs_follow() == 1) {
            tvCancleFollow.setBackgroundResource(R.drawable.bg_rect_bfbfbf_radius_10);
            tvCancleFollow.setText("取消关注");
        } else {
            tvCancleFollow.setText("+关注");
            tvCancleFollow.setBackgroundResource(R.drawable.rect_cancel_follow);
        }
    }

    public void onFollowed(GenericBaseBean bean) {
        // Code 0 is success. Only then do the button and detailBean.is_follow change, so the next
        // tap on the button unfollows. Any other code shows the server's message and leaves the
        // state as it was.
        if (bean.getCode() == 0) {
            tvCancleFollow.setBackgroundResource(R.drawable.bg_rect_bfbfbf_radius_10);
            tvCancleFollow.setText("取消关注");
            ToastUtils.showShort("关注成功");
            detailBean.setIs_follow(1);
        } else {
            ToastUtils.showShort(bean.getMessage());
        }
    }

    public void onQuit(GenericBaseBean bean) {
        // Mirrors onFollowed. On success is_follow becomes 0, which again blocks entry to the edit
        // screen.
        if (bean.getCode() == 0) {
            tvCancleFollow.setBackgroundResource(R.drawable.rect_cancel_follow);
            tvCancleFollow.setText("+关注");
            ToastUtils.showShort("取消关注成功");
            detailBean.setIs_follow(0);
        } else {
            ToastUtils.showShort(bean.getMessage());
        }
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts become ten-thousands with four fixed
     * decimals, for example 123456 → "12" + "." + "3456" + "w" = "12.3456w".
     */
    private String formatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // fractional part padded to four digits so e.g. 10050 reads 1.0050w
        return num / 10000 + "" + "." + String.format(Locale.US, "%04d", num % 10000) + "" + "w";
    }

    /**
     * Launcher that sets the "cid" extra, which initView requires.
     */
    public static void toCommunityDetailActivity(Context context, int cid) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    public CommunityDetailPresenter newP() {
        return new CommunityDetailPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Closes both the refresh header and the load-more footer, whichever of them is active.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_manage;
    }

    @OnClick({R.id.img_right, R.id.iv_share, R.id.tv_cancel_follow, R.id.img_left, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                // If the details have not loaded yet, this shows a network error toast and retries
                // the fetch instead of opening member management.
                if (detailBean == null) {
                    ToastUtils.showShort("网络错误");
                    getP().getCommunityDetails(cid);
                } else {
                    MemberManageActivity.toMemberManageActivity(this, detailBean);
                }
                break;
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.tv_cancel_follow:
                if (detailBean == null) {
                    return;
                }
                // Toggles on the cached follow flag. The UI changes only when onFollowed or onQuit
                // reports success.
                if (detailBean.getIs_follow() == 1) {
                    getP().quitCommunity(cid);
                } else {
                    getP().followCommunity(cid);

                }
                break;
            case R.id.iv_edit:
                if (detailBean == null) {
                    return;
                }
                //如果没有关注则不能进入编辑界面
                if (detailBean.getIs_follow() == 0) {
                    ToastUtils.showShort("请先关注社区");
                    return;
                }
                CommunityEditActivity.toCommunityEditActivity(this, 3, cid);
                break;
            case R.id.iv_share:
                if (detailBean == null) {
                    return;
                }
                // Shares using the community name, its brief and the circle id from the cached
                // details.
                ShareUtils.shareCommunity(this, detailBean.getName(), detailBean.getBrief(), detailBean.getCircle_id());
                break;
        }
    }
}
