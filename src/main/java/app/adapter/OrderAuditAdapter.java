/*
 * Shows ItemInfo audit records in two layouts, type 1 and type 5, both bound by the same steps: an
 * optional tiandanType label, the add time, an optional audit title, the goods info, the remark
 * and an audit icon loaded by Glide. The two cases differ only in the layout that is inflated, so
 * each layout must contain every view ID convert() looks up. Empty strings hide their view and
 * non-empty ones show it, which resets recycled rows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import app.common.model.ItemInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderAuditAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ItemInfo,BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {


    /**
     * Weak so the adapter does not keep the context alive. convert() dereferences it for each
     * Glide call, so the context must still exist while rows are bound.
     */
    public WeakReference<  Context > contextRef;


    public OrderAuditAdapter(Context ctx, ArrayList<ItemInfo> data ) {
        super(data);
        new ClickableSpan() {

            @Override
            public void updateDrawState(final TextPaint ds) {
                // 设定文本颜色和下划线
                ds.setColor(contextOf(OrderAuditAdapter.this).getResources().getColor(R.color.clickspan_color));
                ds.setUnderlineText( true);
            }

            @Override
            public void onClick(final View widget) {
            }
        };
        // Stored before the layouts are registered; the Glide calls in convert() depend on it.
        contextRef = new WeakReference<>(ctx);

        // The item's type picks the layout: 1 uses item_order_audit and 5 uses
        // item_order_audit_list. No other type is registered.
        addItemType(1, R.layout.item_order_audit);
        addItemType(5, R.layout.item_order_audit_list);

    }

    /**
     * Returns the context held by the base adapter, not the weak reference field.
     */
    public static Context contextOf(OrderAuditAdapter adapter) {
        return adapter.getContext();
    }

    @Override
    public void convert( BaseViewHolder helper, ItemInfo item ) {
        switch ( helper.getItemViewType()) {
            case 1:
                // isEmpty() is called directly, so getTiandanType() must not return null. An empty
                // value hides the label and any other value shows it with that text.
                if(item.getTiandanType().isEmpty()){
                    ((TextView)helper.getView(R.id.tiandanType)).setVisibility(View.GONE);
                }
                else{
                    ((TextView)helper.getView(R.id.tiandanType)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.tiandanType)).setText(item.getTiandanType());
                }
                ((TextView)helper.getView(R.id.auditTime)).setText(item.getAddTime());
                // Same show and hide rule as the label above, applied to the audit title. It also
                // requires a non-null value.
                if(item.getAuditTitle().isEmpty()){
                    ((TextView)helper.getView(R.id.auditTitle)).setVisibility(View.GONE);
                }else{
                    ((TextView)helper.getView(R.id.auditTitle)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.auditTitle)).setText(item.getAuditTitle());
                }
                ((TextView)helper.getView(R.id.goodsinfo)).setText(item.getGoodsInfo());
                // An empty remark clears itemTitle, so a recycled row does not keep the
                // previous item's remark.
                if(!item.getRemark().isEmpty()) {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(item.getRemark());
                } else {
                    ((TextView) helper.getView(R.id.itemTitle)).setText("");
                }
                // The audit icon value is loaded as a drawable resource ID, so it must be a valid
                // resource.
                com.bumptech.glide.Glide.with(contextRef.get()).load(item.getAuditIcon()).into((ImageView)helper.getView(R.id.ShenheIco));
                break;
            // Binds exactly as case 1 does, but against the list layout, so a change made to one
            // case has to be made to the other as well.
            case 5:
                // Same null requirement and hide rule for the label as in case 1.
                if(item.getTiandanType().isEmpty()){
                    ((TextView)helper.getView(R.id.tiandanType)).setVisibility(View.GONE);
                }
                else{
                    ((TextView)helper.getView(R.id.tiandanType)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.tiandanType)).setText(item.getTiandanType());
                }
                ((TextView)helper.getView(R.id.auditTime)).setText(item.getAddTime());
                // Same show and hide rule for the audit title as in case 1.
                if(item.getAuditTitle().isEmpty()){
                    ((TextView)helper.getView(R.id.auditTitle)).setVisibility(View.GONE);
                }else{
                    ((TextView)helper.getView(R.id.auditTitle)).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.auditTitle)).setText(item.getAuditTitle());
                }
                ((TextView)helper.getView(R.id.goodsinfo)).setText(item.getGoodsInfo());
                // An empty remark clears itemTitle here too, so a recycled row does not show a
                // stale remark.
                if(!item.getRemark().isEmpty()) {
                    ((TextView) helper.getView(R.id.itemTitle)).setText(item.getRemark());
                } else {
                    ((TextView) helper.getView(R.id.itemTitle)).setText("");
                }
                // Again, the audit icon value must be a drawable resource ID.
                com.bumptech.glide.Glide.with(contextRef.get()).load(item.getAuditIcon()).into((ImageView)helper.getView(R.id.ShenheIco));
                break;
        }

    }


}
