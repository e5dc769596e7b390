/*
 * Wires the five clickable rows of a QuotationFragment's view to its handlers. The constructor
 * finds ll_1 and ll_2 for onClick, and ll_btc, ll_bch and ll_eth for onClickIndex, inside the
 * given source view. It stores each view and attaches a debouncing listener that forwards the
 * click. unbind detaches each listener and clears the references, and a second call throws.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class QuotationFragment_ViewBinding implements Unbinder {
    private QuotationFragment target;

    private View ll1View;
    private View ll2View;
    private View llBtcView;
    private View llBchView;
    private View llEthView;

    /**
     * source must be the fragment's inflated root; findRequiredView throws if any of the five ids
     * is missing there.
     */
    @UiThread
    public QuotationFragment_ViewBinding(final QuotationFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
        ll1View = view;
        // Forwards the clicked view to target.onClick, which switches on its id to pick the page.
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
        // The three index rows share onClickIndex, which again tells them apart by view id.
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
        // Nulling target first marks the binding as spent, so a repeated unbind fails fast instead
        // of clearing views that are already null.
        QuotationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the listeners breaks the link from the views to the fragment, which each
        // anonymous listener holds.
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
