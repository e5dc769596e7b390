/*
 * Connects SettingActivity's four setting rows to its onClick and removes those connections again
 * on unbind. The constructor looks up each view, keeps a reference to it, and sets a
 * DebouncingOnClickListener that forwards the tap. unbind clears the target and each listener and
 * reference, so it can be called only once.
 */
package net.galbemex.syy.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewZhanghao;
  private View viewFaceback;
  private View viewAbout;
  private View viewUpdate;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text passed in names the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_zhanghao, "method 'onClick'");
    viewZhanghao = view;
    // ButterKnife's debouncing listener drops a tap that comes right after another, then passes
    // the view on to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_faceback, "method 'onClick'");
    viewFaceback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_update, "method 'onClick'");
    viewUpdate = view;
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
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewZhanghao.setOnClickListener(null);
    viewZhanghao = null;
    viewFaceback.setOnClickListener(null);
    viewFaceback = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
