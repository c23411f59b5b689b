package app.main.core.adapter.node.group.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.invoice.group.GroupItem;

import cn.fenberex.ridiamonds.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Locale;

/**
 * A person's row in a group (view type 1): the portrait from the subtitle's address, the name,
 * the period (unit) and the amount with its currency; a tap hands the row to the callback.
 */
public class GroupItemAdapterDelegate extends BaseNodeProvider {

    public interface Callback {
        void onItemClick(int index, GroupItem item);
    }

    private final Callback callback;

    public GroupItemAdapterDelegate(Context context, Callback callback) {
        setContext(context);
        this.callback = callback;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_sale_user;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        GroupItem row = (GroupItem) item;
        helper.setText(R.id.nameText, row.getTitle());
        helper.setText(R.id.timeText, row.getUnit());
        helper.setText(R.id.amountText, String.format(Locale.US, "%s%.2f", row.getCurrency(), row.getAmount()));
        Glide.with(getContext())
                .load(row.getSubtitle())
                .apply(RequestOptions.circleCropTransform())
                .error(R.drawable.default_head)
                .into((ImageView) helper.getView(R.id.portraitImg));
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (callback != null) {
            callback.onItemClick(position, (GroupItem) data);
        }
    }
}
