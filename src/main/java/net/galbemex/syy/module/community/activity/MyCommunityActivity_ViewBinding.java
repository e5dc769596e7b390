/*
 * Binds the annotated fields of MyCommunityActivity to views under a root view and clears them in
 * unbind. Each lookup is required, so a layout missing any of these ids fails as soon as binding
 * runs. img_left gets a debounced listener that calls onViewClicked, and view2131296627 holds that
 * view so the listener can be removed later.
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

public class MyCommunityActivity_ViewBinding implements Unbinder {
    private MyCommunityActivity target;

    private View view2131296627;

    @UiThread
    public MyCommunityActivity_ViewBinding(MyCommunityActivity target) {
        // Uses the decor view as the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCommunityActivity_ViewBinding(final MyCommunityActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        // Kept so unbind can remove the listener from this same view.
        view2131296627 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.rvCommunities = Utils.findRequiredViewAsType(source, R.id.rv_communities, "field 'rvCommunities'", RecyclerView.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommunityActivity target = this.target;
        // Binding is single-use: a second unbind finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each bound field so the activity holds no views after unbind.
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.rvCommunities = null;
        target.viewRefresh = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
    }
}
