/*
 * Binds a community card: name, brief and icon, an optional status badge, follow and cancel-follow
 * buttons, and a share button. A row tap opens the community detail only when the community's
 * status is 1. Three chainable setters choose which optional parts show; they apply to every row
 * and take effect at the next bind.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;

public class CommunityRecommendedBinder extends BaseItemBinder<CommunityBean> {

  /**
   * All three flags default to false, so a plain instance shows no badge and neither follow
   * button.
   */
  private boolean isStatusVisible = false;
  private boolean isCancelFollowedVisible = false;
  private boolean isFollowedVisible = false;

  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_community_recommend, parent, false);
  }

  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull CommunityBean bean) {
    Context context = holder.getView().getContext();
    holder.setText(R.id.tv_community_name, bean.getName());
    holder.setText(R.id.tv_community_detail, bean.getBrief());
    Glide.with(context).load(bean.getIcon()).placeholder(R.mipmap.c_default_header).into((ImageView) holder.getView(R.id.iv_community_photo));

    // The badge needs both the binder-wide flag and a highlight of 1; any other case hides it so a
    // reused holder drops an old badge.
    if(isStatusVisible && bean.getHighlight() == 1){
      holder.setVisible(R.id.tv_status, true);
      holder.setText(R.id.tv_status, "精品");
      holder.setBackgroundRes(R.id.tv_status, R.mipmap.sign_jingpin);
    } else {
      holder.setVisible(R.id.tv_status, false);
    }
    holder.setVisible(R.id.tv_follow, isFollowedVisible);
    holder.setVisible(R.id.tv_cancel_follow, isCancelFollowedVisible);

    // Any status other than 1 swaps navigation for a toast, so the row stays clickable but never
    // opens the detail screen.
    if(bean.getStatus() == 1){
      holder.getView().setOnClickListener(
          (view) -> CommunityDetailActivity.toCommunityDetailActivity(context, bean.getCircle_id())
      );
    } else {
      holder.getView().setOnClickListener((v) -> ToastUtils.showShort("社区不存在"));
    }
    // Shares through the current top activity rather than the row's context.
    holder.getView(R.id.iv_community_share).setOnClickListener(
        (view)->{ ShareUtils.shareCommunity(ActivityUtils.getTopActivity(), bean.getName(), bean.getBrief(), bean.getCircle_id());}
    );
  }

  public CommunityRecommendedBinder setStatusVisible(boolean statusVisible) {
    isStatusVisible = statusVisible;
    return this;
  }

  public CommunityRecommendedBinder setCancelFollowedVisible(boolean cancelFollowedVisible) {
    isCancelFollowedVisible = cancelFollowedVisible;
    return this;
  }

  public CommunityRecommendedBinder setFollowedVisible(boolean followedVisible) {
    isFollowedVisible = followedVisible;
    return this;
  }
}
