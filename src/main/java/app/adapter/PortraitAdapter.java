/*
 * Shows portrait images: GlideUrlUtils turns each item's text into an image URL, and Glide loads
 * it into the row's image view.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.TitleItem;
import app.util.GlideUrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PortraitAdapter extends BaseMultiItemQuickAdapter<TitleItem, BaseViewHolder> {

    public WeakReference<Context> mContextWeakReference;

    public PortraitAdapter(Context context, ArrayList<TitleItem> goodsCartEntities) {
        super(goodsCartEntities);

        this.mContextWeakReference = new WeakReference<>(context);
        addItemType(1, R.layout.item_select_user_portrait);

    }

    @Override
    public void convert(BaseViewHolder helper, TitleItem item) {
        int type = helper.getItemViewType();
        if (type == 1) {
            // A loading drawable shows until the image arrives; thumbnail(0.1f) first loads the
            // same image at a tenth of its size.
            RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.loadings);
            // The context comes from the weak reference on every bind, so it must still be
            // reachable while rows are bound.
            Glide.with(mContextWeakReference.get())
                    .load(GlideUrlUtils.getImageUrl(item.getText()))
                    .apply(placeholderOptions)
                    .thumbnail(0.1f)
                    .into((ImageView) helper.getView(R.id.img));
        }

    }


}
