/*
 * Binds goods specification choices into a list. Type 1 rows show count, weight, title and image,
 * and mark each spec as either not selectable or as a selectable radio option. To switch a
 * recycled row between the grey unavailable look and the normal look, keepDefault() caches each
 * view's first background, text colours or drawable in a view tag. The selectable branch restores
 * those cached values. The model's status and isSelect flags decide which look and mark are shown.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.model.GoodsSpecModel;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GoodsSpecAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<GoodsSpecModel, BaseViewHolder> {
    public WeakReference<Context> context;

    public GoodsSpecAdapter(Context context, ArrayList<GoodsSpecModel> data) {
        super(data);
        this.context = new WeakReference<>(context);

        addItemType(1, R.layout.item_goods_spec);
        // Type 0 has a layout but convert() binds nothing for it.
        addItemType(0, R.layout.item_goods_spec_custom);

    }



    @Override
    public void convert(BaseViewHolder helper, GoodsSpecModel goodsInfo) {
        if (helper.getItemViewType() == 1) {
            // Appends units, e.g. a count of 3 becomes "3 pc/pcs". The weight is formatted by
            // formatThreeDecimals and followed by " ct".
            helper.setText(R.id.goodsNumber, String.valueOf( goodsInfo.getGoodsNumber()) + " pc/pcs");
            helper.setText(R.id.goodsWeight, DecimalUtils.formatThreeDecimals(goodsInfo.getGoodsWeight()) + " ct");
            helper.setText(R.id.specTitle, goodsInfo.getSpecTitle());

            //商品图片
            Glide.with(context.get()).load(GlideUrlUtils.getImageUrl(goodsInfo.getImg())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.goodsImg));

            // A status above 0 means the item cannot be chosen. The grey background is set here
            // and the row's own background is restored in the else branch.
            View bodyView = helper.getView(R.id.bodyView);
            // These calls must run before either branch changes the views. On a view's first bind
            // they record its layout defaults, and on later binds they return those saved values
            // instead of the grey state an earlier item may have left.
            Drawable bodyBg = (Drawable) keepDefault(bodyView, bodyView.getBackground());
            TextView hintView = (TextView) helper.getView(R.id.isSelectHint);
            ColorStateList hintColor = (ColorStateList) keepDefault(hintView, hintView.getTextColors());
            ImageView selectImg = (ImageView) helper.getView(R.id.selectImg);
            Drawable selectDefault = (Drawable) keepDefault(selectImg, selectImg.getDrawable());
            if (goodsInfo.getStatus()>0) {//不可选
                // Clearing the Glide target cancels any pending radio-image load, so it cannot
                // overwrite the restored drawable on this recycled view.
                Glide.with(context.get()).clear(selectImg);
                selectImg.setImageDrawable(selectDefault);
                helper.setBackgroundColor(R.id.bodyView,0xFFC8C8C8);
                helper.setText(R.id.isSelectHint,context.get().getString(R.string.is_not_kexuan));
                helper.setTextColor(R.id.isSelectHint,0xFF999999);
            } else { //可选择
                // The background and colours come from the keepDefault cache, so this is the
                // layout's original look rather than whatever the view last showed.
                bodyView.setBackground(bodyBg);
                hintView.setTextColor(hintColor);
                helper.setText(R.id.isSelectHint,context.get().getString(R.string.is_kexuan));
                if (goodsInfo.getIsSelect()) { //选中状态
                    Glide.with(context.get()).load(R.drawable.danxuan_s).into((ImageView) helper.getView(R.id.selectImg));
                } else {  //未选中状态
                    Glide.with(context.get()).load(R.drawable.danxuan).into((ImageView) helper.getView(R.id.selectImg));
                }
            }
        }
    }

    /**
     * Stores current under the view's own id as tag key, wrapped in an Object[] so that a null
     * default can still be told apart from "not yet saved". Only the first call's value is kept,
     * and it is returned on every call. The view needs a resource id, because setTag(int, Object)
     * rejects keys that are not resource ids.
     */
    private static Object keepDefault(View view, Object current) {
        if (view.getTag(view.getId()) == null) {
            view.setTag(view.getId(), new Object[]{current});
        }
        return ((Object[]) view.getTag(view.getId()))[0];
    }


}
