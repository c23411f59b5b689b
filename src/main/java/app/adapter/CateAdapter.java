package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.common.model.ArticleInfo;
import app.util.GlideUrlUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * List adapter for category rows; view type 0 uses the empty-state layout and type 1 the normal
 * row, and only type 1 is bound.
 */
public class CateAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< ArticleInfo, BaseViewHolder > {
    public WeakReference< Context > contextRef;

    public CateAdapter(Context ctx, ArrayList<ArticleInfo> data ) {
        super(data);
        contextRef = new WeakReference<>(ctx);
        addItemType(0, R.layout.item_cate_list_null);
        addItemType(1, R.layout.item_cate_list);
    }

    @Override
    public void convert(BaseViewHolder helper, ArticleInfo item ) {
        switch ( helper.getItemViewType()) {
            case 1:
                // English shows the alias name and every other language shows the category name.
                if (Application.getInstance().getLanguage().equals("en")) {
                    ((TextView) helper.getView(R.id.tv)).setText(item.getAliasName());
                } else {
                    ((TextView) helper.getView(R.id.tv)).setText(item.getCatName());
                }
                // Selected items get a grey background; the else branch resets recycled rows to
                // white so no stale highlight remains.
                if (item.isSelected()) {
                    ((LinearLayout)helper.getView(R.id.lay)).setBackgroundColor(0xfff3f3f3);
                }else{
                    ((LinearLayout)helper.getView(R.id.lay)).setBackgroundColor(0xffffffff);
                }
                // Falls back to the default goods image when the category image fails to load.
                com.bumptech.glide.Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getCatImg())).error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.img));
                break;
        }
    }
}
