/*
 * Fills the five view fields of FundUpAndDownFragRight from the inflated layout by id, and sets
 * them back to null on unbind. ButterKnife.bind in the fragment's onCreateView returns this object
 * as the Unbinder, and the fragment calls unbind in onDestroyView.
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

public class FundUpAndDownFragRight_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null here means the bindings have already been cleared.
   */
  private FundUpAndDownFragRight target;

  @UiThread
  public FundUpAndDownFragRight_ViewBinding(FundUpAndDownFragRight target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.strFundDetailNetWorth = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_netWorth, "field 'strFundDetailNetWorth'", TextView.class);
    target.strFundDetailDayUpsDowns = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_day_ups_downs, "field 'strFundDetailDayUpsDowns'", TextView.class);
    target.strFundDetailDate = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_date, "field 'strFundDetailDate'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'mLineChart'", LineChart.class);
    target.mRgChooseDate = Utils.findRequiredViewAsType(source, R.id.rg_choose_date, "field 'mRgChooseDate'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundUpAndDownFragRight target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strFundDetailNetWorth = null;
    target.strFundDetailDayUpsDowns = null;
    target.strFundDetailDate = null;
    target.mLineChart = null;
    target.mRgChooseDate = null;
  }
}
