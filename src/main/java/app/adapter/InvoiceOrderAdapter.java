/*
 * Binds invoice order rows. Type 0 is a header showing a time, and types 1 and 2 share one row
 * layout, differing only in whether the first line shows the order number or the invoice title.
 * Each OrderBill's item type chooses both the layout and the branch in convert.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.OrderBill;
import app.util.DecimalUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InvoiceOrderAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<OrderBill, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {


    /**
     * Draws its text underlined in clickspan_color, read through getContext() at draw time;
     * onClick is empty.
     */
    ClickableSpan clkReg = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is resolved through getContext() when drawing, so this span only works once the
            // adapter has a context.
            ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
            ds.setUnderlineText(true);
        }
    };

    private WeakReference<Context> contextRef;
    public InvoiceOrderAdapter(Context context, ArrayList<OrderBill> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(0, R.layout.item_header_titles);
        addItemType(1, R.layout.item_user_invoice_order_list);
        // Because type 2 reuses the type 1 layout, both branches must fill the same view ids: tv,
        // tv1, timeTv and priceTv.
        addItemType(2, R.layout.item_user_invoice_order_list);
    }
    @Override
    public void convert(BaseViewHolder holder, OrderBill menuItem) {
        switch (holder.getItemViewType()) {
            case 0:
                // A header shows getAddTime, the same field that rows put in timeTv.
                holder.setText(R.id.tv, menuItem.getAddTime());

                break;
            case 1:

                holder.setText(R.id.tv, menuItem.getOrderSn());
                holder.setText(R.id.tv1, menuItem.getGoodsName());
                holder.setText(R.id.timeTv, menuItem.getAddTime());
                // The price text is the currency, one space, then the formatted price; for
                // example, currency "CNY" gives "CNY " followed by the formatted amount. Type 2
                // builds the identical string.
                holder.setText(R.id.priceTv,menuItem.getCurrency()+" "+ DecimalUtils.formatTwoDecimals(menuItem.getPrice()));

                break;
            case 2:

                // This is the only difference from type 1: tv shows the invoice title instead of
                // the order number.
                holder.setText(R.id.tv, menuItem.getInvoiceTitle());
                holder.setText(R.id.tv1, menuItem.getGoodsName());
                holder.setText(R.id.timeTv, menuItem.getAddTime());
                holder.setText(R.id.priceTv,menuItem.getCurrency()+" "+ DecimalUtils.formatTwoDecimals(menuItem.getPrice()));

                break;
            default:
                break;
        }
    }
}
