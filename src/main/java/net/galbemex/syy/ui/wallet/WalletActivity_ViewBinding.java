/*
 * Connects WalletActivity's nine view fields to the views under a root and routes clicks on the
 * bill, task and withdraw rows to onViewClicked. The one-argument constructor uses the window's
 * decor view as the root. The three clickable views are kept in their own fields so that unbind
 * can remove their listeners after it has cleared the activity's fields. Lookups throw, naming the
 * field, when an id is missing or the view has the wrong type.
 */
package net.galbemex.syy.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Held only for unbind, which needs them to detach the click listeners after the activity's
   * fields have been nulled.
   */
  private View llBillDetailsView;
  private View doMissionForCashView;
  private View llWithdrawView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vBg is declared as a plain View, so it is found without a type cast.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.tvCurrBalance = Utils.findRequiredViewAsType(source, R.id.tv_curr_balance, "field 'tvCurrBalance'", TextView.class);
    target.tvBalanceYuan = Utils.findRequiredViewAsType(source, R.id.tv_balance_yuan, "field 'tvBalanceYuan'", TextView.class);
    target.tvBalanceFen = Utils.findRequiredViewAsType(source, R.id.tv_balance_fen, "field 'tvBalanceFen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bill_details, "field 'llBillDetails' and method 'onViewClicked'");
    target.llBillDetails = Utils.castView(view, R.id.ll_bill_details, "field 'llBillDetails'", LinearLayout.class);
    llBillDetailsView = view;
    // The debounced listener drops a click that follows too quickly on an earlier one, so a rapid
    // double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_mission_for_cash, "field 'doMissionForCash' and method 'onViewClicked'");
    target.doMissionForCash = Utils.castView(view, R.id.do_mission_for_cash, "field 'doMissionForCash'", LinearLayout.class);
    doMissionForCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw' and method 'onViewClicked'");
    target.llWithdraw = Utils.castView(view, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    llWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.vBg = null;
    target.tvCurrBalance = null;
    target.tvBalanceYuan = null;
    target.tvBalanceFen = null;
    target.llBillDetails = null;
    target.doMissionForCash = null;
    target.llWithdraw = null;

    // The listeners are removed so the released views no longer call back into the activity.
    llBillDetailsView.setOnClickListener(null);
    llBillDetailsView = null;
    doMissionForCashView.setOnClickListener(null);
    doMissionForCashView = null;
    llWithdrawView.setOnClickListener(null);
    llWithdrawView = null;
  }
}
