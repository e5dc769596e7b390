/*
 * A LinearLayout that inflates one text view and sets its text to a fixed label plus the given
 * title on a second line.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galbemex.syy.R;

public class ViewTitle extends LinearLayout {
    private TextView tv_not_data;
    private Context mContext;

    public ViewTitle(Context context, String title) {
        super(context);
        this.mContext = context;
        // Inflating with a null parent drops the XML root's layout params, so addView applies
        // default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_text, null);
        TextView tv = (TextView) view.findViewById(R.id.item_tv);
        tv.setText("位置\n" + title);
        this.addView(view);
    }

}
