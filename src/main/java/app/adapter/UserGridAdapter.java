/*
 * Binds a menu grid of two view types. Type 1 is a button with a name, an icon and a count badge.
 * Type 2 is a header row showing a title.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.MenuItem2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserGridAdapter extends BaseMultiItemQuickAdapter<MenuItem2, BaseViewHolder> {

    public UserGridAdapter(Context context, ArrayList<MenuItem2> data) {
        super(data);
        new WeakReference<>(context);
        // 绑定holder
        addItemType(1, R.layout.item_recycler_user_grid);
        addItemType(2, R.layout.item_header_titles);

    }

    @Override
    public void convert(BaseViewHolder helper, MenuItem2 item) {
        int type = helper.getItemViewType();
        switch (type) {
            //按钮item
            case 1:
                ((TextView) helper.getView(R.id.nText)).setText(item.getName());
                // The badge count takes precedence over the tip count. Badge 3 and tip 5 show only
                // "3" in numberView; badge 0 and tip 5 show only "5" in num0; both zero hide both
                // views. Every branch sets both views, so a recycled cell keeps no stale count.
                if(item.getBadgeCount()>0){
                    ((TextView) helper.getView(R.id.numberView)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.numberView)).setText(String.valueOf(item.getBadgeCount()));
                    ((TextView) helper.getView(R.id.num0)).setVisibility(View.GONE);
                }else{
                    if(item.getTipCount()>0){
                        ((TextView) helper.getView(R.id.num0)).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.num0)).setText(String.valueOf(item.getTipCount()));
                        ((TextView) helper.getView(R.id.numberView)).setVisibility(View.GONE);
                    }else{
                        ((TextView) helper.getView(R.id.num0)).setVisibility(View.GONE);
                        ((TextView) helper.getView(R.id.numberView)).setVisibility(View.GONE);
                    }
                }
                ((ImageView) helper.getView(R.id.imgview)).setImageResource(item.getIconRes());
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv)).setText(item.getTitle());
                break;
        }

    }
}
