/*
 * Connects PwdModifyActivity to its layout. The constructor looks up required views in the given
 * root, fills the activity's four view fields and routes clicks from five views to its onClick.
 * References to the clicked views are kept so unbind can detach their listeners and drop every
 * reference, after which the binding is spent.
 */
package net.galbemex.syy.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.ClearEditText;

public class PwdModifyActivity_ViewBinding implements Unbinder {
  private PwdModifyActivity target;

  private View view2131296762;

  private View view2131296718;

  private View view2131297425;

  private View view2131297787;

  private View view2131296792;

  @UiThread
  public PwdModifyActivity_ViewBinding(PwdModifyActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so the layout must
    // already be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdModifyActivity_ViewBinding(final PwdModifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the field and method named in the
    // message; the two eye icons serve both as fields and as click targets.
    view = Utils.findRequiredView(source, R.id.iv_new_pwd, "field 'iv_new_pwd' and method 'onClick'");
    target.iv_new_pwd = Utils.castView(view, R.id.iv_new_pwd, "field 'iv_new_pwd'", ImageView.class);
    view2131296762 = view;
    // DebouncingOnClickListener drops repeat clicks that land before the main thread has moved
    // past the first, so one fast double tap on a view calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_pwd, "field 'iv_confirm_pwd' and method 'onClick'");
    target.iv_confirm_pwd = Utils.castView(view, R.id.iv_confirm_pwd, "field 'iv_confirm_pwd'", ImageView.class);
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password fields are bound without click listeners, so their taps are never routed to
    // onClick.
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", ClearEditText.class);
    target.et_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'et_confirm_pwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    view2131297425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view2131297787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "method 'onClick'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdModifyActivity target = this.target;
    // A second unbind throws because the first already cleared target; clearing it at the start
    // marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_new_pwd = null;
    target.iv_confirm_pwd = null;
    target.et_new_pwd = null;
    target.et_confirm_pwd = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // callback into the activity.
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131297425.setOnClickListener(null);
    view2131297425 = null;
    view2131297787.setOnClickListener(null);
    view2131297787 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
  }
}
