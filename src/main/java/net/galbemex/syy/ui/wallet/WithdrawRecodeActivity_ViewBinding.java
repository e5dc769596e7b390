/*
 * Connects WithdrawRecodeActivity's list, refresh layout and empty text fields to views in its
 * layout and clears them again in unbind; no click listeners are attached.
 */
package net.galbemex.syy.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;

public class WithdrawRecodeActivity_ViewBinding implements Unbinder {
    private WithdrawRecodeActivity target;

    @UiThread
    public WithdrawRecodeActivity_ViewBinding(WithdrawRecodeActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawRecodeActivity_ViewBinding(WithdrawRecodeActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.rvWithdraw = Utils.findRequiredViewAsType(source, R.id.rv_withdraw, "field 'rvWithdraw'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawRecodeActivity target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvWithdraw = null;
        target.refreshLayout = null;
        target.tvEmpty = null;
    }
}
