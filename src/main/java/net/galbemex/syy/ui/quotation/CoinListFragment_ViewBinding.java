/*
 * Wires the fragment's three view fields and sends clicks from the edit and add buttons to
 * `onClickV`. It keeps references to both buttons so that `unbind` can detach their listeners and
 * clear the fragment's fields.
 */
package net.galbemex.syy.ui.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CoinListFragment_ViewBinding implements Unbinder {
  private CoinListFragment target;

  private View tvZxEditView;
  private View tvZxAddView;

  @UiThread
  public CoinListFragment_ViewBinding(final CoinListFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout or has another view type, so the
    // layout must contain all three.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView1'", RecyclerView.class);
    target.ll_zx = Utils.findRequiredViewAsType(source, R.id.ll_zx, "field 'll_zx'", LinearLayout.class);
    target.view_dnodata = Utils.findRequiredViewAsType(source, R.id.view_dnodata, "field 'view_dnodata'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_zx_edit, "method 'onClickV'");
    tvZxEditView = view;
    // The debouncing listener ignores clicks that follow too quickly after one just handled, so
    // rapid taps do not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickV(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zx_add, "method 'onClickV'");
    tvZxAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickV(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinListFragment target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.ll_zx = null;
    target.view_dnodata = null;

    // Listeners are removed so the buttons no longer reference the fragment after unbinding.
    tvZxEditView.setOnClickListener(null);
    tvZxEditView = null;
    tvZxAddView.setOnClickListener(null);
    tvZxAddView = null;
  }
}
