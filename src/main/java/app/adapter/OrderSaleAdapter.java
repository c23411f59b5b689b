/*
 * Binds sale-order rows of a single view type. Each row shows price and commission, each prefixed
 * by the item's rate symbol and a space and formatted through DecimalUtils.formatTwoDecimals, plus
 * the time the order was added. LoadMoreModule turns on the list library's load-more support.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.CurrencyItem;
import app.util.DecimalUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderSaleAdapter extends BaseMultiItemQuickAdapter<CurrencyItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * Registers a layout for view type 1 only.
     */
    public OrderSaleAdapter(Context context, ArrayList<CurrencyItem> data, int m) {
        super(data);

        new WeakReference<>(context);
        addItemType(1, R.layout.item_user_order_sale_list);
    }


    @Override
    public void convert(BaseViewHolder helper, CurrencyItem item) {
        int type = helper.getItemViewType();
        // Items of any other type get no binding.
        if (type == 1) {

            ((TextView) helper.getView(R.id.tv2)).setText(item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getCommissionPrice()));
            ((TextView) helper.getView(R.id.tv1)).setText(item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getPrice()));
            ((TextView) helper.getView(R.id.tv4)).setText(item.getAddTime());

        }

    }


}
