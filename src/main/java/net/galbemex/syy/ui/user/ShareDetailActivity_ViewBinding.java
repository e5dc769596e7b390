/*
 * Butter Knife binding: the constructor writes the layout's WebView into
 * ShareDetailActivity.mWebView, and unbind() drops both the target and that field. The field is
 * assigned directly, so it cannot be private.
 */
package net.galbemex.syy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

/**
 * Binds ShareDetailActivity's WebView by id; unbind() clears it again.
 */
public class ShareDetailActivity_ViewBinding implements Unbinder {
  private ShareDetailActivity target;

  @UiThread
  public ShareDetailActivity_ViewBinding(ShareDetailActivity target) {
    // Without a source view, the activity's whole window decor is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDetailActivity_ViewBinding(ShareDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no WebView with this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind() throws instead of running
    // again.
    this.target = null;

    target.mWebView = null;
  }
}
