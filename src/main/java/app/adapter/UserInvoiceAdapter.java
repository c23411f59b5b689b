/*
 * Lists InvoiceProfile entries with a title, a phone and name block, and a default marker with a
 * radio-style image. Empty fields fall back to a prompt or hide their block.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import app.common.model.InvoiceProfile;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserInvoiceAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter< InvoiceProfile, BaseViewHolder > {

    /**
     * Read in convert() for two string resources, so the context must still exist while rows are
     * bound.
     */
    public WeakReference< Context> contextRef;

    public UserInvoiceAdapter(Context ctx, ArrayList<InvoiceProfile> data) {
        super(data);
        contextRef = new WeakReference<>(ctx);
        addItemType(1, R.layout.item_user_invoice);
    }

    @Override
    public void convert( BaseViewHolder helper, InvoiceProfile item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Shows the title unless it is empty or equals the unsettled string resource. In
                // either of those cases the pls_shutu_fapianziliao prompt string is shown instead.
                helper.setText(R.id.tv, !item.getTitle().isEmpty() && !item.getTitle().equals(contextRef.get().getString(R.string.unsettled))?item.getTitle():contextRef.get().getString(R.string.pls_shutu_fapianziliao));
                helper.setText(R.id.phone, item.getPhone());
                helper.setText(R.id.name, item.getName());

                // The phone and name block is hidden only when both values are empty. One
                // non-empty value keeps it visible.
                if(item.getPhone().isEmpty() && item.getName().isEmpty()){
                    ((LinearLayout)helper.getView(R.id.ly)).setVisibility(View.GONE);
                }else{
                    ((LinearLayout)helper.getView(R.id.ly)).setVisibility(View.VISIBLE);
                }

                // The default item shows the default label with the danxuan_s image, and any other
                // item hides the label and shows the radio image. Both branches set both views, so
                // recycled rows are reset.
                if(item.isDefault()) {
                    ((TextView) helper.getView(R.id.isDrfaultTitle)).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.selectImg)).setImageResource(R.drawable.danxuan_s);
                }else{
                    ((TextView) helper.getView(R.id.isDrfaultTitle)).setVisibility(View.GONE);
                    ((ImageView) helper.getView(R.id.selectImg)).setImageResource(R.drawable.radio);
                }
                break;
        }
    }
}
