/*
 * Connects CircleFragment's two title views to its onClick using ButterKnife. The constructor
 * looks up each view in source, keeps a reference to it, and installs a debouncing listener that
 * forwards the click. unbind undoes this once.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  private View view2131297874;

  private View view2131297873;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_customer, "method 'onClick'");
    view2131297874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_chance, "method 'onClick'");
    view2131297873 = view;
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
    // A second unbind throws instead of silently passing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that still point at the fragment.
    view2131297874.setOnClickListener(null);
    view2131297874 = null;
    view2131297873.setOnClickListener(null);
    view2131297873 = null;
  }
}
