/*
 * Wires TopicFirstFragment's three tile images. The constructor looks each one up by id, routes
 * its clicks through a DebouncingOnClickListener to onClickModel, and fills loweImageViewList in
 * the order low_iv1, low_iv2, low_iv3. unbind undoes this exactly once.
 */
package net.galbemex.syy.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.LoweImageView;

public class TopicFirstFragment_ViewBinding implements Unbinder {
  private TopicFirstFragment target;

  private View lowIv1View;
  private View lowIv2View;
  private View lowIv3View;

  @UiThread
  public TopicFirstFragment_ViewBinding(final TopicFirstFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the string names the member in that error.
    view = Utils.findRequiredView(source, R.id.low_iv1, "method 'onClickModel'");
    lowIv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_iv2, "method 'onClickModel'");
    lowIv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_iv3, "method 'onClickModel'");
    lowIv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModel(p0);
      }
    });
    // The same three views are looked up again, typed as LoweImageView; this order fixes list
    // indexes 0 to 2.
    target.loweImageViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.low_iv1, "field 'loweImageViewList'", LoweImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.low_iv2, "field 'loweImageViewList'", LoweImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.low_iv3, "field 'loweImageViewList'", LoweImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFirstFragment target = this.target;
    // target is nulled before anything else, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loweImageViewList = null;

    // Removing the listeners stops a late click from reaching the fragment after unbind.
    lowIv1View.setOnClickListener(null);
    lowIv1View = null;
    lowIv2View.setOnClickListener(null);
    lowIv2View = null;
    lowIv3View.setOnClickListener(null);
    lowIv3View = null;
  }
}
