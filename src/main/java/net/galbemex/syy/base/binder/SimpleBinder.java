/*
 * Binds a String list item to the platform one-line layout simple_list_item_1 and shows it as that
 * row's text.
 */
package net.galbemex.syy.base.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一条文字显示成一行（系统的 simple_list_item_1）。
 */
public class SimpleBinder extends BaseItemBinder<String> {

    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull String item) {
        // text1 is the TextView inside simple_list_item_1.
        holder.setText(android.R.id.text1, item);
    }
}
