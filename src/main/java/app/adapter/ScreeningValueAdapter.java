/*
 * Binds the attribute values of one filter group in one of four layouts chosen by view type: text
 * only, image only, text with image, or text with a colour swatch. Every type switches the row
 * background between huise_border_two when selected and baise_border_one otherwise, so a selection
 * change takes an item flag update followed by a rebind. Images load through Glide using the
 * weakly held context.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.model.FilterItem2;
import app.util.DrawableFactory;
import app.util.GlideUrlUtils;
import app.log.DensityUtil;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 属性值 适配
 */
public class ScreeningValueAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<FilterItem2, BaseViewHolder> {
    public WeakReference<Context> context;

    public ScreeningValueAdapter(Context context, ArrayList<FilterItem2> data) {
        super(data);
        this.context = new WeakReference<>(context);
        addItemType(1, R.layout.item_screening_value_a);
        addItemType(2, R.layout.item_screening_value_b);
        addItemType(3, R.layout.item_screening_value_c);
        addItemType(4, R.layout.item_screening_value_d);
    }


    @Override
    public void convert(BaseViewHolder helper, FilterItem2 item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 1:
                // Text chip. Besides its selection background, it is the only type that reads
                // isVisible(), and it is set to GONE when that returns false.
                helper.setText(R.id.tv, item.getName());
                LinearLayout llItem = (LinearLayout) helper.getView(R.id.layView);
                if (item.isSelected()) {//选中时
                    llItem.setBackgroundResource(R.drawable.huise_border_two);
                } else {
                    llItem.setBackgroundResource(R.drawable.baise_border_one);
                }

                // Both branches set a visibility, so a chip hidden for one item shows again when
                // recycled for a visible one.
                if(item.isVisible()){
                    llItem.setVisibility(View.VISIBLE);
                }else{
                    llItem.setVisibility(View.GONE);
                }

                break;

            // Image-only chip. The URL goes through getGlideUrl, and moren_goodsimg is shown if
            // the load fails.
            case 2:

                //商品图片
                Glide.with(context.get()).load(GlideUrlUtils.getGlideUrl(item.getImageUrl())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.img));
                LinearLayout layItem1 = (LinearLayout) helper.getView(R.id.layView);
                if (item.isSelected()) {//选中时
                    layItem1.setBackgroundResource(R.drawable.huise_border_two);
                } else {
                    layItem1.setBackgroundResource(R.drawable.baise_border_one);
                }
                break;

            // Same as type 2, plus the name text.
            case 3:
                helper.setText(R.id.tv, item.getName());
                //商品图片
                Glide.with(context.get()).load(GlideUrlUtils.getGlideUrl(item.getImageUrl())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.img));
                LinearLayout layItem2 = (LinearLayout) helper.getView(R.id.layView);
                if (item.isSelected()) {//选中时
                    layItem2.setBackgroundResource(R.drawable.huise_border_two);
                } else {
                    layItem2.setBackgroundResource(R.drawable.baise_border_one);
                }
                break;

            case 4:
                helper.setText(R.id.tv, item.getName());
                LinearLayout layItem3 = (LinearLayout) helper.getView(R.id.layView);

                LinearLayout imgBac = (LinearLayout) helper.getView(R.id.layBac);
                // The swatch drawable is built from 25 dp converted by dpToPx and the parsed
                // colour. getColor() must hold a string Color.parseColor accepts, such as
                // "#FF0000", otherwise parseColor throws IllegalArgumentException and binding
                // fails.
                Drawable ovalDrawable = DrawableFactory.createBackground(DensityUtil.dpToPx(context.get(), 25.0F),Color.parseColor(item.getColor()),true,10);
                imgBac.setBackground(ovalDrawable);

                if(item.isSelected()){
                    layItem3.setBackgroundResource(R.drawable.huise_border_two);
                }else{
                    layItem3.setBackgroundResource(R.drawable.baise_border_one);
                }

                break;
        }

    }

    public void setScreeningAttrValueListener(ScreeningValueListener listener) {
    }

    public interface ScreeningValueListener {
    }
}
