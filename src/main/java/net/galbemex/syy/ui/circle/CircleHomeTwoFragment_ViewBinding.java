/*
 * Connects five clickable views in CircleHomeTwoFragment's layout to its onClickMore handler with
 * ButterKnife. The constructor looks up each view by id in the given root, keeps it in a field,
 * and installs a debouncing listener that passes the tapped view on. unbind may run only once: it
 * drops the fragment reference, then clears each view's listener and field.
 */
package net.galbemex.syy.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CircleHomeTwoFragment_ViewBinding implements Unbinder {
  private CircleHomeTwoFragment target;

  private View view2131296706;

  private View view2131297825;

  private View view2131297753;

  private View view2131297421;

  private View view2131297707;

  @UiThread
  public CircleHomeTwoFragment_ViewBinding(final CircleHomeTwoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, naming onClickMore in the message,
    // so all five ids must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.iv_circle_ad, "method 'onClickMore'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClickMore'");
    view2131297825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more1, "method 'onClickMore'");
    view2131297753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClickMore'");
    view2131297421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickMore'");
    view2131297707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes and from calling onClickMore after unbinding.
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131297825.setOnClickListener(null);
    view2131297825 = null;
    view2131297753.setOnClickListener(null);
    view2131297753 = null;
    view2131297421.setOnClickListener(null);
    view2131297421 = null;
    view2131297707.setOnClickListener(null);
    view2131297707 = null;
  }
}
