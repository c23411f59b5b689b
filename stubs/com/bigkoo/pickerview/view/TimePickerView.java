// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves: year, month and day NumberPicker columns (the days follow the month) starting at the
// given date; submit tells the listener the chosen date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        year = addColumn(options.labels[0], false);
        year.setMinValue(1900);
        year.setMaxValue(2100);
        year.setValue(start.get(Calendar.YEAR));
        month = addColumn(options.labels[1], false);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(start.get(Calendar.MONTH) + 1);
        day = addColumn(options.labels[2], false);
        day.setMinValue(1);
        updateDays();
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener((p, o, n) -> updateDays());
        month.setOnValueChangedListener((p, o, n) -> updateDays());
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        options.timeSelectListener.onTimeSelect(c.getTime(), v);
    }
}
