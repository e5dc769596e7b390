/*
 * Binds the view fields of CommunityEditActivity from its layout and routes clicks on the back
 * icon and the publish text to onViewClicked. The constructor looks up every required view and
 * attaches the click listeners. unbind later clears both the fields and the listeners, and may run
 * only once per binding.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class CommunityEditActivity_ViewBinding implements Unbinder {
  private CommunityEditActivity target;

  private View imgLeftView;
  private View tvRightView;

  @UiThread
  public CommunityEditActivity_ViewBinding(CommunityEditActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityEditActivity_ViewBinding(final CommunityEditActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, so a layout
    // change shows up at bind time rather than later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    // The debouncing listener filters rapid repeat taps before forwarding them, which keeps a
    // double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.etEditTitle = Utils.findRequiredViewAsType(source, R.id.et_edit_title, "field 'etEditTitle'", EditText.class);
    target.tvEditDetail = Utils.findRequiredViewAsType(source, R.id.tv_edit_detail, "field 'tvEditDetail'", TextView.class);
    target.etEditDetail = Utils.findRequiredViewAsType(source, R.id.et_edit_detail, "field 'etEditDetail'", EditText.class);
    target.tvUploadLogo = Utils.findRequiredViewAsType(source, R.id.tv_upload_logo, "field 'tvUploadLogo'", TextView.class);
    target.rlvEditPhoto = Utils.findRequiredViewAsType(source, R.id.rlv_edit_photo, "field 'rlvEditPhoto'", RecyclerView.class);
    target.cbRealName = Utils.findRequiredViewAsType(source, R.id.cb_real_name, "field 'cbRealName'", CheckBox.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.llPartBottom = Utils.findRequiredViewAsType(source, R.id.ll_part_bottom, "field 'llPartBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityEditActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgLeft = null;
    target.tvRight = null;
    target.imgRight = null;
    target.etEditTitle = null;
    target.tvEditDetail = null;
    target.etEditDetail = null;
    target.tvUploadLogo = null;
    target.rlvEditPhoto = null;
    target.cbRealName = null;
    target.cbAnonymous = null;
    target.llPartBottom = null;

    // The listeners capture the activity, so they are removed along with the stored views.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
