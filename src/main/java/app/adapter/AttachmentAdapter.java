/*
 * Shows attachment thumbnails in a sectioned list with load-more support. Header items get a text
 * label through convertHeader(), and normal items get a square icon or image through convert(). A
 * file name containing ".pdf" or ".xlsx" picks a bundled icon, and any other non-empty name loads
 * the image URL with Glide, which falls back to moren_goodsimg on error. Taps on R.id.img are
 * reported as child clicks to any child-click listener set on the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.model.GoodsImageItem;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttachmentAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<GoodsImageItem, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public WeakReference<Context> context;

    /**
     * gringNumber is passed to setNormalLayout and itemLayoutId is the layout for every row; the child click on
     * R.id.img is registered once here.
     */
    public AttachmentAdapter(Context context, int gringNumber, int itemLayoutId, List<GoodsImageItem> data) {
        super(itemLayoutId, data);
        this.context = new WeakReference<>(context);
        setNormalLayout(gringNumber);
        addChildClickViewIds(R.id.img); // 为子条目内的View设置子试图的点击事件。
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsImageItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img);

        ViewGroup.LayoutParams mLayoutParams = imageView.getLayoutParams();
        // Copies the layout width into the height so the cell has equal sides, e.g. a width of 200
        // px gives a height of 200 px.
        mLayoutParams.height = mLayoutParams.width;
        imageView.setLayoutParams(mLayoutParams);


        // With an empty file name no image call is made for the row. The checks use indexOf, so
        // "a.pdf.png" takes the PDF branch because ".pdf" appears in it.
        if (!item.getFileName().isEmpty()) {
            if (item.getFileName().indexOf(".pdf") != -1) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (item.getFileName().indexOf(".xlsx") != -1) {
                imageView.setImageResource(R.drawable.xlsx);
            } else {
                //商品图片
                Glide.with(context.get()).load(GlideUrlUtils.getImageUrl(item.getImageUrl())).error(R.drawable.moren_goodsimg).into(imageView);

            }
        }

    }

    @Override
    public void convertHeader(BaseViewHolder holder, GoodsImageItem t) {
        if (t != null) { // 当有数据时
            holder.setText(R.id.tv, t.getText()); // 设置提示信息
        }
    }
}
