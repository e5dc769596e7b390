/*
 * Binds the repost screen's views onto the activity's fields and attaches debounced click
 * listeners to img_left and tv_right. Both listeners call onViewClicked(View) with the clicked
 * view, so the activity tells them apart by id. Both clickable views are also kept in this
 * object's own fields. unbind() uses those fields to detach the listeners after the activity's
 * fields have been nulled. unbind() can be called once; a second call throws.
 */
package net.galbemex.syy.module.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galbemex.syy.R;

public class TransshipmentActivity_ViewBinding implements Unbinder {
  private TransshipmentActivity target;

  private View view7f090173;

  private View view7f090621;

  @UiThread
  public TransshipmentActivity_ViewBinding(TransshipmentActivity target) {
    // Looks views up under the window's decor view, which requires the layout to have been set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransshipmentActivity_ViewBinding(final TransshipmentActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This fetch is kept untyped so the same view can be cast into imgLeft and stored for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view itself, which lets the activity's switch on view.getId() choose
        // between closing and submitting.
        target.onViewClicked(p0);
      }
    });
    // tv_right gets the same pattern as img_left: it is cast into the field, stored, and given a
    // debounced listener to the shared handler.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view7f090621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvEditDetail = Utils.findRequiredViewAsType(source, R.id.tv_edit_detail, "field 'tvEditDetail'", TextView.class);
    target.etEditDetail = Utils.findRequiredViewAsType(source, R.id.et_edit_detail, "field 'etEditDetail'", EditText.class);
    target.tvUploadLogo = Utils.findRequiredViewAsType(source, R.id.tv_upload_logo, "field 'tvUploadLogo'", TextView.class);
    target.tvTransshipmentContent = Utils.findRequiredViewAsType(source, R.id.tv_transshipment_content, "field 'tvTransshipmentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransshipmentActivity target = this.target;
    // Clearing target first makes any repeated unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgLeft = null;
    target.tvRight = null;
    target.imgRight = null;
    target.tvEditDetail = null;
    target.etEditDetail = null;
    target.tvUploadLogo = null;
    target.tvTransshipmentContent = null;

    // The saved views are used here because the activity's fields were already set to null above.
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090621.setOnClickListener(null);
    view7f090621 = null;
  }
}
