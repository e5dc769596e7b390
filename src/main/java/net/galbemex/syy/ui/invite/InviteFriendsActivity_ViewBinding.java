/*
 * Connects InviteFriendsActivity's svInviteContent field to the ScrollView with id
 * sv_invite_content and clears that field again on unbind. The one-argument constructor searches
 * from the activity's decor view, and the lookup fails if the view is missing or is not a
 * ScrollView.
 */
package net.galbemex.syy.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
    this.target = target;

    target.svInviteContent = Utils.findRequiredViewAsType(source, R.id.sv_invite_content, "field 'svInviteContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svInviteContent = null;
  }
}
