/*
 * Shows a multi-select list popup of ModelVO items and reports which positions were chosen. The
 * constructor inflates pup_list, sends three clickable views to onClick, and binds the list to a
 * RecyclerView. Each row shows an item's name with an on or off checkbox image. Tapping a row
 * flips that item's flag, the select-all button sets every flag at once, and confirm gathers the
 * selected indices for the listener. The selection is stored on the ModelVO objects themselves, so
 * the caller's list still carries the flags after the popup closes.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.ModelVO;
import net.galbemex.syy.listener.PopWndListListener;

public class PupWndStaff extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private CommonAdapter adapter;
    private List<ModelVO> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private PopWndListListener popWndListListener;
    /**
     * The value the next select-all press writes into every item. It flips after each press, so
     * presses alternate between checking all and unchecking all, starting with checking.
     */
    boolean selectAll = true;


    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    public PupWndStaff(Context context, List<ModelVO> list) {
        super(context);
        this.mContext = context;
        // Keeps the caller's list reference, so the adapter, onClick and the caller all work on
        // the same ModelVO objects.
        this.list = list;

        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list, null);
        view.findViewById(R.id.tv_all_s).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        addView(view);
        adapter = new CommonAdapter<ModelVO>(context, R.layout.item_pup_staff, list) {
            @Override
            protected void convert(ViewHolder holder, final ModelVO item, final int position) {
                holder.setText(R.id.tv_text, item.getName());
                if (item.isSelect()) {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_on));
                } else {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_off));
                }

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles only this row and redraws only its position instead of rebinding
                        // the whole list.
                        item.setSelect(!item.isSelect());
                        notifyItemChanged(position);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_s:
                for (ModelVO modelVO : list) {
                    modelVO.setSelect(selectAll);
                }
                selectAll = !selectAll;
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_ok:
                // Indices follow list order: for example, flags false, true, true give [1, 2]. If
                // nothing is selected the list is empty, and it is still passed to Select.
                List<Integer> l = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        l.add(i);
                    }
                }
                // Without a listener, a confirm press has no effect and the popup is not
                // dismissed.
                if (popWndListListener != null) {
                    popWndListListener.Select(l);
                    popWndListListener.Cancel();
                }
                break;
            case R.id.empty:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
        }
    }
}
