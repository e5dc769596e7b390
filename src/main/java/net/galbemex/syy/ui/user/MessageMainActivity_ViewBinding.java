/*
 * Binds MessageMainActivity's three title views to its onClick handler and fills its tv_tltles and
 * line_titles lists from a given view tree, in id order 1, 2, 3. The one-argument constructor uses
 * the window's decor view as that tree. unbind undoes all of it once, clearing the lists and the
 * click listeners; a second call throws IllegalStateException.
 */
package net.galbemex.syy.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class MessageMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MessageMainActivity target;

  /**
   * The three clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131297872;

  private View view2131297871;

  private View view2131297870;

  @UiThread
  public MessageMainActivity_ViewBinding(MessageMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageMainActivity_ViewBinding(final MessageMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree, naming the onClick method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_title_1, "method 'onClick'");
    view2131297870 = view;
    // DebouncingOnClickListener forwards to target.onClick and drops clicks that come in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_2, "method 'onClick'");
    view2131297871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_3, "method 'onClick'");
    view2131297872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // List order follows the id order, and changeTxtColor depends on it to pair each title with
    // its bar by index.
    target.tv_tltles = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_tltles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_tltles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tv_tltles'", TextView.class));
    target.line_titles = Utils.listOf(
        Utils.findRequiredView(source, R.id.line_title_1, "field 'line_titles'"), 
        Utils.findRequiredView(source, R.id.line_title_2, "field 'line_titles'"), 
        Utils.findRequiredView(source, R.id.line_title_3, "field 'line_titles'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind fails fast at the check above.
    this.target = null;

    target.tv_tltles = null;
    target.line_titles = null;

    // The listeners are removed so the views no longer call into the activity once unbound.
    view2131297872.setOnClickListener(null);
    view2131297872 = null;
    view2131297871.setOnClickListener(null);
    view2131297871 = null;
    view2131297870.setOnClickListener(null);
    view2131297870 = null;
  }
}
