/*
 * Shows emoji items as image-only rows: the constructor registers one layout as view type 1, and
 * each bind sets the row's image to the item's resource id.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.model.EmojiItem;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EmojiAdapter extends BaseMultiItemQuickAdapter<EmojiItem, BaseViewHolder> {
    public EmojiAdapter(@Nullable Context context, @Nullable ArrayList<EmojiItem> data) {
        super(data);
        new WeakReference<>(context);
        addItemType(1, R.layout.item_emojiall);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EmojiItem item) {
        int viewType = helper.getItemViewType();
        // Only type 1 is handled; the image is replaced on every bind, so a recycled row never
        // keeps the previous emoji.
        switch (viewType) {
            case 1:
                ((ImageView) helper.getView(R.id.img)).setImageResource(item.getResId());//imageResource
                break;

        }
    }
}
