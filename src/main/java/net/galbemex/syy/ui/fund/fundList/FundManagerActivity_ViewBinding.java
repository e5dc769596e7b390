/*
 * Binds seven views of a FundManagerActivity layout into that activity's fields, and clears them
 * again on unbind. The one-argument constructor passes the window's decor view as the search root
 * to the two-argument constructor. That constructor resolves each id with
 * Utils.findRequiredViewAsType and checks that the view is the expected type. unbind can run only
 * once, because it nulls target and any later call throws at the null check.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.RoundImageView;

public class FundManagerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private FundManagerActivity target;

    @UiThread
    public FundManagerActivity_ViewBinding(FundManagerActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's
        // content view can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FundManagerActivity_ViewBinding(FundManagerActivity target, View source) {
        this.target = target;

        target.ivFundListManagerIcon = Utils.findRequiredViewAsType(source, R.id.iv_fund_list_manager_icon, "field 'ivFundListManagerIcon'", RoundImageView.class);
        target.tvFundManagerName = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_name, "field 'tvFundManagerName'", TextView.class);
        target.tvFundManagerFundNumber = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_fund_number, "field 'tvFundManagerFundNumber'", TextView.class);
        target.tvFundManagerTime = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_time, "field 'tvFundManagerTime'", TextView.class);
        target.tvFundManagerReturn = Utils.findRequiredViewAsType(source, R.id.tv_fund_manager_return, "field 'tvFundManagerReturn'", TextView.class);
        target.lyManagerFunds = Utils.findRequiredViewAsType(source, R.id.ly_manager_funds, "field 'lyManagerFunds'", LinearLayout.class);
        target.tvManagerDetail = Utils.findRequiredViewAsType(source, R.id.tv_manager_detail, "field 'tvManagerDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FundManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second unbind fails at the check above
        // instead of writing to the activity again.
        this.target = null;

        target.ivFundListManagerIcon = null;
        target.tvFundManagerName = null;
        target.tvFundManagerFundNumber = null;
        target.tvFundManagerTime = null;
        target.tvFundManagerReturn = null;
        target.lyManagerFunds = null;
        target.tvManagerDetail = null;
    }
}
