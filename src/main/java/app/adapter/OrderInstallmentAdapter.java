/*
 * Shows an order's payments in a load-more list with two layouts: type 1 installment rows and type
 * 2 detail rows. Both write the goods serial, add time, status title and a price made of the rate
 * symbol, a space and the amount to two decimals; type 1 rows also switch between a hint and a
 * button by status.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.model.BannerItem;
import app.util.DecimalUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderInstallmentAdapter extends BaseMultiItemQuickAdapter<BannerItem, BaseViewHolder> implements LoadMoreModule {
    public OrderInstallmentAdapter(@Nullable Context context, @Nullable ArrayList<BannerItem> data) {
        super(data);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }
        };
        new WeakReference<>(context);
        // Type 1 and type 2 inflate different layouts; the item's own type decides which row it
        // gets.
        addItemType(1, R.layout.item_order_invoicing_installment);
        addItemType(2, R.layout.item_order_invoicing_detail);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BannerItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                helper.setText(R.id.goodsName, item.getStoreGoodsSn());//storeGoodsSn
                helper.setText(R.id.time, item.getAddTime());//addTime
                // The currency prefix is taken from getRateSymbol and the amount is formatted to two
                // decimals; a null price throws when doubleValue is called.
                helper.setText(R.id.price, item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getPrice().doubleValue()));//rateSymbol  price
                helper.setText(R.id.status, item.getPayStatusTitle());//payStatusTitle
                // Example: status 2 shows the button and hides the hint, and status 3 does the
                // reverse; both views are set on every bind, so a recycled row never keeps the
                // other state.
                if (item.getStatus()<3){
                    helper.getView(R.id.hints).setVisibility(View.GONE);
                    helper.getView(R.id.but).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.hints).setVisibility(View.VISIBLE);
                    helper.getView(R.id.but).setVisibility(View.GONE);
                }
                break;
            // Detail rows set only the four texts and leave any other view as inflated.
            case 2:
                helper.setText(R.id.goodsName, item.getStoreGoodsSn());//storeGoodsSn
                helper.setText(R.id.time, item.getAddTime());//addTime
                helper.setText(R.id.price, item.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(item.getPrice().doubleValue()));//rateSymbol  price
                helper.setText(R.id.status, item.getPayStatusTitle());//payStatusTitle
                break;

        }
    }
}
