package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.MyGoodsListModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the goods whose video explanation (type 1) or one-time price (type 2) users asked for:
 * the goods and the button to the requests; a video row can also send the video to the askers.
 */
public class VideoDemandManageAdapter extends BaseMultiItemQuickAdapter<MyGoodsListModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public VideoDemandManageAdapter(Context context, ArrayList<MyGoodsListModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(MyGoodsListModel.TYPE1, R.layout.item_video_demand_manage);
        addItemType(MyGoodsListModel.TYPE2, R.layout.item_video_demand_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodsListModel item) {
        helper.setText(R.id.goods_info, item.getGoodsInfo());
        helper.setGone(R.id.send_but, helper.getItemViewType() != MyGoodsListModel.TYPE1);
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsImg()))
                .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));
    }
}
