/*
 * Binds FundListActivity's three annotated view fields by id. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root. Each lookup
 * must find a view of the stated type. unbind nulls the fields and drops the target, so a second
 * call throws.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class FundListActivity_ViewBinding implements Unbinder {
  private FundListActivity target;

  @UiThread
  public FundListActivity_ViewBinding(FundListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FundListActivity_ViewBinding(FundListActivity target, View source) {
    this.target = target;

    target.edtFundListAddress = Utils.findRequiredViewAsType(source, R.id.edt_fund_list_address, "field 'edtFundListAddress'", EditText.class);
    target.tvFundListAddressCheck = Utils.findRequiredViewAsType(source, R.id.tv_fund_list_address_check, "field 'tvFundListAddressCheck'", TextView.class);
    target.tvYearGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_year_get_money, "field 'tvYearGetMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundListActivity target = this.target;
    // Guards against unbinding twice; target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFundListAddress = null;
    target.tvFundListAddressCheck = null;
    target.tvYearGetMoney = null;
  }
}
