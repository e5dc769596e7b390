/*
 * Binds a selectable member list: each row shows a nickname, an avatar and a check icon that
 * mirrors the member's isCheck flag, and a tap toggles that flag. Selection lives in the beans
 * themselves, so getCheckUid gathers it by scanning the adapter's items. After each tap the
 * registered callback hears whether anything is still selected.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.module.community.bean.MemberBean;

public class MemberListBinder extends BaseItemBinder<MemberBean> {

  private boolean isChecking = false;
  /**
   * Must be set before any row is tapped, because the click handler calls it without a null check.
   */
  private CheckStatusCallback mCallback;

  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_member_list, parent, false);

  }

  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull MemberBean bean) {
    Context context = holder.getView().getContext();

    holder.setText(R.id.tv_name, bean.getNick());
    Glide.with(context).load(bean.getAvatar()).placeholder(R.mipmap.c_default_header).into((ImageView) holder.getView(R.id.iv_avatar));

    ImageView ivCheckBox = (ImageView) holder.getView(R.id.iv_check_box);
    if (bean.isCheck()) {
      ivCheckBox.setImageResource(R.mipmap.btn_choose_done);
    } else {
      ivCheckBox.setImageResource(R.mipmap.btn_choose_nom);
    }
    // Toggles the bean and updates only this row's icon, with no adapter notification; the callback
    // hears whether any member is checked now.
    holder.getView().setOnClickListener(v -> {
      bean.setCheck(!bean.isCheck());
      ImageView ivCheck = (ImageView) v.findViewById(R.id.iv_check_box);
      ivCheck.setImageResource(bean.isCheck() ? R.mipmap.btn_choose_done : R.mipmap.btn_choose_nom);
      mCallback.statusChanged(!getCheckUid().isEmpty());
    });
  }

  /**
   * Rebuilds the list on each call by walking every adapter item, skipping non-MemberBean entries
   * and turning each checked uid into a String. For example, checked uids 12 and 40 give ["12",
   * "40"], and nothing checked gives an empty list.
   */
  public List<String> getCheckUid() {
    List<String> list = new ArrayList<>();
    for (Object o : getAdapter().getItems()) {
      if (o instanceof MemberBean) {
        MemberBean bean = (MemberBean) o;
        if (bean.isCheck()) {
          list.add(String.valueOf(bean.getUid()));
        }
      }
    }
    return list;
  }

  public void setCheckStatusCallback(CheckStatusCallback callback) {
    mCallback = callback;
  }

  public interface CheckStatusCallback {
    void statusChanged(boolean status);
  }
}
