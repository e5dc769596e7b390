/*
 * Looks up CommunityDetailActivity's views by id inside a source view, casts each to its declared
 * type and stores it in the activity's fields, then gives five of them click listeners that all
 * forward to onViewClicked. The five clickable views are also kept here, because unbind() needs
 * them to detach the listeners after it has nulled the activity's fields. Construction must run on
 * the UI thread once the layout is in place, and unbind() may run only once.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.MLImageView;

/**
 * Binds CommunityDetailActivity's views and its five click targets to onViewClicked; unbind()
 * reverses it.
 */
public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a second call.
   */
  private CommunityDetailActivity target;

  /**
   * Held only so unbind() can clear these views' listeners after the activity's own fields are
   * already null.
   */
  private View imgLeftClickView;
  private View imgRightClickView;
  private View tvCancelFollowClickView;
  private View ivEditClickView;
  private View ivShareClickView;

  @UiThread
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    // castView checks the found view is an ImageView and throws otherwise, so a type change in the
    // layout surfaces here.
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftClickView = view;
    // Debouncing listener: a second tap before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view itself is passed on, so onViewClicked can tell the five targets apart
        // by id.
        target.onViewClicked(clicked);
      }
    });
    // Views without a click target are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCommunityPhoto = Utils.findRequiredViewAsType(source, R.id.iv_community_photo, "field 'ivCommunityPhoto'", MLImageView.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.tvCommunityDetail = Utils.findRequiredViewAsType(source, R.id.tv_community_detail, "field 'tvCommunityDetail'", TextView.class);
    target.tvCommunityAdminText = Utils.findRequiredViewAsType(source, R.id.tv_community_admin_text, "field 'tvCommunityAdminText'", TextView.class);
    target.tvCommunityAdmin = Utils.findRequiredViewAsType(source, R.id.tv_community_admin, "field 'tvCommunityAdmin'", TextView.class);
    target.ivCommunityPhotoText = Utils.findRequiredViewAsType(source, R.id.iv_community_photo_text, "field 'ivCommunityPhotoText'", TextView.class);
    target.tvCommunityMember = Utils.findRequiredViewAsType(source, R.id.tv_community_member, "field 'tvCommunityMember'", TextView.class);
    // The id is tv_cancel_follow but the field is tvCancleFollow; the field name here must match
    // the activity's declaration exactly.
    view = Utils.findRequiredView(source, R.id.tv_cancel_follow, "field 'tvCancleFollow' and method 'onViewClicked'");
    target.tvCancleFollow = Utils.castView(view, R.id.tv_cancel_follow, "field 'tvCancleFollow'", TextView.class);
    tvCancelFollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These last three views get no listener, so no reference to them is saved for unbind().
    target.rvMoment = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvMoment'", RecyclerView.class);
    target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  /**
   * CallSuper obliges any overriding subclass to call this, or the fields and listeners stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommunityDetailActivity target = this.target;
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so the check above trips on every later call.
    this.target = null;

    // Code that reads any of these fields after unbind() gets null.
    target.imgLeft = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.ivCommunityPhoto = null;
    target.tvCommunityName = null;
    target.tvCommunityDetail = null;
    target.tvCommunityAdminText = null;
    target.tvCommunityAdmin = null;
    target.ivCommunityPhotoText = null;
    target.tvCommunityMember = null;
    target.tvCancleFollow = null;
    target.ivEdit = null;
    target.ivShare = null;
    target.rvMoment = null;
    target.viewRefresh = null;
    target.tvRight = null;

    // Listeners are removed so the views no longer reference the activity.
    imgLeftClickView.setOnClickListener(null);
    // The saved references are dropped as well, so this binding object no longer holds any view.
    imgLeftClickView = null;
    imgRightClickView.setOnClickListener(null);
    imgRightClickView = null;
    tvCancelFollowClickView.setOnClickListener(null);
    tvCancelFollowClickView = null;
    ivEditClickView.setOnClickListener(null);
    ivEditClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
  }
}
