package adapter;

import android.content.Context;
import android.graphics.Color;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.MyGoodsDemandModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the goods demand lists. The type says whose list it is and so which ignore flag the row
 * reads: 1 the user's own demands (is_del), 2 the customers' (is_bus_del), 3 and 4 the staff's,
 * 3 while editing with the selection box (is_par_del), 5 the company's (is_com_del). An ignored
 * demand offers to activate it again, the others to ignore it.
 */
public class GoodsDemandAdapter extends BaseMultiItemQuickAdapter<MyGoodsDemandModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public GoodsDemandAdapter(Context context, ArrayList<MyGoodsDemandModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        for (int type = 1; type <= 5; type++) {
            addItemType(type, R.layout.item_my_goods_demand);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodsDemandModel item) {
        int type = helper.getItemViewType();
        helper.setText(R.id.catName, item.getCat_name());
        helper.setText(R.id.info, item.getInfo());
        helper.setText(R.id.addTime, item.getAddtime());
        helper.setText(R.id.hintInfo, item.getHintInfo());
        helper.setGone(R.id.hintInfo, item.getHintInfo().isEmpty());
        if (!item.getHintColor().isEmpty()) {
            helper.setTextColor(R.id.hintInfo, Color.parseColor(item.getHintColor()));
        }
        int ignored;
        if (type == 2) {
            ignored = item.getIsBusDel();
        } else if (type == 3 || type == 4) {
            ignored = item.getIsParDel();
        } else if (type == 5) {
            ignored = item.getIsComDel();
        } else {
            ignored = item.getIsDel();
        }
        helper.setGone(R.id.jihuo, ignored == 0);
        helper.setGone(R.id.app_cancel, ignored != 0);
        helper.setGone(R.id.selectbut, type != 3);
        helper.setImageResource(R.id.selectbut, item.getIsSelect() ? R.drawable.checkbox_select : R.drawable.checkbox_org);
    }
}
