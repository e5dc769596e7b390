/*
 * Connects CommunitySquareActivity's fourteen bound fields to views under the given root. Taps on
 * five of them go to the activity's single onViewClicked, which tells them apart by view id: the
 * back icon, the add icon, the search bar and the two community labels. The one-argument
 * constructor uses the activity's window decor view as root, so it can find the views only after
 * the layout is set. Each lookup is required: a missing id or a view of another type throws with
 * the field name in the message. unbind may run only once; it nulls every field and detaches the
 * five listeners.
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
import net.galbemex.syy.widget.MLImageView;

public class CommunitySquareActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means this binding has been released.
     */
    private CommunitySquareActivity target;

    /**
     * One field per clickable view, kept only so that unbind can remove the listener set on it.
     */
    private View imgLeftClickView;
    private View imgRightClickView;
    private View layoutSearchClickView;
    private View tvMyCommunityClickView;
    private View tvFollowedCommunityClickView;

    @UiThread
    public CommunitySquareActivity_ViewBinding(CommunitySquareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunitySquareActivity_ViewBinding(final CommunitySquareActivity target, View source) {
        this.target = target;

        View view;
        // Views without a click handler are looked up and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Clickable views are looked up first and cast separately because the same view is also
        // stored for its listener; the description names both field and method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        imgLeftClickView = view;
        // Each listener is debounced and forwards the tapped view, so onViewClicked can switch on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
        target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
        imgRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
        target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
        layoutSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_community, "field 'tvMyCommunity' and method 'onViewClicked'");
        target.tvMyCommunity = Utils.castView(view, R.id.tv_my_community, "field 'tvMyCommunity'", TextView.class);
        tvMyCommunityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The three avatar views are bound here in right, mid, left order; the activity arranges
        // them as left, mid, right in mAvatars.
        target.ivAvatarRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_right, "field 'ivAvatarRight'", MLImageView.class);
        target.AvatarMid = Utils.findRequiredViewAsType(source, R.id._avatar_mid, "field 'AvatarMid'", MLImageView.class);
        target.AvatarLeft = Utils.findRequiredViewAsType(source, R.id._avatar_left, "field 'AvatarLeft'", MLImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_followed_community, "field 'tvFollowedCommunity' and method 'onViewClicked'");
        target.tvFollowedCommunity = Utils.castView(view, R.id.tv_followed_community, "field 'tvFollowedCommunity'", TextView.class);
        tvFollowedCommunityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llPartMid = Utils.findRequiredViewAsType(source, R.id.ll_part_mid, "field 'llPartMid'", LinearLayout.class);
        target.rlvCommunityRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_community_recommend, "field 'rlvCommunityRecommend'", RecyclerView.class);
        target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunitySquareActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the click-view fields that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after its layout is released.
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.etSearch = null;
        target.layoutSearch = null;
        target.tvMyCommunity = null;
        target.ivAvatarRight = null;
        target.AvatarMid = null;
        target.AvatarLeft = null;
        target.tvFollowedCommunity = null;
        target.llPartMid = null;
        target.rlvCommunityRecommend = null;
        target.viewRefresh = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back to the activity.
        imgLeftClickView.setOnClickListener(null);
        imgLeftClickView = null;
        imgRightClickView.setOnClickListener(null);
        imgRightClickView = null;
        layoutSearchClickView.setOnClickListener(null);
        layoutSearchClickView = null;
        tvMyCommunityClickView.setOnClickListener(null);
        tvMyCommunityClickView = null;
        tvFollowedCommunityClickView.setOnClickListener(null);
        tvFollowedCommunityClickView = null;
    }
}
