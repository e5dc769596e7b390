/*
 * Builds a filter popup that shows either one list or two side-by-side lists and reports taps to a
 * PopWndListListener. The titled constructor shows a single list, where a tap sends SelectSingle
 * and then Cancel. The two-list constructor fills the left list with the caller's "label|number"
 * categories. Tapping one sends SelectSingle, refills the shared list2 with "全部" plus a
 * string-array resource chosen by that exact item, and rebuilds the right-hand adapter. A tap on
 * the right list sends SelectSingleTwo and then Cancel, so a full choice arrives as two indices.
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
import java.util.Arrays;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.PopWndListListener;

public class PupWndRecyclerView2Top extends LinearLayout implements View.OnClickListener {

    private Context            mContext;
    private List<String>       list  = new ArrayList<>();
    /**
     * Holds the right-hand options and is reused across left taps. Each matching branch clears it
     * before refilling it, but an item that matches no branch leaves the previous options in
     * place.
     */
    private List<String>       list2 = new ArrayList<>();
    private CommonAdapter      adapter;
    private CommonAdapter      adapter2;
    private PopWndListListener popWndListListener;
    private RecyclerView       recyclerView_left;
    private RecyclerView       recyclerView_right;

    /**
     * Only recyclerView_left is set here and recyclerView_right stays null, so setList2Adapter can
     * only work after the two-list constructor.
     */
    public PupWndRecyclerView2Top(Context context, String title, List<String> list) {
        super(context);
        mContext = context;
        this.list = list;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list_single, null, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        recyclerView_left = (RecyclerView) view.findViewById(R.id.view_report_list2_filter_left);
        addView(view);

        // These rows show each item in full, '|' included, unlike the two-list variant.
        adapter = new CommonAdapter<String>(context, R.layout.item_text_s, list) {

            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                holder.setText(R.id.item_tv, item);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popWndListListener != null) {
                            popWndListListener.SelectSingle(position);
                            popWndListListener.Cancel();
                        }
                    }
                });
            }
        };
        recyclerView_left.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_left.setAdapter(adapter);
    }

    public PupWndRecyclerView2Top(Context context, List<String> list) {
        super(context);
        mContext = context;
        this.list = list;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_report_recyclerview2_filter, null);
        recyclerView_left = (RecyclerView) view.findViewById(R.id.view_report_list2_filter_left);
        recyclerView_right = (RecyclerView) view.findViewById(R.id.view_report_list2_filter_right);
        // Both empty areas dismiss through onClick.
        view.findViewById(R.id.empty).setOnClickListener(PupWndRecyclerView2Top.this); // 点击关闭
        view.findViewById(R.id.empty1).setOnClickListener(PupWndRecyclerView2Top.this);// 点击关闭
        addView(view);

        adapter = new CommonAdapter<String>(mContext, R.layout.item_text_s, this.list) {

            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                // Only the label before '|' is displayed, but the branches below compare the full
                // string. An item "行业|2" therefore shows as "行业" and must match label and number
                // exactly for its branch to run.
                holder.setText(R.id.item_tv, item.split("\\|")[0]);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener, a left tap does nothing at all and does not fill the
                        // right list.
                        if (popWndListListener != null) {
                            popWndListListener.SelectSingle(position);
                            // Two categories clear list2 and add nothing, which leaves the right
                            // list empty. The others put "全部" at index 0, so SelectSingleTwo
                            // position 0 means that entry and position n means array element n-1.
                            if ("区域|1".equals(item)) {
                                list2.clear();
                            } else if ("行业|2".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.goal_industry)));
                            } else if ("意向级别|3".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.intention_level)));
                            } else if ("客户类别|4".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.customer_type)));
                            } else if ("销售方式|5".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.show_type)));
                            } else if ("品系|6".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.goal_strain)));
                            } else if ("车型|7".equals(item)) {
                                list2.clear();
                            } else if ("战败原因|8".equals(item)) {
                                list2.clear();
                                list2.add("全部");
                                list2.addAll(Arrays.asList(getResources().getStringArray(R.array.fail_reason)));
                            }
                            // The right adapter and its layout manager are rebuilt on every left
                            // tap, so the right list shows list2 as it stands after the branch
                            // above.
                            setList2Adapter();
                        }
                    }
                });
            }
        };
        recyclerView_left.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_left.setAdapter(adapter);
    }

    /**
     * Needs recyclerView_right, which only the two-list constructor sets. The new adapter is given
     * list2 itself, not a separate list.
     */
    public void setList2Adapter() {
        adapter2 = new CommonAdapter<String>(mContext, R.layout.item_text_s, list2) {

            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                // Right-hand rows also show only the text before any '|', so a pipe inside a
                // resource entry hides the rest of that entry.
                holder.setText(R.id.item_tv, item.split("\\|")[0]);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popWndListListener != null) {
                            // Only the right index is sent here; the left index was sent earlier
                            // by SelectSingle.
                            popWndListListener.SelectSingleTwo(position);
                            popWndListListener.Cancel();
                        }
                    }
                });
            }
        };
        recyclerView_right.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_right.setAdapter(adapter2);
    }

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.empty1:
            case R.id.empty2:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
        }
    }
}
