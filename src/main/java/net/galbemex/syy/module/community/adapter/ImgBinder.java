/*
 * Binds a plain image row: each item is an image source passed to Glide and loaded into
 * iv_img_only, with no placeholder set.
 */
package net.galbemex.syy.module.community.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;

public class ImgBinder extends BaseItemBinder<String> {

  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_img, parent, false);
  }

  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull String s) {
    Glide.with(holder.getView().getContext()).load(s).into((ImageView) holder.getView(R.id.iv_img_only));
  }
}
