/*
 * Binds goods log entries into rows of one layout, with load-more support. Each row shows the
 * reservation title, content and added time. It then decides for two thumbnails, the goods image
 * and the reservation image, whether to load each with Glide and show its container, and a final
 * check sets the shared image row's visibility from the lengths of both strings. A ClickableSpan
 * field supplies an underlined link style coloured from a resource.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.model.GoodsLogItem;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GoodsLogAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<GoodsLogItem, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public WeakReference<Context> context;

    public GoodsLogAdapter(Context context, ArrayList<GoodsLogItem> data) {
        super(data);
        this.context = new WeakReference<>(context);
        addItemType(1, R.layout.item_goods_log_list);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsLogItem goodsInfo) {
        // Only type 1 is registered in the constructor, so rows of any other type are left
        // unbound.
        if (helper.getItemViewType() == 1) {
            ((TextView) helper.getView(R.id.yd_title)).setText(goodsInfo.getReservationTitle());
            ((TextView) helper.getView(R.id.yd_content)).setText(goodsInfo.getContent());
            ((TextView) helper.getView(R.id.add_time)).setText(goodsInfo.getAddTime()); // 日志添加时间

            ((LinearLayout) helper.getView(R.id.imgRow)).setVisibility(View.GONE);
            //商品图片
            if(goodsInfo.getThumbImg().length()>30){
                // Reached only for a thumbnail string longer than 30 characters. For example, a
                // 45-character path loads here, while an empty string goes to the else branch and
                // hides the goods image box.
                Glide.with(context.get()).load(GlideUrlUtils.getImageUrl(goodsInfo.getThumbImg())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.yd_goods_image));
                ((LinearLayout) helper.getView(R.id.yd_goods_image_lay)).setVisibility(View.VISIBLE);
                ((LinearLayout) helper.getView(R.id.imgRow)).setVisibility(View.VISIBLE);
            }else{
                ((LinearLayout) helper.getView(R.id.yd_goods_image_lay)).setVisibility(View.GONE);
            }

            // The reservation image follows the same rule: a string over 30 characters loads it
            // and shows both yd_image_lay and the image row.
            if(goodsInfo.getYdThumbImg().length()>30){
                Glide.with(context.get()).load(GlideUrlUtils.getImageUrl(goodsInfo.getYdThumbImg())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.yd_image));
                ((LinearLayout) helper.getView(R.id.yd_image_lay)).setVisibility(View.VISIBLE);
                ((LinearLayout) helper.getView(R.id.imgRow)).setVisibility(View.VISIBLE);
            }else{
                ((LinearLayout) helper.getView(R.id.yd_image_lay)).setVisibility(View.GONE);
            }

            // The row is hidden when both strings are shorter than 30 characters, e.g. lengths 0
            // and 12. Otherwise it is set visible, which replaces the GONE set at the start of the
            // row.
            if(goodsInfo.getThumbImg().length()<30 && goodsInfo.getYdThumbImg().length()<30){
                ((LinearLayout) helper.getView(R.id.imgRow)).setVisibility(View.GONE);
            }else{
                ((LinearLayout) helper.getView(R.id.imgRow)).setVisibility(View.VISIBLE);
            }



        }
    }

    /**
     * Link style for spannable text: the colour comes from clickspan_color and the text is
     * underlined. onClick has an empty body, so the span changes only the appearance.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
            ds.setUnderlineText(true); // 添加下划线

        }

        @Override
        public void onClick(View v) {
        }
    };


}
