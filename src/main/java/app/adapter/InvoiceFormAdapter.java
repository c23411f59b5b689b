/*
 * Lists invoice form entries as rows of one layout, with load-more support. Each row shows the
 * currency and price, the added time, a type label and a radio image for the selected state.
 * convert() binds only view type 1, which is the single type the constructor registers.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.model.ItemInfo;
import app.util.DecimalUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InvoiceFormAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ItemInfo, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public WeakReference<Context> context;

    @Override
    public void convert(BaseViewHolder helper, ItemInfo item) {
        if (helper.getItemViewType() == 1) {
            ((TextView) helper.getView(R.id.price)).setText(item.getCurrency() + " " + DecimalUtils.formatTwoDecimals(item.getPrice()));
            ((TextView) helper.getView(R.id.addTime)).setText(item.getAddTime());
            ((TextView) helper.getView(R.id.tv)).setText(item.getTiandanType());

            // The mark is drawn by Glide loading a local drawable: danxuan_s when selected,
            // danxuan otherwise. Changing the mark therefore means changing the item's selected
            // flag and rebinding the row.
            if (item.isSelected()) {
                Glide.with(context.get()).load(R.drawable.danxuan_s).into((ImageView) helper.getView(R.id.radio));
            } else {
                Glide.with(context.get()).load(R.drawable.danxuan).into((ImageView) helper.getView(R.id.radio));
            }
        }

    }

    /**
     * Underlined link style coloured from clickspan_color; its onClick has an empty body.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
            ds.setUnderlineText(true); // 添加下划线

        }

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The weak reference is what convert() passes to Glide, so the Context given here has to
     * outlive the bound rows.
     */
    public InvoiceFormAdapter(Context context, ArrayList<ItemInfo> data) {
        super(data);
        this.context = new WeakReference<>(context);
        addItemType(1, R.layout.item_order_user_invoice_form);
    }
}
