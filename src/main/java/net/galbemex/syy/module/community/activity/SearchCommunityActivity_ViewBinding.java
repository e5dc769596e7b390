/*
 * Binds the community search screen's views from a root view onto the activity's fields, and
 * routes clicks on the left image to the activity's no-argument onViewClicked. Each lookup is a
 * required one, so construction fails if any listed id is missing from the layout. unbind()
 * reverses the work: it nulls every field it filled and removes the one click listener it
 * attached. unbind() may run only once per binding.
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

public class SearchCommunityActivity_ViewBinding implements Unbinder {
  private SearchCommunityActivity target;

  private View view7f090173;

  @UiThread
  public SearchCommunityActivity_ViewBinding(SearchCommunityActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCommunityActivity_ViewBinding(final SearchCommunityActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is fetched untyped first so that one reference can be cast into imgLeft and also
    // kept in view7f090173 for removing the listener later.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view7f090173 = view;
    // Butterknife's debouncing listener ignores repeat clicks until the main thread re-enables it,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    // rLine is bound as a plain View, so any view type under r_line is accepted without a cast
    // check.
    target.rLine = Utils.findRequiredView(source, R.id.r_line, "field 'rLine'");
    target.tvRSearch = Utils.findRequiredViewAsType(source, R.id.tv_r_search, "field 'tvRSearch'", TextView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.rlvCommunityRecommend = Utils.findRequiredViewAsType(source, R.id.rlv_community_recommend, "field 'rlvCommunityRecommend'", RecyclerView.class);
    target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCommunityActivity target = this.target;
    // The field is cleared before the views are nulled, so any later call finds null and throws
    // instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgLeft = null;
    target.tvRight = null;
    target.imgRight = null;
    target.etSearch = null;
    target.rLine = null;
    target.tvRSearch = null;
    target.layoutSearch = null;
    target.rlvCommunityRecommend = null;
    target.viewRefresh = null;

    // Detaching the listener releases the anonymous listener's captured reference to the activity.
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
  }
}
