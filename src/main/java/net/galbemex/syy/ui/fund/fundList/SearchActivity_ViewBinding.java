/*
 * Looks up six views of SearchActivity by id, casts them to their field types and stores them in
 * its fields; unbind later clears those fields and the held activity, and can run only once.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.ui.fund.fundList.widght.FlowLayout;

/**
 * Binds SearchActivity's view fields by id. A missing view or wrong type fails at bind time.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted field text only appears in the error thrown when the id is missing or the view
    // has another type.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.ivClearHistoryList = Utils.findRequiredViewAsType(source, R.id.iv_clear_history_list, "field 'ivClearHistoryList'", ImageView.class);
    // Both key lists must be the project's FlowLayout in the layout.
    target.flSearchHotKey = Utils.findRequiredViewAsType(source, R.id.fl_search_hot_key, "field 'flSearchHotKey'", FlowLayout.class);
    target.flSearchHistoryList = Utils.findRequiredViewAsType(source, R.id.fl_search_history_list, "field 'flSearchHistoryList'", FlowLayout.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    // Field and id names differ in word order here; renaming either side must keep this pair
    // matched.
    target.rlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'rlSearchHistory'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind finds null and throws instead of clearing again.
    this.target = null;

    target.edtSearch = null;
    target.ivClearHistoryList = null;
    target.flSearchHotKey = null;
    target.flSearchHistoryList = null;
    target.tvSearchCancel = null;
    target.rlSearchHistory = null;
  }
}
