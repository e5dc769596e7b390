/*
 * Connects CircleOneFragment's three title views to its onClick using ButterKnife, then fills the
 * fragment's list_tv and list_line fields. The view lookups fail with an exception naming the
 * field or method when an id is absent from source. unbind clears both lists and every click
 * listener, and it can only run once.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CircleOneFragment_ViewBinding implements Unbinder {
  private CircleOneFragment target;

  private View view2131297875;

  private View view2131297874;

  private View view2131297873;

  @UiThread
  public CircleOneFragment_ViewBinding(final CircleOneFragment target, View source) {
    this.target = target;

    View view;
    // Each title keeps its own field so unbind can detach exactly the listener set here. The
    // debouncing listener drops rapid repeat taps before they reach onClick.
    view = Utils.findRequiredView(source, R.id.tv_title_customer0, "method 'onClick'");
    view2131297875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_customer, "method 'onClick'");
    view2131297874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_chance, "method 'onClick'");
    view2131297873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The argument order sets the list index, which must match the pages and underlines used by
    // changeTxtColor.
    target.list_tv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_title_customer0, "field 'list_tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_customer, "field 'list_tv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_chance, "field 'list_tv'", TextView.class));
    target.list_line = Utils.listOf(
        Utils.findRequiredView(source, R.id.line_title_customer0, "field 'list_line'"), 
        Utils.findRequiredView(source, R.id.line_title_customer, "field 'list_line'"), 
        Utils.findRequiredView(source, R.id.line_title_chance, "field 'list_line'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the field resets below after this.target is
    // nulled.
    CircleOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the lists stops the fragment from holding views after they are released.
    target.list_tv = null;
    target.list_line = null;

    view2131297875.setOnClickListener(null);
    view2131297875 = null;
    view2131297874.setOnClickListener(null);
    view2131297874 = null;
    view2131297873.setOnClickListener(null);
    view2131297873 = null;
  }
}
