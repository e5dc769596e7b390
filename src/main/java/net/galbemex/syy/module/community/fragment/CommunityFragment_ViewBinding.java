/*
 * Attaches CommunityFragment's view fields and click handling to the views of an inflated layout.
 * The constructor looks up each required id, failing if a view is missing or of the wrong type. It
 * routes clicks on img_left, imageView, imageView2 and iv_edit to onViewClicked through debouncing
 * listeners. It keeps those four views so unbind() can detach their listeners; unbind() also nulls
 * the fragment's fields and may run only once.
 */
package net.galbemex.syy.module.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    /**
     * These are kept only so unbind() can clear their click listeners; iv_edit has no field in the
     * fragment, so ivEditView is the only reference to it.
     */
    private View imgLeftView;
    private View imageViewView;
    private View imageView2View;
    private View ivEditView;

    @UiThread
    public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the member in that error.
        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        imgLeftView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding them to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
        imageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onViewClicked'");
        target.imageView2 = Utils.castView(view, R.id.imageView2, "field 'imageView2'", ImageView.class);
        imageView2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvSquare = Utils.findRequiredViewAsType(source, R.id.tv_square, "field 'tvSquare'", TextView.class);
        target.tvSecretCircle = Utils.findRequiredViewAsType(source, R.id.tv_secret_circle, "field 'tvSecretCircle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        // iv_edit is looked up only for its click; the fragment declares no field for it.
        view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
        ivEditView = view;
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
        CommunityFragment target = this.target;
        // target is cleared right after this check, so a second unbind() call fails here instead
        // of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means any later use of them in the fragment fails fast with a
        // NullPointerException instead of touching detached views.
        target.vpPager = null;
        target.tvTitle = null;
        target.imgLeft = null;
        target.tvRight = null;
        target.imgRight = null;
        target.imageView = null;
        target.imageView2 = null;
        target.tvSquare = null;
        target.tvSecretCircle = null;
        target.tabLayout = null;


        // Removing the listeners stops these views from keeping the fragment reachable through the
        // anonymous listeners that capture target.
        imgLeftView.setOnClickListener(null);
        imgLeftView = null;
        imageViewView.setOnClickListener(null);
        imageViewView = null;
        imageView2View.setOnClickListener(null);
        imageView2View = null;

        ivEditView.setOnClickListener(null);
        ivEditView = null;
    }
}
