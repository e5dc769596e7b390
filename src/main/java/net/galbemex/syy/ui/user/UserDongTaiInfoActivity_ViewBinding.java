/*
 * Binds UserDongTaiInfoActivity's annotated views into its fields and routes clicks on the follow
 * and fans panels to onClickSelect through debouncing listeners. Each lookup is a required find,
 * so a layout missing one of these ids or holding the wrong view type fails right away with a
 * message naming the field or method. unbind reverses all of this: it clears the fields and
 * listeners, and it may be called only once.
 */
package net.galbemex.syy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class UserDongTaiInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private UserDongTaiInfoActivity target;

  /**
   * Kept only so unbind can remove the click listeners it installed.
   */
  private View llFollowView;
  private View llFansView;

  @UiThread
  public UserDongTaiInfoActivity_ViewBinding(UserDongTaiInfoActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDongTaiInfoActivity_ViewBinding(final UserDongTaiInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not the expected class.
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
    target.tvContinuousSign = Utils.findRequiredViewAsType(source, R.id.tv_continuous_sign, "field 'tvContinuousSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onClickSelect'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so one quick double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    // ll_fans has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClickSelect'");
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so a second call throws even if the steps below fail.
    UserDongTaiInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSign = null;
    target.tvContinuousSign = null;
    target.llFollow = null;

    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
  }
}
