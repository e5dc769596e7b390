/*
 * Inflates the item_single_mission row for each Integer item. onBind sets nothing, so every item
 * shows the layout exactly as inflated.
 */
package net.galbemex.syy.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;

public class SingleMissionItemBinder  extends BaseItemBinder<Integer> {

    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.item_single_mission, parent, false);
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull Integer item) {
    }
}
