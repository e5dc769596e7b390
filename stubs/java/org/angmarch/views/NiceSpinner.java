// Stand-in for NiceSpinner 1.3.x (org.angmarch.views, not served by Maven Central): a text view that shows
// the attached items in a drop-down list on click, shows the pick and reports it to its listener.
package org.angmarch.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<Object> mItems = new ArrayList<>();
    private ArrayAdapter<Object> mAdapter;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        setOnClickListener(v -> showDropDown());
    }

    public <T> void attachDataSource(List<T> dataset) {
        mItems.clear();
        mItems.addAll(dataset);
        mAdapter.notifyDataSetChanged();
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * This drop-down lists every attached item, the shown one too, so a pick's position is its
     * index in the attached list; the library's drop-down leaves out the item already shown.
     */
    private void showDropDown() {
        if (mItems.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(mAdapter);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(String.valueOf(mItems.get(position)));
            popup.dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        });
        popup.show();
    }
}
