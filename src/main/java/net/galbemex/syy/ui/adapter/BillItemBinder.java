/*
 * Binds one bill entry into the item_bill row layout, copying its time, amount and message into
 * three text views.
 */
package net.galbemex.syy.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.bean.BillBean;

public class BillItemBinder  extends BaseItemBinder<BillBean.ListBean> {


    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.item_bill, parent, false);
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull BillBean.ListBean item) {
        holder.setText(R.id.tv_time,item.getTime());
        // String.valueOf renders whatever numeric type getAmount returns in its default text form,
        // so an amount of 12.5 shows as "12.5".
        holder.setText(R.id.tv_money,String.valueOf(item.getAmount()));
        holder.setText(R.id.tv_bill_name,item.getMessage());

    }
}
