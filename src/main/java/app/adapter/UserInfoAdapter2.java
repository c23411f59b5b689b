/*
 * Shows ContactItem entries as a grouped list. Type 0 rows are headers that show the name. Type 1
 * rows show an optional VIP rank badge, two text lines and a circular avatar.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import app.common.model.ContactItem;
import app.util.GlideUrlUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserInfoAdapter2 extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< ContactItem, BaseViewHolder > {

    public WeakReference< Context > contextRef;

    public UserInfoAdapter2(Context ctx , ArrayList<ContactItem > data ) {
        super(data);
        contextRef = new WeakReference<>(ctx);
        // Both types share this adapter, and each item's type value decides whether it inflates
        // the header or the user row layout.
        addItemType(0, R.layout.item_header_group);
        addItemType(1, R.layout.item_user_informations);
    }

    @Override
    public void convert( BaseViewHolder helper, ContactItem item) {
        switch ( helper.getItemViewType()) {
            case 0:
                ((TextView) helper.getView(R.id.tv)).setText(item.getName());
                break;
            case 1:
                // A rank above 0 shows the badge as "VIP" followed by the number, so rank 3 gives
                // "VIP3". A rank of 0 or below hides the badge, and both branches reset recycled
                // rows.
                if (item.getRank() > 0){
                    ((LinearLayout)helper.getView(R.id.user_rank_img_lay)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.user_rank_img)).setText("VIP"+String.valueOf(item.getRank()));
                }else{
                    ((LinearLayout)helper.getView(R.id.user_rank_img_lay)).setVisibility(View.GONE);
                }

                ((TextView) helper.getView(R.id.phone)).setText(item.getCity());
                ((TextView) helper.getView(R.id.username)).setText(item.getEmail());
                String url = GlideUrlUtils.getImageUrl(item.getAddress());
                // The avatar source depends on the address length: more than 40 characters keeps
                // the address value, and 40 or fewer switches to the phone value. For example, a
                // 55-character address is loaded as is, while a 12-character one is replaced by
                // the phone value.
                if (item.getAddress().length()<=40) {
                    url = GlideUrlUtils.getImageUrl(item.getPhone());
                }
                // The avatar is cropped to a circle, and no error drawable is set.
                com.bumptech.glide.Glide.with(contextRef.get()).load(url).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.userimg));
                break;
        }
    }
}
