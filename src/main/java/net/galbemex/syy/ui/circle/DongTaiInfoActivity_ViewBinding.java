/*
 * Connects DongTaiInfoActivity to its layout: it finds et_comment and mWebView and stores them in
 * the activity's fields, then sends clicks on five views to target.onClickSelect. unbind undoes
 * all of this, clearing the fields and listeners and dropping the reference to the activity.
 */
package net.galbemex.syy.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class DongTaiInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings have already been cleared.
   */
  private DongTaiInfoActivity target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131296711;

  private View view2131297531;

  private View view2131296713;

  private View view2131296374;

  private View view2131296389;

  @UiThread
  public DongTaiInfoActivity_ViewBinding(DongTaiInfoActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DongTaiInfoActivity_ViewBinding(final DongTaiInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the
    // description string names the field in that error.
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "method 'onClickSelect'");
    view2131296711 = view;
    // The debouncing listener drops rapid repeat taps; all five views share onClickSelect, which
    // gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dzan, "method 'onClickSelect'");
    view2131297531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "method 'onClickSelect'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClickSelect'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickSelect'");
    view2131296389 = view;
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
    DongTaiInfoActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_comment = null;
    target.mWebView = null;

    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131297531.setOnClickListener(null);
    view2131297531 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
