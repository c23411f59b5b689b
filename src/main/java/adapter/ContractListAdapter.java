package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.ContractListModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the bill contracts: the contract title, order number, goods and time, the mark of a
 * signed one and the button that opens it for signing.
 */
public class ContractListAdapter extends BaseMultiItemQuickAdapter<ContractListModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public ContractListAdapter(Context context, ArrayList<ContractListModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(ContractListModel.TYPE1, R.layout.item_contract_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractListModel item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.order_sn, item.getOrder_sn());
        helper.setText(R.id.goods_name, item.getGoodsName() + " x" + item.getGoods_total());
        helper.setText(R.id.time, item.getTime());
        helper.setGone(R.id.signText, item.getSignatureTime() <= 0);
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
