/*
 * Binds FundDetailActivity's view fields to the views in its layout and clears them again. Each
 * constructor looks up every id under a root view and casts it to the field's type. The
 * one-argument form uses the activity window's decor view as that root, so it must run after the
 * content view is set. unbind nulls every field and the stored target, so it can run only once; a
 * second call throws IllegalStateException. Adding a field means adding both a lookup in the
 * constructor and a matching null in unbind.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.ui.fund.fundList.widght.MyListView;
import net.galbemex.syy.widget.RoundImageView;

public class FundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; null means the bindings have been cleared.
   */
  private FundDetailActivity target;

  @UiThread
  public FundDetailActivity_ViewBinding(FundDetailActivity target) {
    // The decor view holds the whole window, so each id set by the activity's content view is
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Used directly when the views live under a given root rather than the window; the other
   * constructor delegates here.
   */
  @UiThread
  public FundDetailActivity_ViewBinding(FundDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view is not of the given class. A layout change that drops one of these
    // ids therefore breaks binding at once.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvFundDetailName = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_name, "field 'tvFundDetailName'", TextView.class);
    target.ivFundDetailIsCollected = Utils.findRequiredViewAsType(source, R.id.iv_fund_detail_is_collected, "field 'ivFundDetailIsCollected'", ImageView.class);
    target.tvFundDetailCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_company_name, "field 'tvFundDetailCompanyName'", TextView.class);
    target.tvFundDetailOpenClose = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_open_close, "field 'tvFundDetailOpenClose'", TextView.class);
    target.tvFundDetailOpenCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_open_company_name, "field 'tvFundDetailOpenCompanyName'", TextView.class);
    target.tvFundDetailOpenManagerName = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_open_manager_name, "field 'tvFundDetailOpenManagerName'", TextView.class);
    target.tvFundDetailOpenCompanyTel = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_open_company_tel, "field 'tvFundDetailOpenCompanyTel'", TextView.class);
    target.tvFundDetailOpenCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_open_company_address, "field 'tvFundDetailOpenCompanyAddress'", TextView.class);
    // The open/close section is bound as a LinearLayout; the layout must declare that type at this
    // id for the cast to succeed.
    target.lyFundDetailOpenAndClose = Utils.findRequiredViewAsType(source, R.id.ly_fund_detail_open_and_close, "field 'lyFundDetailOpenAndClose'", LinearLayout.class);
    target.strFundDetailDayUpsDowns = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_day_ups_downs, "field 'strFundDetailDayUpsDowns'", TextView.class);
    target.tvFundDetailDayUpsDowns = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_day_ups_downs, "field 'tvFundDetailDayUpsDowns'", TextView.class);
    target.strFundDetailNetWorth = Utils.findRequiredViewAsType(source, R.id.str_fund_detail_netWorth, "field 'strFundDetailNetWorth'", TextView.class);
    target.tvFundDetailNetWorth = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_netWorth, "field 'tvFundDetailNetWorth'", TextView.class);
    target.tvFundDetailRisk = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_risk, "field 'tvFundDetailRisk'", TextView.class);
    target.tvFundDetailStartingThrowPrice = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_startingThrowPrice, "field 'tvFundDetailStartingThrowPrice'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Custom widgets, such as MyListView here and RoundImageView below, are bound by their own
    // class, so the layout must use those classes at these ids.
    target.listFundDetailListPerformanceRanking = Utils.findRequiredViewAsType(source, R.id.list_fund_detail_list_performance_ranking, "field 'listFundDetailListPerformanceRanking'", MyListView.class);
    target.tvFundListPerformanceRankingOpenClose = Utils.findRequiredViewAsType(source, R.id.tv_fund_list_performance_ranking_open_close, "field 'tvFundListPerformanceRankingOpenClose'", TextView.class);
    target.tvGotoManagerInfo = Utils.findRequiredViewAsType(source, R.id.tv_goto_manager_info, "field 'tvGotoManagerInfo'", TextView.class);
    target.ivFundListManagerIcon = Utils.findRequiredViewAsType(source, R.id.iv_fund_list_manager_icon, "field 'ivFundListManagerIcon'", RoundImageView.class);
    target.tvFundManagerName = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_name, "field 'tvFundManagerName'", TextView.class);
    target.tvFundManagerFundNumber = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_fund_number, "field 'tvFundManagerFundNumber'", TextView.class);
    target.tvFundManagerTime = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_time, "field 'tvFundManagerTime'", TextView.class);
    target.tvFundManagerReturn = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_return, "field 'tvFundManagerReturn'", TextView.class);
    target.tvFundDetailInstructions = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_Instructions, "field 'tvFundDetailInstructions'", TextView.class);
    target.tvFundDetailDescription = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail_description, "field 'tvFundDetailDescription'", TextView.class);
    // Lookups run in order, so an exception from an earlier one leaves this and every later field
    // unassigned.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  /**
   * CallSuper means any subclass that overrides unbind must call this version, so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FundDetailActivity target = this.target;
    // Checking the target first makes a repeated unbind fail loudly instead of touching an
    // activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference keeps this binding from holding the activity after unbind.
    this.target = null;

    // Nulling each view field lets the views be collected even while the activity object itself
    // lives on.
    target.tvTitle = null;
    target.imgLeft = null;
    target.tvRight = null;
    target.imgRight = null;
    target.tvFundDetailName = null;
    target.ivFundDetailIsCollected = null;
    target.tvFundDetailCompanyName = null;
    target.tvFundDetailOpenClose = null;
    target.tvFundDetailOpenCompanyName = null;
    target.tvFundDetailOpenManagerName = null;
    target.tvFundDetailOpenCompanyTel = null;
    target.tvFundDetailOpenCompanyAddress = null;
    target.lyFundDetailOpenAndClose = null;
    target.strFundDetailDayUpsDowns = null;
    target.tvFundDetailDayUpsDowns = null;
    target.strFundDetailNetWorth = null;
    target.tvFundDetailNetWorth = null;
    target.tvFundDetailRisk = null;
    target.tvFundDetailStartingThrowPrice = null;
    target.tabLayout = null;
    target.listFundDetailListPerformanceRanking = null;
    target.tvFundListPerformanceRankingOpenClose = null;
    target.tvGotoManagerInfo = null;
    target.ivFundListManagerIcon = null;
    target.tvFundManagerName = null;
    target.tvFundManagerFundNumber = null;
    target.tvFundManagerTime = null;
    target.tvFundManagerReturn = null;
    target.tvFundDetailInstructions = null;
    target.tvFundDetailDescription = null;
    target.mViewpager = null;
  }
}
