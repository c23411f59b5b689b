package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.GoodsCheckListModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the goods check lists (goods and stones): the picture, the goods number with its copy
 * button, the details and a mark on reserved goods.
 */
public class GoodsCheckListAdapter extends BaseMultiItemQuickAdapter<GoodsCheckListModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public GoodsCheckListAdapter(Context context, ArrayList<GoodsCheckListModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(GoodsCheckListModel.TYPE1, R.layout.item_goods_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCheckListModel item) {
        helper.setText(R.id.goods_sn, item.getSnName() + item.getGoodsSn());
        helper.setText(R.id.goods_info, item.getGoodsInfo());
        helper.setGone(R.id.yudingText, item.getIsYuding() <= 0);
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
