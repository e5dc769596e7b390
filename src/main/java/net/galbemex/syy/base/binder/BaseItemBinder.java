/*
 * Base for multitype item binders. onCreateViewHolder wraps the subclass view in a BaseViewHolder.
 * Each onBindViewHolder calls onBind, then attaches the stored item and child click listeners.
 * Listeners are registered on the binder, not per item, so they apply to every row it binds.
 */
package net.galbemex.syy.base.binder;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * multitype 的条目绑定基类：子类只给出条目 View（getView）和绑定数据（onBind）。
 * 使用方设置的条目点击和子控件点击在 onBind 之后挂上，会替换 onBind 里设的同一控件的点击。
 */
public abstract class BaseItemBinder<T> extends ItemViewBinder<T, BaseViewHolder> {

    private OnItemClickListener<T> onItemClickListener;
    /**
     * Keyed by view id; registering the same id again replaces the earlier listener.
     */
    private final SparseArray<OnChildClickListener<T>> childClickListeners = new SparseArray<>();

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseViewHolder(getView(inflater, parent));
    }

    @Override
    protected void onBindViewHolder(@NonNull final BaseViewHolder holder, @NonNull final T item) {
        // onBind runs first, so the listeners attached below win over any it sets on the same
        // views.
        onBind(holder, item);
        if (onItemClickListener != null) {
            // A new listener on each bind captures the item now shown, so a recycled row reports
            // its current item rather than an old one.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder, item);
                }
            });
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            final OnChildClickListener<T> listener = childClickListeners.valueAt(i);
            // getView returns null for an id missing from the item layout, and this line then
            // throws.
            holder.getView(childClickListeners.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildClick(holder, v, item);
                }
            });
        }
    }

    protected abstract View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBind(@NonNull BaseViewHolder holder, @NonNull T item);

    /** 点击整个条目 */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /** 点击条目里 id 为 viewId 的控件 */
    public void setOnChildClickListener(int viewId, OnChildClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, T item);
    }

    public interface OnChildClickListener<T> {
        void onChildClick(BaseViewHolder holder, View view, T item);
    }
}
