/*
 * Lists currency choices in two layouts that bind the same way: the text is the title, a space and
 * the subtitle, and the radio image shows radios for an enabled item and radio otherwise. Images
 * load through Glide with the weakly held context.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.model.AccountItem;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectCurrencyAdapter extends BaseMultiItemQuickAdapter<AccountItem, BaseViewHolder> {
    /**
     * Weak so the adapter does not hold the context; every bind passes get() to Glide unchecked.
     */
    public WeakReference<Context> contextRef;

    public SelectCurrencyAdapter(@Nullable Context context, @Nullable ArrayList<AccountItem> data) {
        super(data);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText(true);
            }
        };
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_select_currency);
        // The item's type picks the layout; convert treats both the same.
        addItemType(2, R.layout.item_select_currency_two);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, AccountItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                ((TextView) helper.getView(R.id.tv)).setText(item.getTitle() + " " + item.getSubtitle());
                if (item.isEnabled()) {
                    // Glide replaces any request still pending on the same image view, so a
                    // recycled row ends with its own item's state.
                    Glide.with(contextRef.get()).load(R.drawable.radios).into((ImageView) helper.getView(R.id.selectImg));
                } else {
                    Glide.with(contextRef.get()).load(R.drawable.radio).into((ImageView) helper.getView(R.id.selectImg));
                }
                break;
            // Same binding as type 1; only the inflated layout differs.
            case 2:
                ((TextView) helper.getView(R.id.tv)).setText(item.getTitle() + " " + item.getSubtitle());
                if (item.isEnabled()) {
                    Glide.with(contextRef.get()).load(R.drawable.radios).into((ImageView) helper.getView(R.id.selectImg));
                } else {
                    Glide.with(contextRef.get()).load(R.drawable.radio).into((ImageView) helper.getView(R.id.selectImg));
                }
                break;

        }
    }
}
