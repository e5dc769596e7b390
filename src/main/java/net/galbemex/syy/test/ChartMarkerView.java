package net.galbemex.syy.test;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.ChartEntity;

/**
 * Marker over the highlighted point of a coin chart: label, value and unit (e.g. "成交:6520.5"),
 * and, when the chart's point list is given, the time of that point. The entries' x must be
 * their index in that list.
 */
public class ChartMarkerView extends MarkerView {

    private TextView tvValue;
    private TextView tvTime;
    private String label;
    private String unit;
    private List<ChartEntity.DataBean> list;

    public ChartMarkerView(Context context, int layoutResource, String label, String unit, List<ChartEntity.DataBean> list) {
        super(context, layoutResource);
        this.label = label;
        this.unit = unit;
        this.list = list;
        tvValue = (TextView) findViewById(R.id.tv_content);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvValue.setText(label + e.getY() + unit);
        int index = (int) e.getX();
        if (list != null && index >= 0 && index < list.size()) {
            // Times are epoch seconds.
            tvTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(list.get(index).getTime() * 1000L));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
