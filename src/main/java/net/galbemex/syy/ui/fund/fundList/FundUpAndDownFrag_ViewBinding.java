/*
 * Assigns five views of FundUpAndDownFrag by id from its inflated layout and sets those fields
 * back to null on unbind, using the same pattern as the right-hand fragment's binding. The fields
 * are written directly, so they cannot be private in FundUpAndDownFrag.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.galbemex.syy.R;

public class FundUpAndDownFrag_ViewBinding implements Unbinder {
  private FundUpAndDownFrag target;

  @UiThread
  public FundUpAndDownFrag_ViewBinding(FundUpAndDownFrag target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvShowUpAndDownDate = Utils.findRequiredViewAsType(source, R.id.tv_show_up_and_down_date, "field 'tvShowUpAndDownDate'", TextView.class);
    target.strFundDetailDayUpsDowns = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_day_ups_downs, "field 'strFundDetailDayUpsDowns'", TextView.class);
    target.rgChooseDate = Utils.findRequiredViewAsType(source, R.id.rg_choose_date, "field 'rgChooseDate'", RadioGroup.class);
    target.oval1 = Utils.findRequiredViewAsType(source, R.id.oval_1, "field 'oval1'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundUpAndDownFrag target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowUpAndDownDate = null;
    target.strFundDetailDayUpsDowns = null;
    target.rgChooseDate = null;
    target.oval1 = null;
    target.lineChart = null;
  }
}
