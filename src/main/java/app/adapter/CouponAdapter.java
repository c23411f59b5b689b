/*
 * Binds coupon entries of two view types, reusing GoodsInfo fields. In both types, title and
 * subtitle go to the name and time views, getImage goes to the priceCV text view, and unit
 * followed by price goes to priceV. Type 2 rows also show getBrand in a state view. LoadMoreModule
 * turns on the list library's load-more support for this adapter.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.GoodsInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CouponAdapter extends BaseMultiItemQuickAdapter<GoodsInfo, BaseViewHolder>  implements LoadMoreModule {

    /**
     * Each item's view type picks between the two coupon layouts registered here.
     */
    public CouponAdapter(Context context, ArrayList<GoodsInfo> sendEntityList) {
        super(sendEntityList);

        new WeakReference<>(context);
        addItemType(1, R.layout.item_my_coupons_yes);
        addItemType(2, R.layout.item_my_coupons_no);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsInfo item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 1:
                ((TextView) helper.getView(R.id.nameV)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.timeV)).setText(item.getSubtitle());
                ((TextView) helper.getView(R.id.priceCV)).setText(item.getImage());
                ((TextView) helper.getView(R.id.priceV)).setText(item.getUnit() + item.getPrice());
                break;
            // Binds the same four views as type 1, plus the state label.
            case 2:
                ((TextView) helper.getView(R.id.nameV)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.timeV)).setText(item.getSubtitle());
                ((TextView) helper.getView(R.id.priceCV)).setText(item.getImage());
                ((TextView) helper.getView(R.id.priceV)).setText(item.getUnit() + item.getPrice());
                ((TextView) helper.getView(R.id.stateView)).setText(item.getBrand());
                break;
        }
    }


}
