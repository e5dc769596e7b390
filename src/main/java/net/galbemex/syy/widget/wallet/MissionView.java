package net.galbemex.syy.widget.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galbemex.syy.R;

/**
 * The right part of a task centre row: the mission's progress and a "去完成" button that turns
 * into a disabled "已完成" once the mission is done.
 */
public class MissionView extends LinearLayout {

    private TextView tvProgress;
    private TextView tvTodo;

    public MissionView(Context context) {
        this(context, null);
    }

    public MissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_mission, this, true);
        tvProgress = (TextView) findViewById(R.id.tv_mission_progress);
        tvTodo = (TextView) findViewById(R.id.tv_mission_todo);
    }

    public void setOnToDoClickListener(OnClickListener listener) {
        tvTodo.setOnClickListener(listener);
    }

    /**
     * For a one-off mission: complete is 1 once it is done.
     */
    public void setStatus(int complete) {
        setStatus(complete > 0 ? 1 : 0, 1);
    }

    /**
     * count of total times done; the mission is done when count reaches total.
     */
    public void setStatus(int count, int total) {
        tvProgress.setText("(" + count + "/" + total + ")");
        boolean done = total > 0 && count >= total;
        tvTodo.setEnabled(!done);
        tvTodo.setText(done ? "已完成" : "去完成");
        tvTodo.setBackgroundResource(done ? R.drawable.wg_btn_done : R.drawable.wg_btn_todo);
    }
}
