package adapter;

import android.content.Context;
import android.widget.ImageView;

import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.VideoDemandListModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the users who asked for a goods' video explanation: portrait, user and contact, time.
 */
public class VideoDemandListAdapter extends BaseMultiItemQuickAdapter<VideoDemandListModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public VideoDemandListAdapter(Context context, ArrayList<VideoDemandListModel> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(VideoDemandListModel.TYPE1, R.layout.item_video_demand_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDemandListModel item) {
        helper.setText(R.id.user_info, item.getUser_info());
        helper.setText(R.id.add_time, item.getAdd_time());
        Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getPortrait()))
                .apply(RequestOptions.circleCropTransform())
                .error(R.drawable.default_head).into((ImageView) helper.getView(R.id.portraitImg));
    }
}
