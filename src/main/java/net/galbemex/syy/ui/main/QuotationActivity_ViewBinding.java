/*
 * Connects five click targets in a QuotationActivity's view tree to its handlers. The constructor
 * looks up each view by id, keeps it in a field and installs a DebouncingOnClickListener on it.
 * The listener forwards to onClick for ll_1 and ll_2, and to onClickIndex for ll_btc, ll_bch and
 * ll_eth. unbind reverses this once: it detaches every listener and drops every reference.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class QuotationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a second call.
     */
    private QuotationActivity target;

    /**
     * Each view is kept only so that unbind can remove the listener it was given.
     */
    private View ll1View;
    private View ll2View;
    private View llBtcView;
    private View llBchView;
    private View llEthView;

    /**
     * Convenience form that binds against the window's decor view, so every id is searched for in
     * the whole activity layout.
     */
    @UiThread
    public QuotationActivity_ViewBinding(QuotationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView throws if its id is absent from source, naming the handler in its
     * message, so a layout missing any of the five ids fails here rather than on a click.
     */
    @UiThread
    public QuotationActivity_ViewBinding(final QuotationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
        ll1View = view;
        // The debouncing listener ignores clicks that arrive before the first one has been handed
        // off, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_2, "method 'onClick'");
        ll2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_btc, "method 'onClickIndex'");
        llBtcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIndex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bch, "method 'onClickIndex'");
        llBchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIndex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_eth, "method 'onClickIndex'");
        llEthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIndex(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and then nulling the field makes a repeated unbind throw
        // IllegalStateException instead of touching views that are already cleared.
        QuotationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The anonymous listeners hold target, so leaving them attached would keep the activity
        // reachable from its views.
        ll1View.setOnClickListener(null);
        ll1View = null;
        ll2View.setOnClickListener(null);
        ll2View = null;
        llBtcView.setOnClickListener(null);
        llBtcView = null;
        llBchView.setOnClickListener(null);
        llBchView = null;
        llEthView.setOnClickListener(null);
        llEthView = null;
    }
}
