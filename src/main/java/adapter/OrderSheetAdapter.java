package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.OrderSheetModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the order sheets: the goods picture, the order number and details, and the order,
 * operation and reminder buttons. A sheet whose customs clearance is finished (process status 3)
 * has no operations left.
 */
public class OrderSheetAdapter extends BaseMultiItemQuickAdapter<OrderSheetModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public OrderSheetAdapter(Context context, ArrayList<OrderSheetModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(OrderSheetModel.TYPE1, R.layout.item_order_sheet);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSheetModel item) {
        helper.setText(R.id.order_sn, item.getOrder_sn());
        helper.setText(R.id.order_goods_info, item.getOrder_goods_info());
        helper.setGone(R.id.operation, item.getProcess_status() == 3);
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
