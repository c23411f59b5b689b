package app.adapter.provider;

import android.content.Context;
import android.widget.ImageView;

import app.invoice.group.NamedLeaf;

import cn.fenberex.ridiamonds.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A person under a group (view type 1): the portrait from the label's address and the note as
 * the name. The row (R.id.lv) is the child view that the screen listens to.
 */
public class LeafProvider extends BaseNodeProvider {

    public LeafProvider(Context context) {
        setContext(context);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_business;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        NamedLeaf leaf = (NamedLeaf) item;
        helper.setText(R.id.nameText, leaf.getNote());
        Glide.with(getContext())
                .load(leaf.getLabel())
                .apply(RequestOptions.circleCropTransform())
                .error(R.drawable.default_head)
                .into((ImageView) helper.getView(R.id.portraitImg));
    }
}
