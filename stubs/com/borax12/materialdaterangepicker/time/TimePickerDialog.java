// Stand-in for MaterialDateRangePicker's TimePickerDialog (com.borax12.materialdaterangepicker),
// which no registry serves: only its listener, which the code implements.
package com.borax12.materialdaterangepicker.time;

public class TimePickerDialog {
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }
}
