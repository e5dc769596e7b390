/*
 * Binds a CoinChartActivity's line chart and text views from a view tree, and sends taps on nine
 * views (tv_type1 to tv_type4 and the five tv_select_* views) to target.onClickCheck. The
 * one-argument constructor uses the activity window's decor view as the root, so the content view
 * must already be set. Each view that gets a click listener is kept in a viewSource field so that
 * unbind can detach it. unbind may run only once; a second call throws. list_select holds the same
 * five tv_select_* views that also get click listeners.
 */
package net.galbemex.syy.ui.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.galbemex.syy.R;

public class CoinChartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private CoinChartActivity target;

  /**
   * Holds views that carry listeners, one per clicked id in binding order: tv_type1 to tv_type4
   * for viewSource to viewSource3, then day, week, month, year and all for viewSource4 to
   * viewSource8.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;
  private View viewSource5;
  private View viewSource6;
  private View viewSource7;
  private View viewSource8;

  @UiThread
  public CoinChartActivity_ViewBinding(CoinChartActivity target) {
    // Searches the whole decor view. Any id missing at this point makes the binding throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinChartActivity_ViewBinding(final CoinChartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a LineChart or
    // TextView. The quoted string only names the field in that error message.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'mLineChart'", LineChart.class);
    target.tv_jj1 = Utils.findRequiredViewAsType(source, R.id.tv_jj1, "field 'tv_jj1'", TextView.class);
    target.tv_jj2 = Utils.findRequiredViewAsType(source, R.id.tv_jj2, "field 'tv_jj2'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_type1, "method 'onClickCheck'");
    viewSource = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so a fast double tap gives one onClickCheck call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the tapped view, so onClickCheck must tell
        // them apart by that view or its id.
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "method 'onClickCheck'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "method 'onClickCheck'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type4, "method 'onClickCheck'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_day, "method 'onClickCheck'");
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_week, "method 'onClickCheck'");
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_month, "method 'onClickCheck'");
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_year, "method 'onClickCheck'");
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClickCheck'");
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck(p0);
      }
    });

    // The order is fixed: index 0 is day, then week, month, year and all at index 4. These are the
    // same view objects held in viewSource4 to viewSource8.
    target.list_select = Utils.listOf(
      Utils.<TextView>findRequiredViewAsType(source, R.id.tv_select_day, "field 'list_select'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tv_select_week, "field 'list_select'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tv_select_month, "field 'list_select'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tv_select_year, "field 'list_select'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tv_select_all, "field 'list_select'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinChartActivity target = this.target;
    // Guards against a double unbind. target is cleared before the fields, so a later call always
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, and any code that reads them afterwards
    // gets a NullPointerException.
    target.mLineChart = null;
    target.tv_jj1 = null;
    target.tv_jj2 = null;
    target.tv_show = null;
    target.list_select = null;

    // Removing the anonymous listeners drops each view's reference back to the activity through
    // target.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
  }
}
