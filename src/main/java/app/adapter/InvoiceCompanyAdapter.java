/*
 * Binds a list of invoice settings. Each row shows a title and, for the default entry, a label and
 * a filled radio icon. Only item type 1 has a registered layout, and convert fills it from each
 * InvoiceSettings.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.InvoiceSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InvoiceCompanyAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<InvoiceSettings, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {


    /**
     * A span that draws its text underlined in clickspan_color. Its onClick is empty, so clicking
     * text that carries this span runs no code here.
     */
    ClickableSpan clkReg = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Reads the colour through getContext() when a span is drawn, so the adapter must be attached
            // to a context by then.
            ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
            ds.setUnderlineText(true);
        }
    };

    /**
     * Stored weakly in the constructor; convert itself reads colours and views only through the
     * holder.
     */
    private WeakReference<Context> contextRef;
    public InvoiceCompanyAdapter(Context context, ArrayList<InvoiceSettings> data) {
        super(data);
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_invoice_company_index);
    }
    @Override
    public void convert(BaseViewHolder holder, InvoiceSettings menuItem) {
        switch (holder.getItemViewType()) {
            case 1:


                holder.setText(R.id.tv, menuItem.getTitle());
                // Both branches set the label and the icon, so a recycled row switches correctly
                // between default and non-default.
                if(menuItem.isDefault()){
                    ((TextView)holder.getView(R.id.isDrfaultTitle)).setVisibility(View.VISIBLE);
                    ((ImageView)holder.getView(R.id.isDrfaultBut)).setImageResource(R.drawable.radios);
                }else{
                    ((TextView)holder.getView(R.id.isDrfaultTitle)).setVisibility(View.GONE);
                    ((ImageView)holder.getView(R.id.isDrfaultBut)).setImageResource(R.drawable.radio);
                }


                break;
            // Item types other than 1 get no binding.
            default:
                break;
        }
    }
}
