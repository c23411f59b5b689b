package adapters;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.MarkModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the marked goods whose changes the user follows: the goods, its quantity and weight,
 * whether it is on sale, and the buttons that close the notice or open its settings.
 */
public class MarkListAdapter extends BaseMultiItemQuickAdapter<MarkModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public MarkListAdapter(Context context, ArrayList<MarkModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(MarkModel.TYPE1, R.layout.item_mark_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkModel item) {
        Context context = contextRef.get();
        helper.setText(R.id.goods_name, item.getGoodsName());
        helper.setText(R.id.goods_info, context.getString(R.string.goods_numbers) + ": " + item.getGoodsNumber()
                + "   " + context.getString(R.string.goods_weights) + ": " + item.getGoodsWeight() + " ct");
        helper.setText(R.id.saleText, item.getIsOnSale() == 1 ? R.string.mygoods_shangjia_zhong : R.string.mygoods_xiajia_zhong);
        helper.setTextColor(R.id.saleText, item.getIsOnSale() == 1 ? 0xFF04BD08 : 0xFF999999);
        Glide.with(context).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
