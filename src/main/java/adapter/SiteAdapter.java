package adapter;

import android.content.Context;
import android.graphics.Color;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.SelectModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of a SelectModel list. The goods screen's cost details use types 0 (a closing row that
 * shows its value), 1 and 2 (name and value, with the copy button where the row allows copying)
 * and 3 (name and value); the region picker uses type 4 (the region name); the site lists use
 * type 5 (the site title, with the chosen site marked).
 */
public class SiteAdapter extends BaseMultiItemQuickAdapter<SelectModel, BaseViewHolder> {
    public WeakReference<Context> contextRef;

    public SiteAdapter(Context context, ArrayList<SelectModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(0, R.layout.item_header_title_mx);
        addItemType(1, R.layout.item_select_text);
        addItemType(2, R.layout.item_select_long_text);
        addItemType(3, R.layout.item_such_proportion_text);
        addItemType(4, R.layout.item_select_string);
        addItemType(5, R.layout.item_select_currency);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectModel item) {
        switch (helper.getItemViewType()) {
            case 0:
            case 4:
                helper.setText(R.id.tv, item.getValue());
                setColor(helper, R.id.tv, item.getColor());
                break;
            case 1:
            case 2:
            case 3:
                helper.setText(R.id.tTitle, item.getTitle());
                helper.setText(R.id.tValue, item.getValue());
                setColor(helper, R.id.tValue, item.getColor());
                helper.setGone(R.id.copyImg, !item.getIsCopy());
                break;
            case 5:
                helper.setText(R.id.tv, item.getTitle());
                helper.setImageResource(R.id.selectImg, item.getIsSelect() ? R.drawable.radios : R.drawable.radio);
                break;
        }
    }

    /** A row without a colour keeps the layout's text colour. */
    private static void setColor(BaseViewHolder helper, int viewId, String color) {
        if (color != null && !color.isEmpty()) {
            helper.setTextColor(viewId, Color.parseColor(color));
        }
    }
}
