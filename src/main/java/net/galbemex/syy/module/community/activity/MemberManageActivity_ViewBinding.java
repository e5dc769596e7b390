/*
 * Binds MemberManageActivity's annotated view fields to views looked up by id under a root view,
 * and routes taps on img_left to onViewClicked. The one-argument constructor uses the window's
 * decor view, so the content layout must already be set. Each required lookup throws if the id is
 * absent or the view has the wrong type, and the description string names the field. view_divider
 * is looked up without a type check because its field is a plain View. unbind clears every field
 * and detaches the click listener.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;

public class MemberManageActivity_ViewBinding implements Unbinder {
    private MemberManageActivity target;

    /**
     * Keeps the img_left view so unbind can remove the listener attached to it.
     */
    private View view2131296627;

    @UiThread
    public MemberManageActivity_ViewBinding(MemberManageActivity target) {
        // Delegates to the two-argument constructor with the decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberManageActivity_ViewBinding(final MemberManageActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        view2131296627 = view;
        // The debouncing listener ignores rapid repeated taps, so one back action runs per burst
        // of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.etCommunityName = Utils.findRequiredViewAsType(source, R.id.et_community_name, "field 'etCommunityName'", EditText.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberManageActivity target = this.target;
        // target is cleared on the first call, so unbinding twice throws rather than nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field releases the activity's view references after teardown.
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.rvMemberList = null;
        target.viewDivider = null;
        target.tvName = null;
        target.etCommunityName = null;
        target.viewRefresh = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous listener.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
    }
}
