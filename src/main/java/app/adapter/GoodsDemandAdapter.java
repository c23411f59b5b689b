/*
 * Binds ContactInfo entries to the item_goods_demand layout, filling three text views with the
 * phone, address and email. Types 1 and 2 share that layout, but convert() fills only type 1 rows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.fenberex.ridiamonds.R;

import app.common.model.ContactInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GoodsDemandAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< ContactInfo, BaseViewHolder > implements com.chad.library.adapter.base.module.LoadMoreModule {


    public GoodsDemandAdapter(Context ctx, ArrayList<ContactInfo> data) {
        super(data);
        new ClickableSpan() {

            @Override
            public void updateDrawState(final TextPaint ds) {
                // 设定文本颜色和下划线
                ds.setColor(contextOf(GoodsDemandAdapter.this).getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(final View widget) {
            }
        };
        new WeakReference<>(ctx);

        addItemType(1, R.layout.item_goods_demand);
        // Type 2 rows inflate the same layout as type 1, but the switch in convert() has no case
        // for them, so they stay as inflated.
        addItemType(2, R.layout.item_goods_demand);

    }

    /**
     * Returns the context held by the base adapter, not the context passed to the constructor.
     */
    public static Context contextOf(GoodsDemandAdapter adapter) {
        return adapter.getContext();
    }

    @Override
    public void convert(  BaseViewHolder helper, ContactInfo item ) {

        switch ( helper.getItemViewType()) {
            case 1:
                // The text views map in order: tv1 gets the phone, tv2 the address and tv3 the
                // email.
                helper.setText(R.id.tv1, item.getPhone());
                helper.setText(R.id.tv2, item.getAddress());
                helper.setText(R.id.tv3, item.getEmail());
                break;
        }
    }


}
