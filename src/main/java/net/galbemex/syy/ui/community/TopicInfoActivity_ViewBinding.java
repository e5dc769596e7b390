/*
 * Binds TopicInfoActivity's views and click handlers with Butterknife. The constructor looks up
 * each view by id under the given root, stores three of them into the activity's fields, and sends
 * clicks on four views to onClickSelect. The clicked views are kept in fields so that unbind can
 * detach their listeners and release them along with the activity fields. Unbind works once after
 * construction.
 */
package net.galbemex.syy.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class TopicInfoActivity_ViewBinding implements Unbinder {
  private TopicInfoActivity target;

  private View view2131297531;

  private View view2131296374;

  private View view2131296711;

  private View view2131296389;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs or the required-view lookups throw.
   */
  @UiThread
  public TopicInfoActivity_ViewBinding(TopicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicInfoActivity_ViewBinding(final TopicInfoActivity target, View source) {
    this.target = target;

    View view;
    // tv_dzan is both a bound field and a click target, so one lookup serves both and the view is
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_dzan, "field 'tv_dzan' and method 'onClickSelect'");
    target.tv_dzan = Utils.castView(view, R.id.tv_dzan, "field 'tv_dzan'", TextView.class);
    view2131297531 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onClickSelect runs
    // once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClickSelect'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "method 'onClickSelect'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickSelect'");
    view2131296389 = view;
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
    TopicInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw here rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dzan = null;
    target.et_comment = null;
    target.mWebView = null;

    view2131297531.setOnClickListener(null);
    view2131297531 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
