// Stand-in for MaterialDateRangePicker's RadialPickerLayout (com.borax12.materialdaterangepicker),
// which no registry serves: only the type named by TimePickerDialog.OnTimeSetListener.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {
    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
