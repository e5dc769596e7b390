/*
 * Shows a single-choice list popup of TrailerVO items, reusing the pup_list layout with its
 * select-all button relabelled as a cancel button. Each row shows the version number and the
 * vendor name. When the trailer type is not "0", the row also gets a suffix built by
 * MenuUtil.getSplit from the bg_type string array. Tapping a row clears every item's flag and sets
 * the tapped one. Confirm reports the first flagged index through SelectSingle and then asks the
 * listener to close.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.TrailerVO;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.MenuUtil;

public class PupWndTrailer extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private CommonAdapter adapter;
    private List<TrailerVO> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private PopWndListListener popWndListListener;
    boolean selectAll = true;
    private String[] trailer_type;

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    public PupWndTrailer(Context context, final List<TrailerVO> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        // Loaded once here, so every row bind reuses the same array when building the detail
        // suffix.
        this.trailer_type = mContext.getResources().getStringArray(R.array.bg_type);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list, null);
        ((TextView) view.findViewById(R.id.tv_all_s)).setText("取消");
        view.findViewById(R.id.tv_all_s).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        addView(view);
        adapter = new CommonAdapter<TrailerVO>(context, R.layout.item_pup_trailer, list) {
            @Override
            protected void convert(ViewHolder holder, final TrailerVO item, final int position) {
                if (item.isSelect()) {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_on));
                } else {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_off));
                }
                holder.setText(R.id.tv_name, item.getVersion_no());
                // Type "0" gets the bare vendor name. Any other value, including null, goes
                // through getSplit.
                if ("0".equals(item.getTrailer_type())) {
                    holder.setText(R.id.tv_detail, item.getVender_name());
                } else {
                    holder.setText(R.id.tv_detail, item.getVender_name() + MenuUtil.getSplit(trailer_type, item.getTrailer_type()));
                }
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing all flags before setting this one leaves at most one item
                        // selected after any tap. The full refresh is needed because the
                        // previously selected row must be redrawn as well.
                        for (TrailerVO vo : list) {
                            vo.setSelect(false);
                        }
                        item.setSelect(true);
                        notifyDataSetChanged();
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
            // The relabelled button and the empty area both only dismiss the popup and report no
            // selection.
            case R.id.empty:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
            case R.id.tv_ok:
                // Scans in list order and stops at the first flagged item. If no item is flagged,
                // nothing is reported and the popup stays open.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        if (popWndListListener != null) {
                            popWndListListener.SelectSingle(i);
                            popWndListListener.Cancel();
                        }
                        break;
                    }
                }
                break;
        }
    }
}
