/*
 * Shows one row per PriceItem with the user name, a time, a circular avatar and three prices: the
 * price, the indicator price and the not-indicator price. Each price is prefixed by the item's
 * rate symbol, and isDabiao() picks a yes or no label. The context is held weakly and read in
 * convert() for string resources and for Glide, and the adapter pages through the load-more
 * module.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import app.common.model.PriceItem;
import app.util.DecimalUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyUserIndicatorAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< PriceItem, BaseViewHolder > implements com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Weakly held so the adapter does not keep the context alive. convert() calls get() on it with
     * no null check, so rows must be bound while the context still exists.
     */
    public WeakReference< Context > contextRef;
    public CompanyUserIndicatorAdapter( Context ctx, ArrayList<PriceItem> data  ){
        super(data);
        contextRef = new WeakReference<>(ctx);

        // Only type 1 is registered, and it is the only case convert() handles.
        addItemType(1, R.layout.item_company_user_indicators);
    }
    @Override
    public void convert(  BaseViewHolder helper, PriceItem item) {
        switch (helper.getItemViewType()) {
            case 1:

                ((TextView)helper.getView(R.id.username)).setText(item.getUserName());
                ((TextView)helper.getView(R.id.tv0)).setText(item.getTime());

                ((TextView)helper.getView(R.id.tv2)).setText(item.getRateSymbol()+" "+ DecimalUtils.formatTwoDecimals(item.getPrice()));

                ((TextView)helper.getView(R.id.tv1)).setText(item.getRateSymbol()+" "+DecimalUtils.formatTwoDecimals(item.getIndicatorPrice()));

                // The red colour is set only when the not-indicator price is positive and is never reset, so
                // recycled rows can stay red.
                if (item.getNotIndicatorPrice()>0){
                    ((TextView)helper.getView(R.id.tv3)).setTextColor(0xffff3300);
                }
                ((TextView)helper.getView(R.id.tv3)).setText(item.getRateSymbol()+" "+DecimalUtils.formatTwoDecimals(item.getNotIndicatorPrice()));

                // Both branches set the text and the colour, green for yes and red for not, so a
                // recycled row never keeps the other state.
                if (item.isDabiao()) {
                    ((TextView)helper.getView(R.id.tv4)).setText(contextRef.get().getString(R.string.is_dabiao_yes));
                    ((TextView)helper.getView(R.id.tv4)).setTextColor(0xff0fb507);
                }else{
                    ((TextView)helper.getView(R.id.tv4)).setText(contextRef.get().getString(R.string.is_dabiao_not));
                    ((TextView)helper.getView(R.id.tv4)).setTextColor(0xffff3300);
                }

                // Loads the avatar from the user_img URL with a placeholder and the transformation
                // from RequestOptions.circleCropTransform(), as in UserInfoAdapter2.
                com.bumptech.glide.Glide.with(contextRef.get()).load(item.getUserImg()).error(R.drawable.weixinhear).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.im));
                break;

        }
    }
}
