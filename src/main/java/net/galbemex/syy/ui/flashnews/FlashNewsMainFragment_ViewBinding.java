/*
 * Wires the two title views of FlashNewsMainFragment to its onClick. The constructor looks up both
 * views in the source, fails if either is missing, and forwards debounced clicks to the target.
 * unbind detaches both listeners and drops every reference; a second unbind throws
 * IllegalStateException.
 */
package net.galbemex.syy.ui.flashnews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class FlashNewsMainFragment_ViewBinding implements Unbinder {
    private FlashNewsMainFragment target;
    /**
     * Kept only so unbind can clear the listener it set.
     */
    private View view2131297874;
    private View view2131297873;

    @UiThread
    public FlashNewsMainFragment_ViewBinding(final FlashNewsMainFragment target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_title_customer, "method 'onClick'");
        view2131297874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_chance, "method 'onClick'");
        view2131297873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag, so null means unbind has already run.
        if(target == null)throw new IllegalStateException("Bindings already cleared.");
        target = null;
        view2131297874.setOnClickListener(null);
        view2131297874 = null;
        view2131297873.setOnClickListener(null);
        view2131297873 = null;
    }
}
