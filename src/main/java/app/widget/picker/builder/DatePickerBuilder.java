/*
 * Builds an AlertDialog of year, month and day NumberPickers, configured through chained setters
 * before build. Month and day bounds are recomputed from the chosen year and month, so choices
 * stay between the start and end dates and within the month's length. Confirming reports the
 * chosen date at midnight to the listener. setRangeDate must be called before build, because build
 * reads startDate and endDate.
 */
package app.widget.picker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：年、月、日三列，setType决定显示哪几列，确定后回调所选日期
 */
public class DatePickerBuilder {

    /**
     * Receives the picked date and the layout view that holds the pickers.
     */
    public interface OnDateSelectListener {
        void onDateSelect(Date date, View v);
    }

    private final Context context;
    private final OnDateSelectListener listener;
    /**
     * The initial selection, which defaults to the current moment.
     */
    private Calendar date = Calendar.getInstance();
    /**
     * Stays null until setRangeDate is called.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * 年、月、日、时、分、秒是否显示，只支持前三列
     */
    private boolean[] type = {true, true, true, false, false, false};

    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // All three pickers are always created and wired and are only hidden when their flag is
        // false, so the bound logic runs the same way for any type.
        NumberPicker yearPicker = addPicker(layout, type[0]);
        NumberPicker monthPicker = addPicker(layout, type[1]);
        NumberPicker dayPicker = addPicker(layout, type[2]);
        yearPicker.setMinValue(startDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(endDate.get(Calendar.YEAR));
        yearPicker.setValue(date.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months are 0-based while the picker shows 1 to 12, hence +1 here and -1 when
        // the value is read back.
        monthPicker.setValue(date.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
        // Only year and month changes trigger updateRange, because the day column does not bound
        // the other two.
        NumberPicker.OnValueChangeListener rangeListener = (picker, oldVal, newVal) -> updateRange(yearPicker, monthPicker, dayPicker);
        yearPicker.setOnValueChangedListener(rangeListener);
        monthPicker.setOnValueChangedListener(rangeListener);
        // Runs once so the starting bounds match the initial year and month before the dialog
        // appears.
        updateRange(yearPicker, monthPicker, dayPicker);
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar selected = Calendar.getInstance();
                    // clear resets every field, so the result carries no time of day from the
                    // current moment.
                    selected.clear();
                    // With the day column hidden, day 1 is used, so a year-and-month picker
                    // returns the first of the chosen month.
                    selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, type[2] ? dayPicker.getValue() : 1);
                    listener.onDateSelect(selected.getTime(), layout);
                })
                .create();
    }

    private NumberPicker addPicker(LinearLayout layout, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        layout.addView(picker);
        return picker;
    }

    /**
     * 按可选范围和当月天数限制月、日两列，超出的值自动落回范围内
     */
    private void updateRange(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker) {
        int year = yearPicker.getValue();
        // Example: if the start date falls in Calendar month 4 (May), then in the start year the
        // month picker runs 5 to 12, and in other years it runs 1 to 12.
        monthPicker.setMinValue(year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12);
        // Read after the new bounds are set, because narrowing them may have moved the value.
        int month = monthPicker.getValue() - 1;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        // The picker value has already been converted to 0-based here, so it compares directly
        // with Calendar.MONTH.
        boolean atStart = year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH);
        boolean atEnd = year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH);
        dayPicker.setMinValue(atStart ? startDate.get(Calendar.DAY_OF_MONTH) : 1);
        // Months that are not on a boundary get their real length: getActualMaximum gives 29 for
        // February in a leap year and 28 otherwise.
        dayPicker.setMaxValue(atEnd ? endDate.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
