package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.GoodsBargainingPriceModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the reservation audit lists: the goods, its state, the time, the hint (coloured by its
 * type like the bargaining rows) and the audit button titled by the list's tab.
 */
public class GoodsYudingAuditAdapter extends BaseMultiItemQuickAdapter<GoodsBargainingPriceModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public GoodsYudingAuditAdapter(Context context, ArrayList<GoodsBargainingPriceModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(GoodsBargainingPriceModel.TYPE1, R.layout.item_goods_yuding_audit);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBargainingPriceModel item) {
        helper.setText(R.id.goods_name, item.getGoodsName());
        helper.setText(R.id.goods_info, item.getGoodsInfo());
        helper.setText(R.id.goodsstatus, item.getGoodsStatus());
        helper.setText(R.id.timeText, item.getAdd_time());
        helper.setText(R.id.audit_but, item.getBut_title());
        helper.setText(R.id.goodshinst, item.getHintTitle());
        helper.setGone(R.id.goodshinst, item.getHintTitle().isEmpty());
        int type = item.getHint_title_type();
        helper.setTextColor(R.id.goodshinst, type == 1 ? 0xFF04BD08 : type == 2 ? 0xFFFF6600 : type == 3 ? 0xFFFF3300 : 0xFF666666);
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
