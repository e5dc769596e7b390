/*
 * Connects WithdrawActivity's annotated fields and its click handler to views in the activity's
 * layout. The constructor looks up six views into the activity's fields and attaches a listener to
 * four clickable views, each forwarding the click to onViewClicked, which tells them apart by id.
 * Those four views are kept in fields so that unbind can detach their listeners later. unbind may
 * run only once, and after it the activity's view fields are null.
 */
package net.galbemex.syy.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings were already released.
     */
    private WithdrawActivity target;

    /**
     * Held only so unbind can remove the listener from the record link; the next three fields do
     * the same for the withdraw-all link, the choose area and the withdraw button.
     */
    private View view2131297816;
    private View view2131297907;
    private View view2131297964;
    private View view2131296393;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // Without an explicit root, views are searched from the window's decor view, so the
        // activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type.
        target.tvBalanceYuan = Utils.findRequiredViewAsType(source, R.id.tv_balance_yuan, "field 'tvBalanceYuan'", TextView.class);
        target.tvBalanceFen = Utils.findRequiredViewAsType(source, R.id.tv_balance_fen, "field 'tvBalanceFen'", TextView.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
        target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
        target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'", TextView.class);
        target.tvWithdrawTips = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tips, "field 'tvWithdrawTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
        view2131297816 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the click
        // to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "method 'onViewClicked'");
        view2131297907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_choose_bg, "method 'onViewClicked'");
        view2131297964 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onViewClicked'");
        view2131296393 = view;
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
        WithdrawActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after release.
        target.tvBalanceYuan = null;
        target.tvBalanceFen = null;
        target.etAmount = null;
        target.ivChoose = null;
        target.tvAlipayAccount = null;
        target.tvWithdrawTips = null;

        // Removing the listeners drops their references to the activity; each view field is then
        // cleared.
        view2131297816.setOnClickListener(null);
        view2131297816 = null;
        view2131297907.setOnClickListener(null);
        view2131297907 = null;
        view2131297964.setOnClickListener(null);
        view2131297964 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;
    }
}
