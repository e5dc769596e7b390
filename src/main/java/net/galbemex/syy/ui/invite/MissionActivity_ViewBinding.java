/*
 * Binds the views of a `MissionActivity` and routes its clickable views to `onViewClicked`, then
 * undoes all of this on `unbind`. The constructor looks up every id in the given root view. It
 * casts each view to its field's type, and four of them also get a click listener that calls back
 * into the activity. `unbind` clears the activity's fields and detaches those listeners, and may
 * be called once.
 */
package net.galbemex.syy.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.wallet.MissionView;

/**
 * Holds the activity until `unbind`. A null `target` marks the binding as already cleared.
 */
public class MissionActivity_ViewBinding implements Unbinder {
  private MissionActivity target;

  /**
   * The four clickable views are kept so `unbind` can remove their listeners after the activity's
   * fields are nulled.
   */
  private View tvRightView;

  private View ivBackView;

  private View tvOpenRedPacketView;

  private View tvContinueOpeningView;

  @UiThread
  public MissionActivity_ViewBinding(MissionActivity target) {
    // Uses the window's decor view as the lookup root, so `setContentView` must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionActivity_ViewBinding(final MissionActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // `DebouncingOnClickListener` drops a click that arrives while another click is still being
    // dispatched. This keeps quick double taps from sending two open-packet requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without clicks are looked up and cast in one step; a wrong type in the layout throws
    // at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRedPacketsRemain = Utils.findRequiredViewAsType(source, R.id.tv_red_packets_remain, "field 'tvRedPacketsRemain'", TextView.class);
    target.ivOpenRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_open_red_packet, "field 'ivOpenRedPacket'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_red_packet, "field 'tvOpenRedPacket' and method 'onViewClicked'");
    target.tvOpenRedPacket = Utils.castView(view, R.id.tv_open_red_packet, "field 'tvOpenRedPacket'", TextView.class);
    tvOpenRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOpenRedPacketDone = Utils.findRequiredViewAsType(source, R.id.iv_open_red_packet_done, "field 'ivOpenRedPacketDone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_opening, "field 'tvContinueOpening' and method 'onViewClicked'");
    target.tvContinueOpening = Utils.castView(view, R.id.tv_continue_opening, "field 'tvContinueOpening'", TextView.class);
    tvContinueOpeningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.clRedPacket = Utils.findRequiredViewAsType(source, R.id.cl_red_packet, "field 'clRedPacket'", ConstraintLayout.class);
    target.mvFollowCommunity = Utils.findRequiredViewAsType(source, R.id.mv_follow_community, "field 'mvFollowCommunity'", MissionView.class);
    target.mvCompleteInfo = Utils.findRequiredViewAsType(source, R.id.mv_complete_info, "field 'mvCompleteInfo'", MissionView.class);
    target.mvPostThread = Utils.findRequiredViewAsType(source, R.id.mv_post_thread, "field 'mvPostThread'", MissionView.class);
    target.mvPostComment = Utils.findRequiredViewAsType(source, R.id.mv_post_comment, "field 'mvPostComment'", MissionView.class);
    target.mvShareThread = Utils.findRequiredViewAsType(source, R.id.mv_share_thread, "field 'mvShareThread'", MissionView.class);
    target.mvShareNews = Utils.findRequiredViewAsType(source, R.id.mv_share_news, "field 'mvShareNews'", MissionView.class);
    target.mvContinuousLogin = Utils.findRequiredViewAsType(source, R.id.mv_continuous_login, "field 'mvContinuousLogin'", MissionView.class);
    target.mvInvite = Utils.findRequiredViewAsType(source, R.id.mv_invite, "field 'mvInvite'", MissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies `target` into a local and nulls the field first, so a second call reaches the null
    // check and throws `IllegalStateException` instead of clearing twice.
    MissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity; any later use of these
    // fields in the activity would throw a `NullPointerException`.
    target.tvRight = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRedPacketsRemain = null;
    target.ivOpenRedPacket = null;
    target.tvOpenRedPacket = null;
    target.ivOpenRedPacketDone = null;
    target.tvContinueOpening = null;
    target.tvMoney = null;
    target.clRedPacket = null;
    target.mvFollowCommunity = null;
    target.mvCompleteInfo = null;
    target.mvPostThread = null;
    target.mvPostComment = null;
    target.mvShareThread = null;
    target.mvShareNews = null;
    target.mvContinuousLogin = null;
    target.mvInvite = null;

    // Removing the listeners drops the reference each listener holds to the activity, and nulling
    // the saved views lets them be released.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOpenRedPacketView.setOnClickListener(null);
    tvOpenRedPacketView = null;
    tvContinueOpeningView.setOnClickListener(null);
    tvContinueOpeningView = null;
  }
}
