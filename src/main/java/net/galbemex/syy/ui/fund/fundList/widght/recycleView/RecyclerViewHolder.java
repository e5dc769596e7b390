/*
 * Row holder that caches child views by id in a SparseArray, so repeated binds reuse the first
 * lookup, and it offers chained setters over those views.
 */
package net.galbemex.syy.ui.fund.fundList.widght.recycleView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for BaseRecyclerAdapter rows; looks child views up by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the caller's target type decides it, and a view of another type
        // fails with ClassCastException at the call.
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, String value) {
        TextView textView = findViewById(viewId);
        textView.setText(value);
        // Returns this so that several setText calls can chain on one holder.
        return this;
    }

    public ImageView getImageView(int viewId) {
        return findViewById(viewId);
    }
}
