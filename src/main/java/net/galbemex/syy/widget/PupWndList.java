/*
 * Builds a popup body that shows a vertical list of strings, with or without a title, and reports
 * taps to a PopWndListListener set after construction. Each constructor inflates the same
 * pup_list_single layout, wires its two empty areas to cancel, and binds the caller's list to a
 * CommonAdapter on a vertical RecyclerView. Tapping a row sends its position through SelectSingle
 * and then calls Cancel. Until setPopWndListListener is called, taps on rows and empty areas do
 * nothing.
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
import net.galbemex.syy.listener.PopWndListListener;

public class PupWndList extends LinearLayout implements View.OnClickListener {

    private Context                  mContext;
    private CommonAdapter            adapter;
    /**
     * Both constructors replace this initial empty list with the caller's list, and the adapter is
     * given that same reference.
     */
    private List<String>             list     = new ArrayList<>();
    private PopWndListListener       popWndListListener;
    private RecyclerView             recyclerView;

    public PupWndList(Context context,List<String> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list_single, null);
        // Both empty views act as outside-tap areas and dismiss through onClick.
        view.findViewById(R.id.empty).setOnClickListener(this);
        view.findViewById(R.id.empty2).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        addView(view);

        adapter = new CommonAdapter<String>(context,R.layout.item_text_s,this.list) {

            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                // Only the text before the first '|' is shown, so an item "Apple|7" reads "Apple";
                // an item without '|' shows in full.
                holder.setText(R.id.item_tv,item.split("\\|")[0]);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when this row was bound. Because of the
                        // null check, rows ignore taps until a listener is set.
                        if (popWndListListener != null) {
                            // SelectSingle is sent first, so the listener has the chosen index
                            // before Cancel arrives.
                            popWndListListener.SelectSingle(position);
                            popWndListListener.Cancel();
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the untitled constructor, this one fills tv_title and shows each item in full, '|'
     * included.
     */
    public PupWndList(Context context,String title,List<String> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list_single, null,false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        view.findViewById(R.id.empty).setOnClickListener(this);
        view.findViewById(R.id.empty2).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        addView(view);

        adapter = new CommonAdapter<String>(context,R.layout.item_text_s,this.list) {

            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                holder.setText(R.id.item_tv,item);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.empty2:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
        }
    }
}
