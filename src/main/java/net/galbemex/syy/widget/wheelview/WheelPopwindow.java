package net.galbemex.syy.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.galbemex.syy.R;

/**
 * Bottom popup with three pickers side by side and 取消 / 确定. 确定 calls onOk, then both close
 * the popup.
 */
abstract class WheelPopwindow extends PopupWindow implements View.OnClickListener {

    protected NumberPicker npFirst;
    protected NumberPicker npSecond;
    protected NumberPicker npThird;

    WheelPopwindow(Context context, String title) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_wheel_picker, null);
        ((TextView) view.findViewById(R.id.tv_wheel_title)).setText(title);
        view.findViewById(R.id.tv_wheel_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_wheel_ok).setOnClickListener(this);
        npFirst = (NumberPicker) view.findViewById(R.id.np_wheel_first);
        npSecond = (NumberPicker) view.findViewById(R.id.np_wheel_second);
        npThird = (NumberPicker) view.findViewById(R.id.np_wheel_third);
        // No soft keyboard for the pickers' text fields.
        npFirst.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npSecond.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        npThird.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Called when 确定 is tapped, before the popup closes.
     */
    protected abstract void onOk();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_ok) {
            onOk();
        }
        dismiss();
    }

    /**
     * Shows names in picker, starting on the first one.
     */
    static void setNames(NumberPicker picker, String[] names) {
        // The old names go first, so a shorter list never meets a larger max value.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
