// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework), which no registry serves, in the
// year-month mode the code uses: an android.app.Dialog with cancel and submit over a year and a
// month NumberPicker, kept within the range; submit tells the listener the chosen year and month.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private int startYear = 2010;
    private int startMonth = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private int selectedYear;
    private int selectedMonth;
    private int gravity = Gravity.BOTTOM;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int textColor = 0xFF0288CE;
    private int labelTextColor = 0xFF0288CE;
    private int topLineColor = 0xFFDDDDDD;
    private int dividerColor = 0xFF83CDE6;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private CharSequence cancelText;
    private CharSequence submitText;
    private String yearLabel = "";
    private String monthLabel = "";
    private OnDatePickListener listener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public int getScreenWidthPixels() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
    }

    public void setCancelText(int textRes) {
        cancelText = activity.getString(textRes);
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitText(int textRes) {
        submitText = activity.getString(textRes);
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout bar = new RelativeLayout(activity);
        TextView cancel = barText(cancelText != null ? cancelText : activity.getString(android.R.string.cancel), cancelTextColor, RelativeLayout.ALIGN_PARENT_START, bar);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = barText(submitText != null ? submitText : activity.getString(android.R.string.ok), submitTextColor, RelativeLayout.ALIGN_PARENT_END, bar);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener instanceof OnYearMonthPickListener) {
                ((OnYearMonthPickListener) listener).onDatePicked(String.valueOf(yearPicker.getValue()),
                        String.format(Locale.US, "%02d", monthPicker.getValue()));
            }
        });
        root.addView(bar);
        android.view.View line = new android.view.View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = column(wheels, yearLabel);
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(Math.max(endYear, startYear));
        yearPicker.setValue(Math.max(startYear, Math.min(selectedYear, endYear)));
        monthPicker = column(wheels, monthLabel);
        updateMonths(selectedMonth);
        yearPicker.setOnValueChangedListener((p, o, n) -> updateMonths(monthPicker.getValue()));
        root.addView(wheels);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(gravity);
        w.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** The months of the chosen year that lie in the range. */
    private void updateMonths(int month) {
        int year = yearPicker.getValue();
        monthPicker.setMinValue(year == startYear ? startMonth : 1);
        monthPicker.setMaxValue(year == endYear ? endMonth : 12);
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(month, monthPicker.getMaxValue())));
    }

    private NumberPicker column(LinearLayout wheels, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setTextColor(textColor);
        picker.setSelectionDividerHeight(2);
        picker.setBackgroundColor(Color.WHITE);
        wheels.addView(picker);
        if (!TextUtils.isEmpty(label)) {
            TextView l = new TextView(activity);
            l.setText(label);
            l.setTextColor(labelTextColor);
            wheels.addView(l);
        }
        return picker;
    }

    private TextView barText(CharSequence text, int color, int rule, RelativeLayout bar) {
        TextView t = new TextView(activity);
        t.setText(text);
        t.setTextColor(color);
        int p = (int) (12 * activity.getResources().getDisplayMetrics().density);
        t.setPadding(p * 2, p, p * 2, p);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        bar.addView(t, lp);
        return t;
    }
}
