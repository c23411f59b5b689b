/*
 * Binds bargaining goods into rows of a single layout, with load-more support. convert() fills the
 * name, info, status and time texts, then shows or hides a hint line and colours it by hint type.
 * Last, it loads the goods thumbnail with Glide through the weakly held context.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.constant.AppConfig;
import app.common.model.SupplierItem;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 砍价商品 适配
 */
public class BargainingPriceAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<SupplierItem, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Held weakly so the adapter does not keep the Context alive; get() returns null once the
     * Context has been collected.
     */
    public WeakReference<Context> context;
    public BargainingPriceAdapter(Context context, ArrayList<SupplierItem> data) {
        super(data);
        int appMode = AppConfig.appMode; // value is not used here
        this.context=new WeakReference<>(context);
        // Only view type 1 is registered, so convert() binds nothing for any other type.
        addItemType(1, R.layout.item_goods_bargaining_price);
    }

    @Override
    public void convert(BaseViewHolder helper, SupplierItem item) {
        if(helper.getItemViewType()==1){
            ((TextView) helper.getView(R.id.goods_info)).setText(item.getGoodsInfo());
            TextView tvHint = (TextView) helper.getView(R.id.goodshinst);
            helper.setText(R.id.goods_name, item.getGoodsName());
            helper.setText(R.id.goodsstatus,item.getGoodsStatus());

            helper.setText(R.id.timeText, item.getTime());
            // An empty hint title hides the hint view. Because views are recycled, the other
            // branch has to set VISIBLE again for the next item that has a hint.
            if(item.getHintTitle().isEmpty()){
                tvHint.setVisibility(View.GONE);
            }else{
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(item.getHintTitle());
            }

            // Hint type 1 gives green, 2 orange, 3 red-orange and anything else grey. The colours
            // are ARGB ints with full alpha, which is the 0xFF prefix.
            if(item.getHintTitleType()==1){
                tvHint.setTextColor(0xFF04BD08);
            }else if(item.getHintTitleType()==2){
                tvHint.setTextColor(0xFFFF6600);
            }else if(item.getHintTitleType()==3){
                tvHint.setTextColor(0xFFFF3300);
            }else{
                tvHint.setTextColor(0xFF666666);
            }


            //商品图片
            Glide.with(context.get()).load(GlideUrlUtils.getImageUrl(item.getImageUrl())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goods_thumb));

        }


    }





}
