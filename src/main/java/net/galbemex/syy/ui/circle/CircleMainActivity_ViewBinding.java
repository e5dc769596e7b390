/*
 * Connects the ll_1 and ll_2 views of CircleMainActivity to its onClick method, using debouncing
 * listeners that ignore rapid repeat taps. The constructor looks up each required view and
 * attaches the listener. unbind then clears the listeners and references so the views no longer
 * point back to the activity.
 */
package net.galbemex.syy.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CircleMainActivity_ViewBinding implements Unbinder {
  private CircleMainActivity target;

  private View ll1View;

  private View ll2View;

  @UiThread
  public CircleMainActivity_ViewBinding(CircleMainActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleMainActivity_ViewBinding(final CircleMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the text names the bound method
    // for that error.
    view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_2, "method 'onClick'");
    ll2View = view;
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
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
  }
}
