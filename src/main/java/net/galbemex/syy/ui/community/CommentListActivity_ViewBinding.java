/*
 * Looks up the activity's views by id, stores two of them in the activity's fields and attaches
 * click listeners to five, all routed to onClickSelect, and unbind later reverses this. The
 * constructor must run after the activity's layout is set, since every lookup is required. unbind
 * may run only once, and afterwards the activity's bound fields are null.
 */
package net.galbemex.syy.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  /**
   * This and the four view fields below are kept only so unbind can detach the listener it
   * attached to each view.
   */
  private View view2131297305;

  private View view2131297300;

  private View view2131296389;

  private View viewTHeader1;

  private View viewTName1;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.t_good_num1, "field 'tv_dzan' and method 'onClickSelect'");
    target.tv_dzan = Utils.castView(view, R.id.t_good_num1, "field 'tv_dzan'", TextView.class);
    view2131297305 = view;
    // All five views share onClickSelect, which receives the clicked view. The debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    // This view gets a listener but no activity field, so onClickSelect can tell it apart only by
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.t_comment1, "method 'onClickSelect'");
    view2131297300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickSelect'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_header1, "method 'onClickSelect'");
    viewTHeader1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_name1, "method 'onClickSelect'");
    viewTName1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dzan = null;
    target.et_comment = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer point back to it.
    view2131297305.setOnClickListener(null);
    view2131297305 = null;
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    viewTHeader1.setOnClickListener(null);
    viewTHeader1 = null;
    viewTName1.setOnClickListener(null);
    viewTName1 = null;
  }
}
