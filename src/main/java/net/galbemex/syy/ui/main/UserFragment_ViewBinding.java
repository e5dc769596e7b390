/*
 * Wires the fragment's clickable views to its single click handler. The constructor looks up
 * thirteen views in the inflated layout by id and keeps each one in its own field. It gives each
 * view a debouncing listener that passes the tapped view to OnClickSelect, which then switches on
 * the view's id. unbind goes over the same thirteen fields, clearing each listener, then each
 * reference, and finally the target. A second call to unbind throws rather than running again.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the forwarded clicks. unbind sets it to null, and that null also marks
   * the bindings as already cleared.
   */
  private UserFragment target;

  /**
   * Each view field keeps one bound view so that unbind can detach its listener later. The fields
   * are set in the constructor and stay non-null until unbind clears them.
   */
  private View view2131296965;

  private View view2131296999;

  private View view2131297000;

  private View view2131297005;

  private View view2131297001;

  private View view2131297006;

  private View view2131297007;

  private View view2131297707;

  private View view2131296738;

  private View view2131296907;

  private View view2131296915;

  private View view2131296909;

  private View view2131296950;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    View view;
    // ll_wallet is bound first, but the order has no effect on behaviour. Each binding stands
    // alone and only routes its taps to the shared handler.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'OnClickSelect'");
    view2131296965 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly. A fast double tap
    // therefore starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_about, "method 'OnClickSelect'");
    view2131296999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_collect, "method 'OnClickSelect'");
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_msg, "method 'OnClickSelect'");
    view2131297005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_faceback, "method 'OnClickSelect'");
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_setting, "method 'OnClickSelect'");
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll_share, "method 'OnClickSelect'");
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'OnClickSelect'");
    view2131297707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'OnClickSelect'");
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dongtai, "method 'OnClickSelect'");
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    // ll_follow and ll_fans are wired the same way as the others, so their taps also reach
    // OnClickSelect.
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'OnClickSelect'");
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'OnClickSelect'");
    view2131296909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'OnClickSelect'");
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A null target means unbind already ran. Throwing here stops the code below from calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its reference to the fragment, and nulling each field then
    // releases the view itself.
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296999.setOnClickListener(null);
    view2131296999 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131297005.setOnClickListener(null);
    view2131297005 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297707.setOnClickListener(null);
    view2131297707 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296909.setOnClickListener(null);
    view2131296909 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
  }
}
