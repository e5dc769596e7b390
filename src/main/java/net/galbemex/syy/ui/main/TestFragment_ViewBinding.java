/*
 * Binds the single btn_weixin button of a TestFragment to onClickView through a debouncing
 * listener. unbind detaches that listener and drops both references, and a second unbind throws.
 */
package net.galbemex.syy.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class TestFragment_ViewBinding implements Unbinder {
    private TestFragment target;

    private View btnWeixinView;

    /**
     * findRequiredView throws if btn_weixin is not inside source, so a mismatched layout fails at
     * bind time.
     */
    @UiThread
    public TestFragment_ViewBinding(final TestFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_weixin, "method 'onClickView'");
        btnWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target first makes a repeated unbind throw IllegalStateException rather than
        // touch a view that is already cleared.
        TestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        btnWeixinView.setOnClickListener(null);
        btnWeixinView = null;
    }
}
