/*
 * Feeds a list of GankItem into an xRecyclerView and picks one row layout for the whole list from
 * the category passed at construction. In fuli mode a row shows only an image loaded from the
 * item's URL; otherwise it shows the title, the publish time and an optional first image.
 * MyViewHolder's fields are filled by the generated binding, and the adapter also supplies a
 * load-more footer with a progress bar.
 */
package cn.fenberex.ridiamonds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fenberex.ridiamonds.R;

import app.shared.core.model.GankItem;

import com.oynix.xrecyclerview.xRecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class GankNewsAdapter extends xRecyclerView.Adapter<GankNewsAdapter.MyViewHolder> {
    /**
     * The list is kept by reference, so getDataCount and binding see changes its owner makes.
     */
    public final List<GankItem> items;
    public boolean fuliMode = false;

    public GankNewsAdapter(List<GankItem> gankItemList, String category) {
        this.items = gankItemList;
        // Fixed at construction, so every row of this adapter uses the same layout.
        fuliMode = "福利".equals(category);
    }

    @Override
    public int getDataCount() {

        return items.size();
    }

    @Override
    public GankNewsAdapter.MyViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext().getApplicationContext();

        if (fuliMode) {
            // Inflated with no parent, so the root's layout params from XML are not applied.
            return new GankNewsAdapter.MyViewHolder(View.inflate(ctx, R.layout.item_gank_news_fuli, null));
        } else {
            return new GankNewsAdapter.MyViewHolder(View.inflate(ctx, R.layout.item_gank_news, null));
        }
    }

    @Override
    public void onBindDataViewHolder(MyViewHolder holder, int position) {
        GankItem item = items.get(position);
        if (!fuliMode) {
            holder.title.setText(item.getDesc());
            holder.subtitle.setText(item.getPublishedAt().toLocaleString());

            List<String> iconUrl = item.getImages();
            if (iconUrl != null && iconUrl.size() > 0) {
                // Visibility is reset both ways because holders are reused. Otherwise a recycled
                // row could keep a previous item's image, or stay hidden.
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView)
                        .asBitmap()
                        .load(iconUrl.get(0))
                        .into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(item.getUrl())
                    .into(holder.imageFuli);
        }
    }

    @Override
    public xRecyclerView.LoadMoreView onCreateLoadMoreView(final ViewGroup parent) {
        return new xRecyclerView.LoadMoreView(){

            @Override
            public void onLoading(boolean visible) {
                // Shows the progress bar while loading and removes it from layout otherwise.
                view.findViewById(R.id.lm_pb).setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public View createView() {
                return View.inflate(parent.getContext(), R.layout.custome_load_more_item, null);
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gank_item_title)
        public TextView title;
        @BindView(R.id.gank_item_subtitle)
        public TextView subtitle;
        @BindView(R.id.gank_item_image)
        public ImageView image;
        @BindView(R.id.gank_item_image_fuli)
        public ImageView imageFuli;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
