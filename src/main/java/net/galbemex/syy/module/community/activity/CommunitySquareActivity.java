/*
 * Builds the community square screen. Its header shows up to three followed-community icons and
 * links to other community screens, and below it is a refreshable list of recommended communities
 * that can be joined in place. initData asks the CommunitySquarePresenter for both lists, and the
 * presenter answers through onGetRecommendedCommunities and onGetFollowedCommunities, in whichever
 * order the responses arrive. A tap on a row's follow button goes to joinCommunity.
 * onJoinCommunity then removes that community on success or shows the server message. mItems backs
 * the adapter, so each change to it is followed by a notify call.
 */
package net.galbemex.syy.module.community.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gminibird.mvp.base.LwBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.adapter.CommunityRecommendedBinder;
import net.galbemex.syy.module.community.bean.CommunityBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.presenter.CommunitySquarePresenter;
import net.galbemex.syy.widget.MLImageView;

public class CommunitySquareActivity extends LwBaseActivity<CommunitySquarePresenter> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.tv_my_community)
    TextView tvMyCommunity;
    @BindView(R.id.iv_avatar_right)
    MLImageView ivAvatarRight;
    @BindView(R.id._avatar_mid)
    MLImageView AvatarMid;
    @BindView(R.id._avatar_left)
    MLImageView AvatarLeft;
    @BindView(R.id.tv_followed_community)
    TextView tvFollowedCommunity;
    @BindView(R.id.ll_part_mid)
    LinearLayout llPartMid;
    @BindView(R.id.rlv_community_recommend)
    RecyclerView rlvCommunityRecommend;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;
    private MLImageView[] mAvatars;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(Bundle savedInstanceState) {
        // The search field is not editable here; searching happens on its own screen, opened from
        // layout_search.
        etSearch.setEnabled(false);
        tvTitle.setText("社区广场");
        imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_add));
        imgRight.setVisibility(View.VISIBLE);
        // Order matters: onGetFollowedCommunities fills these by index, so the first icon goes
        // left, the second mid and the third right.
        mAvatars = new MLImageView[]{AvatarLeft, AvatarMid, ivAvatarRight};
        initRecyclerView();
        initRefreshView();
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter = new MultiTypeAdapter(mItems);
        // Rows are bound with the status and followed parts switched on.
        CommunityRecommendedBinder binder = new CommunityRecommendedBinder()
                .setStatusVisible(true)
                .setFollowedVisible(true);
        binder.setOnChildClickListener(R.id.tv_follow, (holder, view, communityBean) -> {
            // Passes the row's adapter position at tap time; onJoinCommunity looks the community
            // up again in mItems before removing its row.
            getP().joinCommunity(communityBean, holder.getAdapterPosition());
        });
        mAdapter.register(CommunityBean.class, binder);
        rlvCommunityRecommend.setLayoutManager(layoutManager);
        rlvCommunityRecommend.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));
        viewRefresh.setRefreshFooter(footer);
        // Pull-down and pull-up both fetch the same recommended list with no page argument, and
        // onGetRecommendedCommunities replaces mItems rather than appending, so a pull-up reloads
        // the list instead of extending it.
        viewRefresh.setOnRefreshListener((refreshLayout) -> getP().getRecommendedCommunities());
        viewRefresh.setOnLoadmoreListener((refreshLayout) -> getP().getRecommendedCommunities());
    }

    @Override
    public void initData() {
        getP().getRecommendedCommunities();
        getP().getFollowedCommunities();
    }

    @Override
    public void initEvent() {

    }

    public void onGetFollowedCommunities(List<CommunityBean> data) {
        // Null data leaves the three avatar views as they are.
        if (data == null) {
            return;
        }
        // at most three icons, one per avatar view
        List<String> avatars = new ArrayList<>();
        // Beans with a null or empty icon are skipped, and the loop stops once three icons are
        // collected. Example: icons [a, empty, b, c, d] give [a, b, c].
        for (CommunityBean bean : data) {
            if (avatars.size() == 3) {
                break;
            }
            if (!TextUtils.isEmpty(bean.getIcon())) {
                avatars.add(bean.getIcon());
            }
        }
        // avatars holds at most three entries, so i stays within mAvatars; with fewer icons, the
        // remaining views keep whatever image they already had.
        for (int i = 0; i < avatars.size(); i++) {
            Glide.with(context).load(avatars.get(i)).into(mAvatars[i]);
        }
    }

    public void onGetRecommendedCommunities(List<CommunityBean> data) {
        // A null list keeps the current rows; otherwise the whole list is replaced.
        if (data == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void onJoinCommunity(GenericBaseBean baseBean, CommunityBean communityBean, int position) {
        // A code of 0 counts as success; any other code shows the message from the response.
        if (baseBean.getCode() == 0) {
            ToastUtils.showShort("加入成功");
            // mItems may have changed since the tap, so the row is found by its community; if it
            // is no longer listed, nothing is removed.
            int index = mItems.indexOf(communityBean);
            if (index >= 0) {
                mItems.remove(index);
                // notifyItemRemoved, rather than a full reload, updates only that row and shifts
                // the later rows up by one.
                mAdapter.notifyItemRemoved(index);
            }
        } else {
            ToastUtils.showShort(baseBean.getMessage());
        }
    }

    @Override
    public CommunitySquarePresenter newP() {
        return new CommunitySquarePresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both are finished, each after a 500 ms delay, because either gesture may have started
        // the request.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

    /**
     * Each of these five ids either goes back or opens another community screen, and none of them
     * passes extras.
     */
    @OnClick({R.id.img_left, R.id.img_right, R.id.layout_search,
            R.id.tv_followed_community, R.id.tv_my_community})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.img_right:
                intent = new Intent(this, AddCommunityActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_search:
                intent = new Intent(this, SearchCommunityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_followed_community:
                intent = new Intent(this, FollowedCommunitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_community:
                intent = new Intent(this, MyCommunityActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_square;
    }
}
