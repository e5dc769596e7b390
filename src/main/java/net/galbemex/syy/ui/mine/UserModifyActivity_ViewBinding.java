/*
 * Fills UserModifyActivity's four annotated view fields from the layout and clears them on unbind.
 * findRequiredViewAsType throws if an id is missing or the view has another type, naming the field
 * in the message. unbind throws if it is called a second time.
 */
package net.galbemex.syy.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class UserModifyActivity_ViewBinding implements Unbinder {
  private UserModifyActivity target;

  @UiThread
  public UserModifyActivity_ViewBinding(UserModifyActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserModifyActivity_ViewBinding(UserModifyActivity target, View source) {
    this.target = target;

    target.tv_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tv_hint1'", TextView.class);
    target.tv_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tv_hint2'", TextView.class);
    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    target.et_brief = Utils.findRequiredViewAsType(source, R.id.et_brief, "field 'et_brief'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call throws.
    this.target = null;

    target.tv_hint1 = null;
    target.tv_hint2 = null;
    target.et_nick = null;
    target.et_brief = null;
  }
}
