/*
 * Connects AddCommunityActivity's annotated fields to views in its layout and routes clicks to its
 * onViewClicked overloads. The constructor looks up every view by id and casts it. It then
 * attaches a debouncing click listener to the four clickable views: back, create, select photo and
 * remove photo. unbind reverses this by nulling the activity's view fields and detaching those
 * listeners, and it may run only once.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class AddCommunityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That is how a second unbind is detected.
   */
  private AddCommunityActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * own fields are cleared.
   */
  private View imgLeftClickView;

  private View tvRightClickView;

  private View ivSelectPhotoClickView;

  private View ivFalseClickView;

  @UiThread
  public AddCommunityActivity_ViewBinding(AddCommunityActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCommunityActivity_ViewBinding(final AddCommunityActivity target, View source) {
    this.target = target;

    View view;
    // The Butter Knife lookup helpers throw if a view with the id is absent or has a different
    // type. The description string is used in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftClickView = view;
    // The back icon goes to the no-argument onViewClicked. The other three clickable views go to
    // the View overload, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_select_photo, "field 'ivSelectPhoto' and method 'onViewClicked'");
    target.ivSelectPhoto = Utils.castView(view, R.id.iv_select_photo, "field 'ivSelectPhoto'", ImageView.class);
    ivSelectPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_false, "field 'ivFalse' and method 'onViewClicked'");
    target.ivFalse = Utils.castView(view, R.id.iv_false, "field 'ivFalse'", ImageView.class);
    ivFalseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbRealName = Utils.findRequiredViewAsType(source, R.id.cb_real_name, "field 'cbRealName'", CheckBox.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.llPartBottom = Utils.findRequiredViewAsType(source, R.id.ll_part_bottom, "field 'llPartBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommunityActivity target = this.target;
    // Calling unbind twice throws here, because the first call already nulled target.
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
    target.ivSelectPhoto = null;
    target.ivIcon = null;
    target.ivFalse = null;
    target.cbRealName = null;
    target.cbAnonymous = null;
    target.llPartBottom = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity, then the
    // stored views are released.
    imgLeftClickView.setOnClickListener(null);
    imgLeftClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    ivSelectPhotoClickView.setOnClickListener(null);
    ivSelectPhotoClickView = null;
    ivFalseClickView.setOnClickListener(null);
    ivFalseClickView = null;
  }
}
