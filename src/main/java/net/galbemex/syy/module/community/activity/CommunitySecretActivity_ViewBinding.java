/*
 * Connects CommunitySecretActivity's bound fields to views in its layout and routes taps on the
 * back icon and the edit icon to onViewClicked. The one-argument constructor binds against the
 * activity's window decor view. Each lookup throws with the field name in its message if the id is
 * missing or the view has another type. unbind reverses all of this once: it clears the fields and
 * detaches both click listeners, and a second call throws.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;

public class CommunitySecretActivity_ViewBinding implements Unbinder {
    private CommunitySecretActivity target;

    private View imgLeftClickView;
    private View ivEditClickView;

    @UiThread
    public CommunitySecretActivity_ViewBinding(CommunitySecretActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunitySecretActivity_ViewBinding(final CommunitySecretActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        // The clickable view is kept so that unbind can remove its listener later.
        imgLeftClickView = view;
        // Debounced listener, so a quick double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rvSecret = Utils.findRequiredViewAsType(source, R.id.rv_secret, "field 'rvSecret'", RecyclerView.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        ivEditClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunitySecretActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgLeft = null;
        target.rvSecret = null;
        target.viewRefresh = null;
        target.ivEdit = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        imgLeftClickView.setOnClickListener(null);
        imgLeftClickView = null;
        ivEditClickView.setOnClickListener(null);
        ivEditClickView = null;
    }
}
