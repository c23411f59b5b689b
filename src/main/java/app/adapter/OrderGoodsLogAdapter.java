/*
 * Shows NoticeInfo log entries with a reservation title, the add time and, when a courier is
 * attached, a courier line.
 */
package app.adapter;

import android.content.Context;

import cn.fenberex.ridiamonds.R;

import app.common.model.NoticeInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderGoodsLogAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< NoticeInfo, BaseViewHolder > {

    /**
     * Read in convert() only to fetch the courier string resource.
     */
    public WeakReference<  Context > contextRef;

    public OrderGoodsLogAdapter(Context ctx, ArrayList<NoticeInfo> data  ) {
        super(data);
        contextRef = new WeakReference<>(ctx);

        addItemType(1, R.layout.item_order_goods_log);
    }

    @Override
    public void convert( BaseViewHolder helper, NoticeInfo item ) {
        switch ( helper.getItemViewType()) {
            case 1:

                helper.setText(R.id.tv, item.getReservationTitle());
                helper.setText(R.id.timev, item.getAddTime());

                // A courier ID above 0 shows the courier line, while 0 or a negative ID hides it.
                // Both branches set the visibility, so recycled rows are reset.
                if (item.getCourierId()>0) {
                    helper.setVisible(R.id.courierTextButView, true);
                    // Joins the courier string resource, the courier name and the courier sn value
                    // with single spaces. For example, a label L with name "X" and sn "123" gives
                    // "L X 123".
                    helper.setText(R.id.courierTextButView, contextRef.get().getString(R.string.courier)+" "+item.getCourierName()+" "+item.getCourierSn());
                }else{
                    helper.setVisible(R.id.courierTextButView, false);
                }
                break;
        }
    }
}
