// Stand-in for MaterialDateRangePicker's DatePickerDialog (com.borax12.materialdaterangepicker),
// which no registry serves: a DialogFragment with a start and an end DatePicker; OK tells the
// listener both dates (months from 0, as in java.util.Calendar).
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener onDateSetListener;

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePicker start = new DatePicker(getActivity());
        DatePicker end = new DatePicker(getActivity());
        LinearLayout both = new LinearLayout(getActivity());
        both.setOrientation(LinearLayout.VERTICAL);
        both.addView(start);
        both.addView(end);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(both);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onDateSetListener != null) {
                        onDateSetListener.onDateSet(this, start.getYear(), start.getMonth(), start.getDayOfMonth(),
                                end.getYear(), end.getMonth(), end.getDayOfMonth());
                    }
                })
                .create();
    }
}
