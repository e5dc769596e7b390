/*
 * Binds FollowedCommunitiesActivity's annotated view fields to views looked up by id under a root
 * view, and routes taps on img_left to onViewClicked. The one-argument constructor uses the
 * window's decor view as the root, so the layout must already be set. Each required lookup throws
 * if the id is missing or the view has the wrong type, and the description string names the field
 * in that error. unbind reverses every assignment and detaches the click listener.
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

public class FollowedCommunitiesActivity_ViewBinding implements Unbinder {
    private FollowedCommunitiesActivity target;

    /**
     * Keeps the img_left view so unbind can remove the click listener it was given.
     */
    private View view2131296627;

    @UiThread
    public FollowedCommunitiesActivity_ViewBinding(FollowedCommunitiesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowedCommunitiesActivity_ViewBinding(final FollowedCommunitiesActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        view2131296627 = view;
        // The debouncing listener drops rapid repeated taps, so a double tap triggers one back
        // action rather than two.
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
        FollowedCommunitiesActivity target = this.target;
        // target is cleared on the first call, so a second unbind is detected here and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once it is torn down.
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.rvCommunities = null;
        target.viewRefresh = null;

        // Detaching the listener keeps the view from holding the anonymous listener, which in turn
        // holds the activity.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
    }
}
