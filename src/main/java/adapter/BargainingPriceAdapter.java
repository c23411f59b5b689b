package adapter;

import android.content.Context;

import app.util.DecimalUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.BargainingPriceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rounds of a price negotiation: the user's offer and its time, the supplier's answer and its
 * time, the state and the platform's note. The newest round (the last one) carries the buttons the
 * screen's handlers act on: confirm and cancel while it is open (status 0), the counter-offer
 * where the screen opens it (a single round, countered while open or cancelled).
 */
public class BargainingPriceAdapter extends BaseMultiItemQuickAdapter<BargainingPriceModel, BaseViewHolder> {
    public WeakReference<Context> contextRef;

    public BargainingPriceAdapter(Context context, ArrayList<BargainingPriceModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(BargainingPriceModel.TYPE1, R.layout.item_bargaining_price_log);
    }

    @Override
    protected void convert(BaseViewHolder helper, BargainingPriceModel item) {
        helper.setText(R.id.userPrice, item.getRate_symbol() + " " + DecimalUtils.formatTwoDecimals(item.getUser_price()));
        helper.setText(R.id.addTime, item.getAdd_time());
        helper.setText(R.id.supplierPrice, item.getSupplier_response() > 0
                ? item.getRate_symbol() + " " + DecimalUtils.formatTwoDecimals(item.getSupplier_price()) : "");
        helper.setText(R.id.supplierTime, item.getSupplier_time());
        helper.setText(R.id.statusHint, item.getStatus_hint());
        helper.setText(R.id.platformNote, item.getPlatform_note());
        helper.setGone(R.id.platformNote, item.getPlatform_note().isEmpty());
        helper.setGone(R.id.actionBox, item.getPosition() != item.getAll_len() - 1);
        helper.setGone(R.id.tvE, item.getStatus() > 0);
        helper.setGone(R.id.tvG, item.getStatus() > 0);
        helper.setGone(R.id.tvF, item.getAll_len() != 1 || item.getStatus() != 2 && (item.getStatus() != 0 || item.getSupplier_response() != 2));
    }
}
