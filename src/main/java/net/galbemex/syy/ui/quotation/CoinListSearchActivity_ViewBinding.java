/*
 * Assigns CoinListSearchActivity's three view fields from the views with matching ids under a root
 * view, and sets them back to null on unbind.
 */
package net.galbemex.syy.ui.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.ClearEditText;

public class CoinListSearchActivity_ViewBinding implements Unbinder {
  private CoinListSearchActivity target;

  @UiThread
  public CoinListSearchActivity_ViewBinding(CoinListSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinListSearchActivity_ViewBinding(CoinListSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // error message names the field.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView1'", RecyclerView.class);
    target.view_dnodata = Utils.findRequiredViewAsType(source, R.id.tv_notext, "field 'view_dnodata'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinListSearchActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.view_dnodata = null;
    target.et_search = null;
  }
}
