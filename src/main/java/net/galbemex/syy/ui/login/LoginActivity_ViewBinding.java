/*
 * Connects LoginActivity's annotated fields and click handler to its views. The constructor looks
 * up each view in the given root and assigns the three fields. It also gives four views a
 * debouncing listener that forwards to onClickSelect. unbind undoes all of this and may run only
 * once per binding.
 */
package net.galbemex.syy.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297485;

  private View view2131297787;

  private View view2131296811;

  private View view2131297825;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    // tv_code is both a field and a click target, so it is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClickSelect'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view2131297485 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession before
    // forwarding to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClickSelect'");
    view2131297787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onClickSelect'");
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClickSelect'");
    view2131297825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of quietly passing over already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etCode = null;
    target.tvCode = null;

    // Listeners are cleared before the references are dropped, so the views no longer point back
    // to the activity.
    view2131297485.setOnClickListener(null);
    view2131297485 = null;
    view2131297787.setOnClickListener(null);
    view2131297787 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131297825.setOnClickListener(null);
    view2131297825 = null;
  }
}
