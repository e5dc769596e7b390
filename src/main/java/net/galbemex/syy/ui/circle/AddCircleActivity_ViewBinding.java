/*
 * Binds views of an AddCircleActivity layout to the activity's fields and routes every clickable
 * one to the activity's single onViewClicked handler. The constructor looks up each view under the
 * source root and stores it on the target. It also keeps a private reference to each view that got
 * a listener. unbind then clears the target's fields and detaches those listeners. The binding
 * must be used in order: bind once, then unbind once, because a second unbind throws.
 */
package net.galbemex.syy.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class AddCircleActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private AddCircleActivity target;

  /**
   * Each view that received a click listener is kept here, including views with no field on the
   * target, so unbind can detach the listener later.
   */
  private View viewTvMarketType;
  private View viewTvMyCircle;
  private View viewHuatiClear;
  private View viewIvTrash;
  private View viewIvHuati;
  private View viewIvAdd;
  private View viewTvRight;

  @UiThread
  public AddCircleActivity_ViewBinding(AddCircleActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCircleActivity_ViewBinding(final AddCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and names the field and method
    // from this description, so a field is never silently left null.
    view = Utils.findRequiredView(source, R.id.tv_market_type, "field 'tvMarketType' and method 'onViewClicked'");
    target.tvMarketType = Utils.castView(view, R.id.tv_market_type, "field 'tvMarketType'", TextView.class);
    viewTvMarketType = view;
    // The debouncing listener suppresses rapid repeated clicks. Every clickable view here forwards
    // to the same onViewClicked, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_circle, "field 'tv_my_circle' and method 'onViewClicked'");
    target.tv_my_circle = Utils.castView(view, R.id.tv_my_circle, "field 'tv_my_circle'", TextView.class);
    viewTvMyCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get fields only and no listeners, so no reference to them is kept for unbind.
    target.etInfoVoice = Utils.findRequiredViewAsType(source, R.id.et_info_voice, "field 'etInfoVoice'", EditText.class);
    target.et_info_huati = Utils.findRequiredViewAsType(source, R.id.et_info_huati, "field 'et_info_huati'", EditText.class);
    target.et_info_huati_title = Utils.findRequiredViewAsType(source, R.id.et_info_huati_title, "field 'et_info_huati_title'", EditText.class);
    target.et_info_biao_title = Utils.findRequiredViewAsType(source, R.id.et_info_biao_title, "field 'et_info_biao_title'", EditText.class);
    target.tv_huati_title = Utils.findRequiredViewAsType(source, R.id.tv_huati_title, "field 'tv_huati_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.huati_clear, "field 'huati_clear' and method 'onViewClicked'");
    target.huati_clear = Utils.castView(view, R.id.huati_clear, "field 'huati_clear'", ImageView.class);
    viewHuatiClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // From here on, views bind only a click method, so they are stored solely in this class and
    // never on the target.
    view = Utils.findRequiredView(source, R.id.iv_trash, "method 'onViewClicked'");
    viewIvTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_huati, "method 'onViewClicked'");
    viewIvHuati = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCircleActivity target = this.target;
    // A second unbind fails fast here instead of touching already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes any later unbind hit the check above.
    this.target = null;

    target.tvMarketType = null;
    target.tv_my_circle = null;
    target.etInfoVoice = null;
    target.et_info_huati = null;
    target.et_info_huati_title = null;
    target.et_info_biao_title = null;
    target.tv_huati_title = null;
    target.huati_clear = null;
    target.recycleView = null;

    // Removing the listeners stops the anonymous classes, which capture the target, from keeping
    // the activity reachable through its views.
    viewTvMarketType.setOnClickListener(null);
    viewTvMarketType = null;
    viewTvMyCircle.setOnClickListener(null);
    viewTvMyCircle = null;
    viewHuatiClear.setOnClickListener(null);
    viewHuatiClear = null;
    viewIvTrash.setOnClickListener(null);
    viewIvTrash = null;
    viewIvHuati.setOnClickListener(null);
    viewIvHuati = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
