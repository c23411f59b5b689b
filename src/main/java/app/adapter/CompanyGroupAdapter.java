/*
 * Binds a grouped company list. Items of type 0 render as a header showing a letter, and items of
 * type 1 render as a company row with a name, a logo, an info line and two state icons. The item
 * type that each ProfileItem reports picks the layout registered in the constructor, and convert
 * then fills that layout's views.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.ProfileItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyGroupAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ProfileItem, BaseViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive. Every Glide call in convert
     * reads it again, so the context must still exist whenever rows are bound.
     */
    public WeakReference<Context> contextRef;

    public CompanyGroupAdapter(Context context, ArrayList<ProfileItem> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        // These numbers must match the types that ProfileItem reports, because they choose both
        // the inflated layout and the branch taken in convert.
        addItemType(0, R.layout.item_header_group);
        addItemType(1, R.layout.item_company_list);
    }

    @Override
    public void convert(BaseViewHolder holder, ProfileItem menuItem) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.tv, menuItem.getLetter());
                break;
            case 1:
               // The comparison is exact and case-sensitive, so only "en" shows the English name;
               // "en-US" or "EN" falls through to getCompanyName.
               if(Application.getInstance().getLanguage().equals("en")){
                   ((TextView)holder.getView( R.id.tv)).setText(menuItem.getEnCompanyName());
               }else{
                   ((TextView)holder.getView( R.id.tv)).setText(menuItem.getCompanyName());
               }
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(contextRef.get())
                        .load(menuItem.getLogoUrl())
                        .error(R.drawable.default_head))
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .into((ImageView)holder.getView(R.id.im));
                ((TextView)holder.getView( R.id.tv1)).setText(menuItem.getCompanyInfo());
                // Each branch loads an icon, so a recycled view always shows the icons for the
                // current item's selected and certified flags.
                if(menuItem.isSelected()){
                    com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.danxuan_s).into((ImageView)holder.getView(R.id.img1));
                }else{
                    com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.danxuan).into((ImageView)holder.getView(R.id.img1));
                }
                if(menuItem.isCertified()){
                    com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.checkbox_select).into((ImageView)holder.getView(R.id.img2));
                }else{
                    com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.checkbox_org).into((ImageView)holder.getView(R.id.img2));
                }
                break;
            default:
                break;
        }
    }


}
