/*
 * Binds the annotated fields of MemberManageDetailActivity to views found under a root view using
 * ButterKnife's Utils, and clears them again in unbind. Every lookup is required, so binding fails
 * if the layout lacks any listed id or an id holds a view of the wrong type. img_left is the only
 * view given a listener, and it is kept in view2131296627 so unbind can detach it.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.ClearEditText;

public class MemberManageDetailActivity_ViewBinding implements Unbinder {
    private MemberManageDetailActivity target;

    private View view2131296627;

    @UiThread
    public MemberManageDetailActivity_ViewBinding(MemberManageDetailActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberManageDetailActivity_ViewBinding(final MemberManageDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        view2131296627 = view;
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // main-thread post. A burst of taps on the back image therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        target.rLine = Utils.findRequiredView(source, R.id.r_line, "field 'rLine'");
        target.tvRSearch = Utils.findRequiredViewAsType(source, R.id.tv_r_search, "field 'tvRSearch'", TextView.class);
        target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberManageDetailActivity target = this.target;
        // Bindings can be cleared only once: target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity stops holding references to the views.
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.etSearch = null;
        target.rLine = null;
        target.tvRSearch = null;
        target.rvMemberList = null;
        target.layoutSearch = null;
        target.viewRefresh = null;

        // Detaches the listener, whose anonymous class refers to the activity, and then drops the
        // view itself.
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
    }
}
