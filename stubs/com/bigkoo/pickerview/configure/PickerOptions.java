// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview), which no registry
// serves: what the builders set and the picker views read.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;
    public int colorConfirm = 0xFF057DFF;
    public int colorCancel = 0xFF057DFF;
    public int colorTitle = Color.BLACK;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public String[] labels = new String[6];
    public boolean isCenterLabel = true;
    public boolean[] cyclic = new boolean[3];
    public int[] selectOptions = new int[3];
    public boolean cancelable = true;
    public boolean isDialog;
    public Calendar date;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
