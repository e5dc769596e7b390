/*
 * Fills one row in a list of the user's own communities: name, brief, an icon loaded by Glide with
 * a default header placeholder, and a status badge chosen by getStatus. Status 1 (approved) makes
 * the row open the community detail screen and shows a working share icon. Statuses 0 (failed) and
 * 2 (pending) hide the share icon and remove both click listeners. The follow controls are hidden
 * in every case.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.module.community.bean.CommunityBean;

/**
 * @desc 我的社区item
 */

public class CommunityMineBinder extends BaseItemBinder<CommunityBean> {

  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_community_recommend, parent, false);
  }

  /**
   * Rows are recycled, so each case explicitly sets or clears the row and share listeners instead
   * of relying on the previous binding.
   */
  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull CommunityBean info) {
    Context context = holder.getView().getContext();
    holder.setText(R.id.tv_community_name, info.getName());
    holder.setText(R.id.tv_community_detail, info.getBrief());
    // The placeholder shows while the icon loads, and also when loading does not finish.
    Glide.with(context)
        .load(info.getIcon())
        .placeholder(R.mipmap.c_default_header)
        .into((ImageView) holder.getView(R.id.iv_community_photo));
    // These three calls put the row in a base state before the status-specific changes below.
    holder.setVisible(R.id.tv_status, true);
    holder.setVisible(R.id.tv_cancel_follow, false);
    holder.setVisible(R.id.tv_follow,false);
    switch (info.getStatus()) {
      case 0:
        holder.setText(R.id.tv_status, "审核失败");
        holder.setVisible(R.id.iv_community_share, false);
        // Clearing the row listener keeps a recycled row from a status-1 item from still opening
        // the detail screen.
        holder.getView().setOnClickListener(null);
        holder.setBackgroundRes(R.id.tv_status,R.mipmap.sign_examine_fail);
        holder.getView(R.id.iv_community_share).setOnClickListener(null);
        break;
      case 1:
        holder.setText(R.id.tv_status, "审核成功");
        holder.setBackgroundRes(R.id.tv_status,R.mipmap.sign_examine_done);
        holder.setVisible(R.id.iv_community_share, true);
        // Both the row tap and the share action identify the community by getCircle_id.
        holder.getView().setOnClickListener(view -> CommunityDetailActivity.toCommunityDetailActivity(
                view.getContext(), info.getCircle_id()));
        holder.getView(R.id.iv_community_share).setOnClickListener(
                view -> {
                  // Share gets the top activity from ActivityUtils rather than the row view's
                  // context.
                  ShareUtils.shareCommunity(ActivityUtils.getTopActivity(),info.getName(),info.getBrief(),
                          info.getCircle_id());
                }
        );
        break;
      case 2:
        holder.setText(R.id.tv_status, "审核中");
        holder.getView().setOnClickListener(null);
        holder.setBackgroundRes(R.id.tv_status,R.mipmap.sign_examine_ing);
        holder.setVisible(R.id.iv_community_share, false);
        holder.getView(R.id.iv_community_share).setOnClickListener(null);
        break;
    }
  }
}
