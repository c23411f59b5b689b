/*
 * Binds a list of BaseInfo entries into two kinds of rows: view type 0 shows the item's title in a
 * header layout, and view type 1 shows an area row whose text depends on the app language. The
 * base adapter chooses each item's type and calls convert() for every row it binds.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import app.common.model.BaseInfo;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AreaAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<BaseInfo, BaseViewHolder> {
    WeakReference<Context> context;

    @Override
    public void convert(BaseViewHolder helper, BaseInfo item) {
        // The type is the one registered for the item in the constructor; any other value falls
        // through the switch and binds nothing.
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                ((TextView) helper.getView(R.id.tv)).setText(item.getTitle());
                break;
            case 1:
                // For the language "default" or "zh-CN" the row shows the remark, and for any
                // other value, such as "en", it shows getUrl() instead.
                if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                    ((TextView) helper.getView(R.id.areaContentBox)).setText(item.getRemark());
                } else {
                    ((TextView) helper.getView(R.id.areaContentBox)).setText(item.getUrl());
                }

        }

    }

    public AreaAdapter(Context context, ArrayList<BaseInfo> data) {
        super(data);
        this.context = new WeakReference<>(context);
        // Type 0 is the header and type 1 an area row, matching the switch in convert().
        addItemType(0, R.layout.item_header_group);
        addItemType(1, R.layout.item_select_area);
    }
}
