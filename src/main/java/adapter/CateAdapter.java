package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.CateModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Category rows, as the category list of the goods tabs draws them: the name (the alias in
 * English), the picture, and a grey background on the chosen category.
 */
public class CateAdapter extends BaseMultiItemQuickAdapter<CateModel, BaseViewHolder> {
    public WeakReference<Context> contextRef;

    public CateAdapter(Context context, ArrayList<CateModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(CateModel.TYPE0, R.layout.item_cate_list_null);
        addItemType(CateModel.TYPE1, R.layout.item_cate_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateModel item) {
        if (helper.getItemViewType() == CateModel.TYPE1) {
            helper.setText(R.id.tv, Application.getInstance().getLanguage().equals("en") ? item.getAliasName() : item.getCatName());
            helper.setBackgroundColor(R.id.lay, item.getIsSelect() ? 0xfff3f3f3 : 0xffffffff);
            Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getCatImg()))
                    .error(R.drawable.moren_goodsimg).into((ImageView) helper.getView(R.id.img));
        }
    }
}
