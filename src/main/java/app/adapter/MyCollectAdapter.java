/*
 * Lists SectionItem entries as collected goods, with a title, a hint line, a thumbnail and an
 * optional status badge. convert() picks the badge from the item's min and max counts and from the
 * app language, then loads the thumbnail through GlideUrlUtils.getImageUrl.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.common.model.SectionItem;
import app.util.GlideUrlUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyCollectAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<SectionItem,BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Read in convert() by each Glide call, so the context must still exist while rows are bound.
     */
    public WeakReference< Context> contextRef;

    public MyCollectAdapter(Context ctx, ArrayList<SectionItem> data) {
        super(data);
        contextRef = new WeakReference<>(ctx);
        addItemType(1, R.layout.item_my_collect_list);
    }

    @Override
    public void convert(BaseViewHolder helper, SectionItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                ((TextView)helper.getView(R.id.goods_name)).setText(item.getTitle());

                ((TextView)helper.getView(R.id.goods_buy_type)).setText(item.getHint());
                // A positive min count outranks everything else and shows the yishoupng badge, or
                // its English variant when the language is "en". For example, min 2 and max 0
                // still shows this badge, not the offline one.
                if (item.getMinCount() > 0) {
                    if(Application.getInstance().getLanguage().equals("en")){
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.yishoupng_en).into((ImageView) helper.getView(R.id.statusImg));
                    }else{
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.yishoupng).into((ImageView) helper.getView(R.id.statusImg));
                    }
                    ((ImageView)helper.getView(R.id.statusImg)).setVisibility(View.VISIBLE);
                }else{
                    // Reached only when the min count is 0 or below. A max count of exactly 0
                    // shows the offline badge and any other max hides the badge. Every branch sets
                    // the visibility, so recycled rows are reset.
                    if (item.getMaxCount()==0) {
                        if(Application.getInstance().getLanguage().equals("en")){
                            com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.offline_en).into((ImageView) helper.getView(R.id.statusImg));
                        }else{
                            com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.offline_cn).into((ImageView) helper.getView(R.id.statusImg));
                        }
                        ((ImageView)helper.getView(R.id.statusImg)).setVisibility(View.VISIBLE);
                    }else{
                        ((ImageView)helper.getView(R.id.statusImg)).setVisibility(View.GONE);
                    }
                }
                // The thumbnail URL is built from the subtitle value. No error drawable is set for
                // this load.
                com.bumptech.glide.Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getSubtitle())).into((ImageView)helper.getView(R.id.goods_thumb));
                break;
        }
    }
}
