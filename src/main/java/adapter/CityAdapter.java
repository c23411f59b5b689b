package adapter;

import android.content.Context;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.CityDataModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the city picker: a letter header (type 0) or a city (type 1) with its selection box.
 */
public class CityAdapter extends BaseMultiItemQuickAdapter<CityDataModel, BaseViewHolder> {
    public WeakReference<Context> contextRef;

    public CityAdapter(Context context, ArrayList<CityDataModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(0, R.layout.item_city_select);
        addItemType(1, R.layout.item_city_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityDataModel item) {
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tv, item.getTitle());
            helper.setBackgroundColor(R.id.tv, 0xFFF3F3F3);
            helper.setGone(R.id.selectImg, true);
        } else {
            helper.setText(R.id.tv, item.getRegionName());
            helper.setBackgroundColor(R.id.tv, 0xFFFFFFFF);
            helper.setGone(R.id.selectImg, false);
            helper.setImageResource(R.id.selectImg, item.getIsSelect() ? R.drawable.checkbox_select : R.drawable.checkbox_org);
        }
    }
}
