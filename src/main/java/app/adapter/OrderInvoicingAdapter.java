/*
 * Shows invoicing orders in a load-more list with two layouts. Both types write the goods count
 * with " pc/pcs", the weight with " ct", add time, hint, pay status, the invoicing serial and a
 * Glide-loaded thumbnail that falls back to a default image on error; type 1 rows also draw a
 * checkbox icon from the pay status and the checked flag. Labels end in ": " when the app language
 * is "en" and in a full-width colon otherwise. Strings and image loads all go through the weakly
 * held context.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.constant.OrderStatusConstants;
import app.common.model.DetailItem;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderInvoicingAdapter extends BaseMultiItemQuickAdapter<DetailItem, BaseViewHolder> implements LoadMoreModule {
    /**
     * Weak so the adapter does not keep the context alive; each bind calls get() and dereferences
     * the result without a null check.
     */
    public WeakReference<Context> contextRef;

    public OrderInvoicingAdapter(@Nullable Context context, @Nullable ArrayList<DetailItem> data) {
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
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_order_invoicing);
        // Type 2 rows skip the checkbox; type 1 rows add it.
        addItemType(2, R.layout.item_order_invoicing_hr);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, DetailItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 2:
                // Example: in English with 3 goods, the text is the goods_numbers string followed
                // by ": 3 pc/pcs".
                helper.setText(R.id.goodsNumber, contextRef.get().getString(R.string.goods_numbers) + (Application.getInstance().language.equals("en")?": ":"：") + item.getGoodsNumber()+" pc/pcs");
                helper.setText(R.id.goodsWeight, contextRef.get().getString(R.string.goods_weights) + (Application.getInstance().language.equals("en")?": ":"：") + item.getGoodsWeight()+" ct");

                helper.setText(R.id.time, item.getAddTime());
                helper.setText(R.id.hint_info, item.getHintTitle());
                helper.setText(R.id.status, item.getPayStatusTitle());

                // The serial follows the label string directly; no separator is added here.
                helper.setText(R.id.invoicingSnText, contextRef.get().getString(R.string.courier_dange_sn) + item.getInvoicingSn());
                //商品图片
                Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                        .error(R.drawable.moren_goodsimg)
                        .into((ImageView) helper.getView(R.id.img));
                break;
            // Same fields as type 2, then the checkbox below.
            case 1:
                helper.setText(R.id.goodsNumber, contextRef.get().getString(R.string.goods_numbers) + (Application.getInstance().language.equals("en")?": ":"：") + item.getGoodsNumber()+" pc/pcs");
                helper.setText(R.id.goodsWeight, contextRef.get().getString(R.string.goods_weights) + (Application.getInstance().language.equals("en")?": ":"：") + item.getGoodsWeight()+" ct");

                helper.setText(R.id.time, item.getAddTime());
                helper.setText(R.id.hint_info, item.getHintTitle());
                helper.setText(R.id.status, item.getPayStatusTitle());

                helper.setText(R.id.invoicingSnText, contextRef.get().getString(R.string.courier_dange_sn) + item.getInvoicingSn());
                //商品图片
                Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                        .error(R.drawable.moren_goodsimg)
                        .into((ImageView) helper.getView(R.id.img));

                //checkbox
                if (item.getPayStatus() == OrderStatusConstants.DEFAULT_STATUS) {
                    // Only rows in the default status can be toggled; checked shows the checked
                    // icon, otherwise the unchecked one.
                    if (item.isChecked()) {
                        helper.setImageResource(R.id.checkbox, R.drawable.checkboxs_ico);
                    } else {
                        helper.setImageResource(R.id.checkbox, R.drawable.checkbox_ico);
                    }

                } else {
                    // Any pay status other than the default shows the greyed icon, whatever the
                    // checked flag says.
                    helper.setImageResource(R.id.checkbox, R.drawable.checkbox_ico_qh);
                }
                break;

        }
    }
}
