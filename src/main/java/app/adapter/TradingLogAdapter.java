/*
 * Shows TradingLogItem records as type-1 rows in a list that can load more items. Each bind copies
 * the item's type, audit time, price, business serial and goods serial into the five text views of
 * the row.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.common.model.TradingLogItem;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TradingLogAdapter extends BaseMultiItemQuickAdapter<TradingLogItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * The given list becomes the adapter's data.
     */
    public TradingLogAdapter(Context context, ArrayList<TradingLogItem> list) {
        super(list);
        new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // getContext() is called from within the span, so it is only reached when some text draws
                // with the span.
                ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(View widget) {
            }
        };
        new WeakReference<>(context);
        // Only type 1 has a layout registered here. Items must report type 1 to appear with the
        // trading log row.
        addItemType(1, R.layout.item_trading_log);
    }


    @Override
    public void convert(BaseViewHolder helper, final TradingLogItem item) {

        // Type 1 is the only case handled. Rows of any other type get no text set.
        switch (helper.getItemViewType()) {
            case 1:
                ((TextView) helper.getView(R.id.tiandanType)).setText(item.getType());
                ((TextView) helper.getView(R.id.auditTime)).setText(item.getAuditTime());
                ((TextView) helper.getView(R.id.priceText)).setText(item.getPrice());
                ((TextView) helper.getView(R.id.bussiness_sn)).setText(item.getBusinessSn());
                ((TextView) helper.getView(R.id.goods_sn)).setText(item.getGoodsSn());
                break;
        }
    }


}
