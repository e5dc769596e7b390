/*
 * Binds member-grid cells whose items are drawable resource IDs shown in iv_avatar. Each cell's
 * width is the screen width divided by num, which stays 5 unless setNum changes it; for example,
 * 1080 px / 5 gives 216 px per cell.
 */
package net.galbemex.syy.module.community.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.utils.ScreenUtils;

public class ManageBinder extends BaseItemBinder<Integer> {
    private int num = 5;

    @NonNull
    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_community_member, parent, false);
        view.getLayoutParams().width = ScreenUtils.getScreenWidth(parent.getContext()) / num;
        return view;
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull Integer integer) {
        holder.setImageResource(R.id.iv_avatar, integer);
    }

    /**
     * Affects only cells inflated afterwards, since the width is set in getView; num must be
     * nonzero.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
