/*
 * Binds NoticeItem entries to rows of one layout, type 1, in a list that can page through the
 * adapter library's load-more module. The constructor registers that layout, and convert() fills
 * four text views from the item, the last one joining the body with its formatted score.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.fenberex.ridiamonds.R;

import app.common.model.NoticeItem;
import app.util.DecimalUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyGoodsPriceAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< NoticeItem, BaseViewHolder > implements com.chad.library.adapter.base.module.LoadMoreModule {


    public CompanyGoodsPriceAdapter(Context ctx, ArrayList<NoticeItem> data ) {
        super(data);
        new ClickableSpan() {

            @Override
            public void updateDrawState(final TextPaint ds) {
                // 设定文本颜色和下划线
                ds.setColor(contextOf(CompanyGoodsPriceAdapter.this).getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(final View widget) {
            }
        };
        new WeakReference<>(ctx);

        // Type 1 is the only type given a layout here, and convert() fills only type 1 rows.
        addItemType(1, R.layout.item_company_tj_goods_price);

    }

    /**
     * Returns the context held by the base adapter, not the context passed to the constructor.
     */
    public static Context contextOf(CompanyGoodsPriceAdapter adapter) {
        return adapter.getContext();
    }

    @Override
    public void convert( BaseViewHolder helper, NoticeItem item) {
        switch ( helper.getItemViewType()) {
            case 1:

                helper.setText(R.id.tv1, item.getTitle());
                helper.setText(R.id.tv2, item.getLink());
                helper.setText(R.id.tv3, item.getFooter());
                // Body, one space, then the score passed through DecimalUtils.formatTwoDecimals,
                // so body "Price" gives "Price " followed by the formatted score.
                helper.setText(R.id.tv4, item.getBody()+ " "+ DecimalUtils.formatTwoDecimals(item.getScore()));

                break;
        }

    }


}
