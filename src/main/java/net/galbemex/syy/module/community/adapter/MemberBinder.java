/*
 * Binds member-grid cells with a nickname and an avatar loaded from the member's URL, using the
 * default header image as placeholder. It shares item_community_member with ManageBinder and uses
 * the same width rule: screen width divided by num, default 5.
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
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.utils.ScreenUtils;

public class MemberBinder extends BaseItemBinder<MemberBean> {
    private int num = 5;

    @NonNull
    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_community_member, parent, false);
        view.getLayoutParams().width = ScreenUtils.getScreenWidth(parent.getContext()) / num;
        return view;
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull MemberBean bean) {
        holder.setText(R.id.tv_name, bean.getNick());
        Glide.with(holder.getView().getContext()).load(bean.getAvatar()).placeholder(R.mipmap.c_default_header).into((ImageView) holder.getView(R.id.iv_avatar));
    }

    /**
     * Takes effect only for views inflated after the call; num must be nonzero.
     */
    public void setNum(int num) {
        this.num = num;
    }

}
