/*
 * Adapter for a ListView-style list of FundPerformanceRankVo rows. Each row shows the period text,
 * the change and the peer ranking. A recycled row reuses its ViewHolder from the view tag. The
 * number of rows is capped by itemCount, which addItemNum can raise or lower.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.ui.fund.bean.FundPerformanceRankVo;

public class MyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<FundPerformanceRankVo> list;

    /**
     * Row cap, used only when the list holds more than three entries.
     */
    private int itemCount = 3;//绘制的条目数量

    public MyAdapter(Context context, List<FundPerformanceRankVo> list) {
        super();
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
       // With ten entries and the default cap, 3 rows are shown; after addItemNum(10), all 10 are
       // shown. With three or fewer entries the whole list is shown and the cap is ignored.
       if (list.size()>3) {
           return itemCount;
       }else {
           return list.size();
       }
    }

    @Override
    public FundPerformanceRankVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored in the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fund_performance_ranking, null);
            holder.tvRankTime = (TextView) convertView.findViewById(R.id.tv_performance_rank_time);// 时间
            holder.tvRankUpDown = (TextView) convertView.findViewById(R.id.tv_performance_ups_down);// 涨跌幅
            holder.tvSimilar = (TextView) convertView.findViewById(R.id.tv_performance_similar_ranking);// 同类排名
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvRankTime.setText(list.get(position).dataStr());
        holder.tvRankUpDown.setText(list.get(position).getUpsAndDowns());
        holder.tvSimilar.setText(list.get(position).getRanking());
        // The colours are set on every bind and do not depend on the value's sign.
        holder.tvRankUpDown.setTextColor(mContext.getResources().getColor(R.color.holo_red));
        holder.tvRankTime.setTextColor(mContext.getResources().getColor(R.color.color_39));
        return convertView;
    }
    /**
     * Only stores the new cap. The caller must call notifyDataSetChanged for the list to show the
     * new row count.
     */
    public void addItemNum(int itemCount){
        this.itemCount = itemCount;
    }

    class ViewHolder {
        TextView tvRankTime;
        TextView tvRankUpDown;
        TextView tvSimilar;
    }

}
