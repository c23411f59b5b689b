/*
 * Binds coupon items into a load-more list with one row layout, registered as view type 1. Each
 * bind of a type 1 row writes the item's title, code and terms into three text views, and the
 * expiry followed by the discount into the fourth; convert handles no other type.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.model.CouponItem;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CustomerCouponAdapter extends BaseMultiItemQuickAdapter<CouponItem, BaseViewHolder> implements LoadMoreModule {
    public CustomerCouponAdapter(@Nullable Context context, @Nullable ArrayList<CouponItem> data) {
        super(data);
        new WeakReference<>(context);
        addItemType(1, R.layout.item_customer_coupons);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CouponItem item) {
        // The holder's view type is the one the base adapter took from the item when the row was
        // created.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                ((TextView) helper.getView(R.id.nameV)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.timeV)).setText(item.getCode());
                ((TextView) helper.getView(R.id.priceCV)).setText(item.getTerms());
                ((TextView) helper.getView(R.id.priceV)).setText(item.getExpiry() + item.getDiscount());

                break;

        }
    }
}
