/*
 * Looks up the fragment's four views by id in the inflated root view and assigns them to its
 * fields, then clears those fields again on unbind. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all four ids.
 */
package net.galbemex.syy.module.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.galbemex.syy.R;

public class CommunityListFragment_ViewBinding implements Unbinder {
  private CommunityListFragment target;

  @UiThread
  public CommunityListFragment_ViewBinding(CommunityListFragment target, View source) {
    this.target = target;

    target.rvLatest = Utils.findRequiredViewAsType(source, R.id.rv_latest, "field 'rvLatest'", RecyclerView.class);
    target.viewRefresh = Utils.findRequiredViewAsType(source, R.id.view_refresh, "field 'viewRefresh'", SmartRefreshLayout.class);
    target.tvNotext = Utils.findRequiredViewAsType(source, R.id.tv_notext, "field 'tvNotext'", TextView.class);
    target.viewDnodata = Utils.findRequiredViewAsType(source, R.id.view_dnodata, "field 'viewDnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLatest = null;
    target.viewRefresh = null;
    target.tvNotext = null;
    target.viewDnodata = null;
  }
}
