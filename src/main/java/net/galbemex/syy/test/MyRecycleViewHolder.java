/*
 * Base RecyclerView holder for news rows: each subclass keeps its own views and fills them from
 * one NewsVO in bindHolder.
 */
package net.galbemex.syy.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.galbemex.syy.bean.NewsVO;

public abstract class MyRecycleViewHolder extends RecyclerView.ViewHolder {

    public MyRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(NewsVO model);


}
