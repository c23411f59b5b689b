// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
// serves: one to three linked NumberPicker columns (the second column shows the list under the
// first column's choice, the third the list under the first two). Turning a column tells the
// change listener; submit tells the select listener the chosen indices.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheels.removeAllViews();
        picker1 = addColumn(options.labels[0], options.cyclic[0]);
        picker2 = options2 != null ? addColumn(options.labels[1], options.cyclic[1]) : null;
        picker3 = options2 != null && options3 != null ? addColumn(options.labels[2], options.cyclic[2]) : null;
        fill(options.selectOptions[0], options.selectOptions[1], options.selectOptions[2]);
        picker1.setOnValueChangedListener((p, oldVal, newVal) -> changed(newVal, 0, 0));
        if (picker2 != null) picker2.setOnValueChangedListener((p, oldVal, newVal) -> changed(picker1.getValue(), newVal, 0));
        if (picker3 != null) picker3.setOnValueChangedListener((p, oldVal, newVal) -> changed(picker1.getValue(), picker2.getValue(), newVal));
    }

    private void changed(int i1, int i2, int i3) {
        fill(i1, i2, i3);
        if (options.optionsSelectChangeListener != null) {
            options.optionsSelectChangeListener.onOptionsSelectChanged(index(picker1), index(picker2), index(picker3));
        }
    }

    private void fill(int i1, int i2, int i3) {
        setValues(picker1, texts(options1), i1);
        if (picker2 != null) setValues(picker2, texts(at(options2, picker1.getValue())), i2);
        if (picker3 != null) setValues(picker3, texts(at(at(options3, picker1.getValue()), picker2.getValue())), i3);
    }

    private static int index(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : null;
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(index(picker1), index(picker2), index(picker3), v);
        }
    }
}
