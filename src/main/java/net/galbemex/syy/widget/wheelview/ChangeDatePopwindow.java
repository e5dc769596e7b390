/*
 * Sets up the three inherited pickers as year, month and day, and keeps the day range matched to
 * the chosen year and month. On confirm it hands the three values to an optional listener as
 * decimal strings. The constructor sets year and month before calling updateDays, because the day
 * maximum is computed from them; the two change listeners repeat that calculation after every
 * scroll.
 */
package net.galbemex.syy.widget.wheelview;

import android.content.Context;

import java.util.Calendar;

/**
 * Date picker popup, opened on today's date. 确定 reports year, month (1-12) and day as plain
 * numbers, e.g. "2018", "3", "7".
 */
public class ChangeDatePopwindow extends WheelPopwindow {

    private static final int MIN_YEAR = 1950;

    private OnBirthListener onBirthListener;

    public ChangeDatePopwindow(Context context) {
        super(context, "选择日期");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        npFirst.setMinValue(MIN_YEAR);
        // For a current year Y the wheel spans 1950 to Y+10. Wrapping is off, so scrolling stops
        // at the two ends.
        npFirst.setMaxValue(year + 10);
        npFirst.setWrapSelectorWheel(false);
        npFirst.setValue(year);
        npSecond.setMinValue(1);
        npSecond.setMaxValue(12);
        npSecond.setValue(today.get(Calendar.MONTH) + 1);
        // The day range must exist before setValue; otherwise today's day would be forced into the
        // picker's earlier range.
        updateDays();
        npThird.setValue(today.get(Calendar.DAY_OF_MONTH));

        // The number of days follows the chosen year and month.
        npFirst.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        npSecond.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear() drops the time fields so that only year, month (0-based, hence the -1) and day 1
        // count. getActualMaximum then gives, for example, 29 for February of a leap year and 28
        // otherwise.
        month.set(npFirst.getValue(), npSecond.getValue() - 1, 1);
        npThird.setMinValue(1);
        npThird.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    protected void onOk() {
        if (onBirthListener != null) {
            onBirthListener.onClick(String.valueOf(npFirst.getValue()), String.valueOf(npSecond.getValue()),
                    String.valueOf(npThird.getValue()));
        }
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
