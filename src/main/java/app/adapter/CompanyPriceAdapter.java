/*
 * Binds ProfileItem entries to company price rows in a list that can page through the load-more
 * module. Each row shows a company name picked by the app language and a price prefixed by the
 * item's rate symbol.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.common.model.ProfileItem;
import app.util.DecimalUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyPriceAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< ProfileItem, BaseViewHolder >  implements com.chad.library.adapter.base.module.LoadMoreModule {

    public CompanyPriceAdapter(Context ctx, ArrayList<ProfileItem> data ) {
        super(data);
        new ClickableSpan() {

            @Override
            public void updateDrawState(final TextPaint ds) {
                // 设定文本颜色和下划线
                ds.setColor(contextOf(CompanyPriceAdapter.this).getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(final View widget) {
            }
        };
        new WeakReference<>(ctx);

        addItemType(1, R.layout.item_company_price);

    }

    /**
     * Returns the context held by the base adapter, not the context passed to the constructor.
     */
    public static Context contextOf(CompanyPriceAdapter adapter) {
        return adapter.getContext();
    }

    @Override
    public void convert( BaseViewHolder helper, ProfileItem item) {
        switch ( helper.getItemViewType()) {
            case 1:

                // English shows the English company name and any other language shows the default
                // company name. Both branches set the text, so a recycled row never keeps the
                // other language's name.
                if(Application.getInstance().getLanguage().equals("en")){
                    helper.setText(R.id.name, item.getEnCompanyName());
                }else{
                    helper.setText(R.id.name, item.getCompanyName());
                }

                // Rate symbol, one space, then the price passed through
                // DecimalUtils.formatTwoDecimals.
                helper.setText(R.id.val,  item.getRateSymbol()+ " "+ DecimalUtils.formatTwoDecimals(item.getPrice()));

                break;
        }

    }


}
