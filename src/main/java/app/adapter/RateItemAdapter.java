/*
 * Binds a rate selection form into a grouped list. Type 0 rows are letter headers. Types 2 to 6
 * are rate rows whose title is always the rate name followed by the country in parentheses. They
 * differ in what else they show: plain rate data, a checkbox, a radio image, a price with its
 * symbol, or a radio with an empty value. Each row's checked state is read from its FormItem, so a
 * toggle takes an item update followed by a rebind.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.model.FormItem;
import app.util.DecimalUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RateItemAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<FormItem, BaseViewHolder> {
    WeakReference<Context> context;

    public RateItemAdapter(Context context, ArrayList<FormItem> data) {
        super(data);
        this.context = new WeakReference<>(context);
        // Types 4 and 6 share the radio layout, and convert() tells them apart: type 6 blanks the
        // value text.
        addItemType(0, R.layout.item_header_group);
        addItemType(2, R.layout.item_goods_rate_text_cell);
        addItemType(3, R.layout.item_goods_rate_multi_text_cell);
        addItemType(4, R.layout.item_goods_rate_radio_text_cell);
        addItemType(5, R.layout.item_goods_rate_price_text_cell);
        addItemType(6, R.layout.item_goods_rate_radio_text_cell);

    }

    @Override
    public void convert(BaseViewHolder helper, FormItem item) {
        int type = helper.getItemViewType();
        // Each rate type builds its title the same way, e.g. rate name "Dollar" and country "US"
        // give "Dollar (US)". Type 5 shows the rate symbol, a space and the price formatted by
        // formatTwoDecimalsFromString. Unregistered types match no case and bind nothing.
        switch (type) {
            //单行文本 无勾选 无菜单
            case 2:
                ((TextView) helper.getView(R.id.title)).setText(item.getRateName() + " (" +item.getCountry()+")");
                ((TextView) helper.getView(R.id.tv)).setText(item.getRateData());
                break;
            // Multi-choice row: the same texts as type 2, plus a checkbox image chosen from
            // isChecked().
            case 3:
                ((TextView) helper.getView(R.id.title)).setText(item.getRateName() + " (" +item.getCountry()+")");
                ((TextView) helper.getView(R.id.tv)).setText(item.getRateData());
                if (item.isChecked()) {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.checkbox_select);
                } else {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.checkbox_org);
                }
                break;

            //单行文本 有勾选 无菜单
            case 4:
                ((TextView) helper.getView(R.id.title)).setText(item.getRateName() + " (" +item.getCountry()+")");
                ((TextView) helper.getView(R.id.tv)).setText(item.getRateData());
                // Uses the radios and radio images where type 3 uses the checkbox images.
                if (item.isChecked()) {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.radios);
                } else {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.radio);
                }
                break;


            //价格项
            case 5:
                ((TextView) helper.getView(R.id.title)).setText(item.getRateName() + " (" +item.getCountry()+")");
                ((TextView) helper.getView(R.id.tv)).setText(item.getRateSymbol()+" "+ DecimalUtils.formatTwoDecimalsFromString(item.getPrice()));
                break;

            // Like type 4, except the value text is set to an empty string, so a recycled view
            // does not keep an earlier rate's data.
            case 6:
                ((TextView) helper.getView(R.id.title)).setText(item.getRateName() + " (" +item.getCountry()+")");
                ((TextView) helper.getView(R.id.tv)).setText("");
                if (item.isChecked()) {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.radios);
                } else {
                    ((ImageView) helper.getView(R.id.img)).setImageResource(R.drawable.radio);
                }
                break;


            // Header row: the letter goes into tv, and no title is set.
            case 0:
                ((TextView) helper.getView(R.id.tv)).setText(item.getLetter());
                break;

        }

    }
}
