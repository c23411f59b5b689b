package adapter;

import android.content.Context;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.model.TitleModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of the notice list: the title, dark until the notice was read and grey after, and its time.
 */
public class NoticeListAdapter extends BaseQuickAdapter<TitleModel, BaseViewHolder> implements LoadMoreModule {
    public WeakReference<Context> contextRef;

    public NoticeListAdapter(Context context, ArrayList<TitleModel> data) {
        super(R.layout.item_notice_list, data);
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleModel item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setTextColor(R.id.title, item.getIsRead() ? 0xFF999999 : 0xFF333333);
        helper.setText(R.id.time, item.getTime());
    }
}
