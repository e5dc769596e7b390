/*
 * Binds one withdrawal record into the item_withdraw_record row, showing its amount with a
 * withdrawal label, its formatted time and a status text chosen from the status code.
 */
package net.galbemex.syy.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.bean.WithDrawBean;
import net.galbemex.syy.utils.DateUtils;

public class WithdrawBinder  extends BaseItemBinder<WithDrawBean> {
    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.item_withdraw_record, parent, false);
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull WithDrawBean item) {
        // The amount is turned into text with the label appended, so an amount of 50 shows as
        // "50元提现".
        holder.setText(R.id.tv_record_name,String.valueOf(item.getAmount())+"元提现");
       //转换 时间
        holder.setText(R.id.tv_time, DateUtils.getCurrentSecond(Long.valueOf(item.getTime())));
        //状态：0：未成功；1：打款中；2：已打款
        switch (item.getStatus()){
            // Status codes other than 0, 1 and 2 match no case, so tv_status keeps whatever text
            // it already had, including text from an earlier item bound to a reused holder.
            case 0:
                holder.setText(R.id.tv_status,"未成功");
                break;
            case 1:
                holder.setText(R.id.tv_status,"打款中");
                break;
            case 2:
                holder.setText(R.id.tv_status,"已打款");
                break;
        }

    }
}
