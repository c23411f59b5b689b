/*
 * Draws a payment log as a list of steps with header rows. Type 2 headers show a title and get a
 * 10 dp bottom margin; type 1 steps show a label, a time hint and a status key, and colour a
 * status strip green with the success icon when the hint is present, or grey with success_h
 * otherwise. A step whose rank is tier-1 is forced grey unless maxValue is 4, and the partBut
 * button shows only on steps from rank tier-1 on that have a positive count and the default order
 * status.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.constant.OrderStatusConstants;
import app.common.model.FilterItem;
import app.log.DensityUtil;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PayLogAdapter extends BaseMultiItemQuickAdapter<FilterItem, BaseViewHolder> {
    public WeakReference<Context> contextRef;

    public PayLogAdapter(@Nullable Context context, @Nullable ArrayList<FilterItem> data) {
        super(data);
        data = new ArrayList();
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
        addItemType(1, R.layout.item_order_invoicing_pay_log);
        addItemType(2, R.layout.item_header_titles);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, FilterItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                helper.setText(R.id.companyNameView, item.getLabel());
                helper.setText(R.id.statusTimeView, item.getHint());
                // setVisible hides with INVISIBLE, so an empty key leaves the status view's space
                // in place rather than collapsing it.
                if (item.getKey().isEmpty()) {
                    helper.setVisible(R.id.statusView, false);
                } else {
                    helper.setVisible(R.id.statusView, true);
                    helper.setText(R.id.statusView, item.getKey());
                }
                // Both branches set the strip colour and icon, so a recycled row always gets the
                // state of its own hint.
                if (item.getHint().isEmpty()) {
                    helper.setVisible(R.id.statusTimeView, false);
                    ((LinearLayout) helper.getView(R.id.statusPssView)).setBackgroundColor(0xfff0f0f0);
                    ((ImageView) helper.getView(R.id.statusImgView)).setImageResource(R.drawable.success_h);
                } else {
                    helper.setVisible(R.id.statusTimeView, true);
                    ((LinearLayout) helper.getView(R.id.statusPssView)).setBackgroundColor(0xff08a544);
                    ((ImageView) helper.getView(R.id.statusImgView)).setImageResource(R.drawable.success);
                }
                // Example: tier 4 and rank 3 greys the step and hides its time even when a hint
                // exists, unless maxValue is 4; this overrides the colouring just set.
                if (item.getTier() - 1 == item.getRank() && item.getMaxValue() != 4) {
                    helper.setVisible(R.id.statusTimeView, false);
                    ((LinearLayout) helper.getView(R.id.statusPssView)).setBackgroundColor(0xfff0f0f0);
                    ((ImageView) helper.getView(R.id.statusImgView)).setImageResource(R.drawable.success_h);
                }
                // Example: with tier 4, ranks 0 to 2 hide partBut; rank 3 or higher shows it only
                // when count > 0 and order equals DEFAULT_STATUS.
                if (item.getRank() < item.getTier() - 1) {
                    helper.getView(R.id.partBut).setVisibility(View.GONE);
                } else {
                    if (item.getCount() > 0 ){
                        if (item.getOrder() == OrderStatusConstants.DEFAULT_STATUS) {
                            helper.getView(R.id.partBut).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.partBut).setVisibility(View.GONE);
                        }
                    }else {
                        helper.getView(R.id.partBut).setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                helper.setText(R.id.tv, item.getLabel());//title
                RelativeLayout relView = helper.getView(R.id.relView);
                // The cast requires relView's parent in the header layout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relView.getLayoutParams();
                // 设置 bottomMargin
                layoutParams.bottomMargin = DensityUtil.dpToPx(contextRef.get(), 10); // 将 10dp 转换为 px
                // Setting the params back requests a new layout so the margin takes effect.
                relView.setLayoutParams(layoutParams);
                break;

        }
    }
}
