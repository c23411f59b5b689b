/*
 * Shows a list of editable rates, one field per row, titled with "USD:", the rate name and the
 * country, and reports edits through ValueChangeListener. The shared focusedPosition ties the
 * parts together: binds and focus listeners set or clear it, and each text watcher reports only
 * while its field has focus and focusedPosition names an item whose index matches its list
 * position. The items field is the same list passed to the base adapter, so lookups follow the
 * displayed data.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.model.FormItem;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FormEditTextAdapter extends BaseMultiItemQuickAdapter<FormItem, BaseViewHolder> implements DraggableModule {
    /**
     * Receives each accepted edit; it is called without a null check.
     */
    public ValueChangeListener valueListener;
    /**
     * 1 forces number input on every bound field; other values keep the layout's input type.
     */
    public int inputMode=0;
    /**
     * -1 when no field is focused, else the index of the focused row's item.
     */
    public int focusedPosition = -1;
    public ArrayList<FormItem> items;
    public interface ValueChangeListener {
        void onValueChanged(int position, String newValue);
    }
    public FormEditTextAdapter(Context context, ArrayList<FormItem> data,int mode, ValueChangeListener valueListener) {
        super(data);
        new WeakReference<>(context);
        this.valueListener=valueListener;
        this.inputMode=mode;
        items=data;
        addItemType(1, R.layout.item_form_edittext_cell);
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, FormItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                //文本框名
                ((TextView) helper.getView(R.id.title)).setText("USD:"+item.getRateName()+"("+item.getCountry()+")");
                EditText editText = helper.getView(R.id.editText);
                editText.setText(item.getRateData());//值显示
                if (inputMode==1){
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // A bind of the focused field itself moves focus tracking to the row it now shows;
                // binding other rows while typing leaves it.
                if (editText.hasFocus()) focusedPosition=item.getIndex();
                // The tag holds the item index, so the focus listener reads the row this view
                // shows now rather than one from an earlier bind.
                editText.setTag(item.getIndex());


                // Setting a new focus listener replaces the one from an earlier bind of this view.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int position=(int) v.getTag();
                        if (hasFocus) {
                            focusedPosition=position;
                        } else {
                            // 当 EditText 失去焦点时，清除焦点状态
                            if (position==focusedPosition){
                                focusedPosition=-1;
                            }
                        }
                    }
                });

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // 不需要实现
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {

                            // Example: focusedPosition 2 fetches items.get(2) and reports only if
                            // that item's index is 2 and the text differs from its stored rate
                            // data, so text equal to the stored value is not reported again.
                            if (focusedPosition>=0 && editText.hasFocus()){
                                FormItem item1=items.get(focusedPosition);
                                if (focusedPosition==item1.getIndex()){
                                    if (!s.toString().equals(item1.getRateData())){
                                        valueListener.onValueChanged(focusedPosition, s.toString());
                                    }
                                }
                            }
                        }catch (Exception e){
                            // A focusedPosition past the end of items throws here and is only
                            // logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 不需要实现
                    }
                };
                editText.addTextChangedListener(textWatcher);

                break;

        }
    }
}
