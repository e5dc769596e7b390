/*
 * Displays a result popup whose count view shows the constructor's integer after a fixed prefix
 * and a plus sign, so 5 shows as the prefix followed by "+5". Both close views call the listener's
 * Cancel, and nothing else is reported.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.PopWndListListener;

public class PupWndCodeResult extends LinearLayout implements   View.OnClickListener{
    private Context mContext;

    private PopWndListListener popWndListListener;

    public void setPopWndListListener(PopWndListListener popWndListListener) {

        this.popWndListListener = popWndListListener;
    }
    /**
     * i is shown as it is, so zero or a negative value appears unchanged after the plus sign.
     */
    public PupWndCodeResult(Context context ,int i) {
        super(context);
        mContext=context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_code_two, null);
        view.findViewById(R.id.pup_close).setOnClickListener(this);
        view.findViewById(R.id.pup_close1).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.count)).setText("代币+"+i);

        addView(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pup_close:
            case R.id.pup_close1:
                if (popWndListListener != null){
                    popWndListListener.Cancel();
                }
                break;
        }
    }
}
