/*
 * Connects UserManagerActivity's annotated fields to views in its layout and routes clicks on the
 * phone, WeChat and Alipay rows to the activity's onClick, using ButterKnife helpers. The
 * constructor does every lookup at once, and unbind reverses it and may run only once.
 */
package net.galbemex.syy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class UserManagerActivity_ViewBinding implements Unbinder {
    private UserManagerActivity target;
    /**
     * Clickable views kept so unbind can detach their listeners.
     */
    private View viewBindPhone;
    private View viewBindWx;
    private View viewBindAlipay;

    @UiThread
    public UserManagerActivity_ViewBinding(UserManagerActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set, or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserManagerActivity_ViewBinding(final UserManagerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted description names the field in that error.
        target.tv_b_phone = Utils.findRequiredViewAsType(source, R.id.tv_b_phone, "field 'tv_b_phone'", TextView.class);
        target.tv_b_wx = Utils.findRequiredViewAsType(source, R.id.tv_b_wx, "field 'tv_b_wx'", TextView.class);



        View view = Utils.findRequiredView(source, R.id.ll_b_phone, "field 'll_b_phone' and method 'onClick'");
        target.ll_b_phone = Utils.castView(view, R.id.ll_b_phone, "field 'll_b_phone'", LinearLayout.class);
        viewBindPhone = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View ll_b_wx = Utils.findRequiredView(source, R.id.ll_b_wx, "field 'll_b_wx' and method 'onClick'");
        target.ll_b_wx = Utils.castView(ll_b_wx, R.id.ll_b_wx, "field 'll_b_wx'", LinearLayout.class);
        viewBindWx = ll_b_wx;
        ll_b_wx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.ll_bind_alipay, "field 'llBindAlipay' and method 'onClick'");
        target.llBindAlipay = Utils.castView(view1, R.id.ll_bind_alipay, "field 'llBindAlipay'", LinearLayout.class);
        viewBindAlipay = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'", TextView.class);
        target.tvToBindAlipay = Utils.findRequiredViewAsType(source, R.id.tv_to_bind_alipay, "field 'tvToBindAlipay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserManagerActivity target = this.target;
        // target is cleared below, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_b_phone = null;
        target.tv_b_wx = null;
        target.ll_b_phone = null;
        target.ll_b_wx = null;
        target.llBindAlipay = null;
        target.tvAlipayAccount = null;
        target.tvToBindAlipay = null;

        // Listeners are removed so the views stop calling into the released activity.
        viewBindPhone.setOnClickListener(null);
        viewBindPhone = null;
        viewBindWx.setOnClickListener(null);
        viewBindWx = null;

        viewBindAlipay.setOnClickListener(null);
        viewBindAlipay = null;

    }
}
