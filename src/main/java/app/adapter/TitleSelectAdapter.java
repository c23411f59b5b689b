/*
 * Shows SelectItem rows either as section headers (type 0) or as selectable strings (type 1), each
 * type inflating its own layout. convert writes each item's text into the tv view that both
 * layouts share, then sets a size that depends on the type.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.common.model.SelectItem;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TitleSelectAdapter extends BaseMultiItemQuickAdapter<SelectItem, BaseViewHolder> {

    public TitleSelectAdapter(Context context, ArrayList<SelectItem> arrayList) {
        super(arrayList);
        new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }
        };
        new WeakReference<>(context);
        addItemType(0, R.layout.item_header_title);
        addItemType(1, R.layout.item_select_string);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectItem item) {
        // Both layouts use the same tv id, so only the text size differs: 16 for headers and 13
        // for entries, in scaled-pixel units. Rows of any other type are left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv, item.getText());
                ((TextView) helper.getView(R.id.tv)).setTextSize(16);
                break;
            case 1:
                helper.setText(R.id.tv, item.getText());
                ((TextView) helper.getView(R.id.tv)).setTextSize(13);
                break;
        }
    }
}
