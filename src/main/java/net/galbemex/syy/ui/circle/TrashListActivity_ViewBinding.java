/*
 * Binds the activity's three title and delete TextViews by id from a view tree, which is the
 * window's decor view by default, and sets those fields back to null on unbind.
 */
package net.galbemex.syy.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class TrashListActivity_ViewBinding implements Unbinder {
  private TrashListActivity target;

  @UiThread
  public TrashListActivity_ViewBinding(TrashListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrashListActivity_ViewBinding(TrashListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not a
    // TextView.
    target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrashListActivity target = this.target;
    // unbind may run only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_left = null;
    target.tv_right = null;
    target.btn_delete = null;
  }
}
