/*
 * Binds order rows: hint texts shown only when non-empty, serial, goods info and thumbnail, action
 * buttons each shown by its own item flag, and a checkbox column in batch cancel or batch edit
 * mode. Rows that cannot be picked there get a greyed icon and an overlay whose height must match
 * the row body, known only after layout. convert registers a LayoutHeightListener on the body and
 * tags the body with it; the listener copies the height on each layout pass until a newer bind
 * takes the tag. The first height any listener records stays in selectedPosition as a fallback.
 */
package app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.model.SettingsItem;
import app.util.GlideUrlUtils;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OrderListAdapter extends BaseMultiItemQuickAdapter<SettingsItem, BaseViewHolder> implements LoadMoreModule {
    public OrderListAdapter(@Nullable Context context, @Nullable ArrayList<SettingsItem> data) {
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
        // Weak context reference; the image loading in convert dereferences it without a null check.
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_order_list);
    }

    public WeakReference<Context> contextRef;

    @Override
    public void convert(@NonNull BaseViewHolder helper, SettingsItem item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                // The three hint texts follow one pattern: empty hides the view, anything else
                // shows and fills it. They must be non-null, since isEmpty is called on them.
                if (item.getMobileOrderStatus().isEmpty()) {
                    helper.getView(R.id.mobile_order_status).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.mobile_order_status).setVisibility(View.VISIBLE);
                    helper.setText(R.id.mobile_order_status, item.getMobileOrderStatus());//hint
                }
                if (item.getAuditHint().isEmpty()) {
                    helper.getView(R.id.auditHint).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.auditHint).setVisibility(View.VISIBLE);
                    helper.setText(R.id.auditHint, item.getAuditHint());//title
                }
                if (item.getOrderHint().isEmpty()) {
                   // For the order hint the whole layout is hidden or shown, while the text goes
                   // into a view inside it.
                   helper.getView(R.id.orderHintLay).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.orderHintLay).setVisibility(View.VISIBLE);
                    helper.setText(R.id.orderHintText, item.getOrderHint());
                }
                ImageView imageView = helper.getView(R.id.checkboxImageView);
                LinearLayout checkboxLinearLayout = helper.getView(R.id.checkboxLinearLayout);
                helper.setText(R.id.order_goods_sn, item.getOrderSnText());
                helper.setText(R.id.order_goods_info, item.getGoodsInfo());
                Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(item.getGoodsThumb()))
                        .error(R.drawable.moren_goodsimg)
                        .into((ImageView) helper.getView(R.id.order_goods_img));

                // Every action button is set visible or gone in both branches, so a recycled row
                // never keeps the previous order's buttons.
                if (item.getClickWc()) {
                    helper.getView(R.id.order_click_wc).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_wc).setVisibility(View.GONE);
                }
                if (item.getClickKd()) {
                    helper.getView(R.id.order_click_kd).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_kd).setVisibility(View.GONE);
                }
                if (item.getClickZt()) {
                    helper.getView(R.id.order_click_zt).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_zt).setVisibility(View.GONE);
                }

                // The qx action shows only for clickQx items whose title is empty, so it never
                // appears together with the audit hint.
                if (item.getClickQx()) {
                    if (item.getAuditHint().isEmpty()) {
                        helper.getView(R.id.order_click_qx).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.order_click_qx).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.order_click_qx).setVisibility(View.GONE);
                }
                // The checkbox column appears only in batch cancel or batch edit mode; the
                // overlay starts hidden and is shown below if needed.
                if (item.getPiliangQuxiao() || item.getPiliangSign()) {

                    checkboxLinearLayout.setVisibility(View.VISIBLE);
                    helper.getView(R.id.zhedangceng).setVisibility(View.GONE);
                    // A batch-cancel row sets its icon only when clickQx, and a batch-edit row only
                    // when clickZt. Otherwise the icon is set by the disabled check below or left
                    // from a previous bind.
                    if (item.getClickQx()) {
                        // Example: batch cancel with clickQx true and checked true draws the
                        // checked icon; unchecked draws the empty box.
                        if (item.getPiliangQuxiao()) {
                            if (item.getChecked()) {
                                imageView.setImageResource(R.drawable.checkboxs_ico);
                            } else {
                                imageView.setImageResource(R.drawable.checkbox_ico);
                            }
                        }
                    }
                    if (item.getPiliangSign()) {
                        if (item.getClickZt()) {
                            if (item.getChecked()) {
                                imageView.setImageResource(R.drawable.checkboxs_ico);

                            } else {
                                imageView.setImageResource(R.drawable.checkbox_ico);

                            }
                        }
                    }
                    //不可选时显示遮罩层
                    if (item.getPiliangSign() && !item.getClickZt() || item.getPiliangQuxiao() && !item.getClickQx() || item.getZhedangceng()) {
                        // Reached for a batch-edit row without clickZt, a batch-cancel row without
                        // clickQx, or any row flagged zhedangceng; && binds tighter than ||, so
                        // each pair is tested on its own. The greyed icon replaces whatever the
                        // two blocks above set.
                        imageView.setImageResource(R.drawable.checkbox_ico_qh);
                        LinearLayout zhedangcengView = helper.getView(R.id.zhedangceng);


                        RelativeLayout.LayoutParams zhedangcengViewLayoutParams = (RelativeLayout.LayoutParams) zhedangcengView.getLayoutParams();

                        LinearLayout viewById3 = helper.getView(R.id.bodyLinearLayout);
                        // The overlay height is copied from the row body once layout runs. A new
                        // listener is added on every bind; the one from an earlier bind removes itself.
                        OrderListAdapter.LayoutHeightListener heightListener = new OrderListAdapter.LayoutHeightListener(viewById3, zhedangcengView);
                        // The tag marks this listener as current; older listeners compare
                        // themselves with it on their next pass and unregister.
                        viewById3.setTag(R.id.bodyLinearLayout, heightListener);
                        // Registered on the body's tree observer, so it fires on every layout pass
                        // of that tree, not only the first.
                        viewById3.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
                        zhedangcengView.setVisibility(View.VISIBLE);
                    }

                } else {
                    //隐藏
                    checkboxLinearLayout.setVisibility(View.GONE);
                }

                // A row without zhedangceng always has its overlay hidden, even if the disabled
                // check above showed it.
                if (!item.getZhedangceng()) {
                    helper.getView(R.id.zhedangceng).setVisibility(View.GONE);
                }

                // The remaining four buttons use the same visible-or-gone pattern as the ones
                // above.
                if (item.getClickZzxk()) {
                    helper.getView(R.id.order_click_zzxk).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_zzxk).setVisibility(View.GONE);
                }
                if (item.getClickDdzy()) {
                    helper.getView(R.id.order_click_ddzy).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_ddzy).setVisibility(View.GONE);
                }
                if (item.getClickZm()) {
                    helper.getView(R.id.order_click_zm).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_zm).setVisibility(View.GONE);
                }
                if (item.getClickCk()) {
                    helper.getView(R.id.order_click_ck).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.order_click_ck).setVisibility(View.GONE);
                }
                break;

        }
    }


    /**
     * Copies the source body's height onto the target overlay on each global layout of the
     * source's tree, for as long as it is the listener tagged on the source. Both views are held
     * weakly, so a pending listener keeps neither alive; a collected target makes a pass do
     * nothing.
     */
    public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public WeakReference<LinearLayout> targetRef;
        public WeakReference<LinearLayout> sourceRef;

        public LayoutHeightListener(LinearLayout sourceView, LinearLayout targetView) {
            this.targetRef = new WeakReference<>(targetView);
            this.sourceRef = new WeakReference<>(sourceView);
        }

        @Override
        public void onGlobalLayout() {
            try {
                LinearLayout source = sourceRef.get();
                // A listener whose tag was taken by a later bind unregisters itself and stops;
                // this is how listeners left over from recycled rows are dropped.
                if (source != null && source.getTag(R.id.bodyLinearLayout) != this) {
                    source.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (targetRef.get() != null) {

                    RelativeLayout.LayoutParams targetLayoutParams = (RelativeLayout.LayoutParams) targetRef.get().getLayoutParams();
                    int before = targetLayoutParams.height;
                    // First recording across all rows: an explicit layout height above 100 px
                    // wins, else the measured height. Example: params height MATCH_PARENT (-1)
                    // with a measured 240 px stores and applies 240.
                    if (selectedPosition == 0) {
                        if (sourceRef.get().getLayoutParams().height > 100) {
                            selectedPosition = sourceRef.get().getLayoutParams().height;
                        } else {
                            selectedPosition = sourceRef.get().getHeight();
                        }
                        targetLayoutParams.height = selectedPosition;
                    } else {
                        // Later passes pick the source height the same way; under 10 px, as for a
                        // body not yet measured at 0, the stored first height is used instead.
                        // Example: selectedPosition 240 and source 0 gives 240; source 180 gives
                        // 180.
                        int sourceHeight = sourceRef.get().getLayoutParams().height > 100 ? sourceRef.get().getLayoutParams().height : sourceRef.get().getHeight();
                        if (sourceHeight < 10) {
                            targetLayoutParams.height = selectedPosition;
                        } else {
                            targetLayoutParams.height = sourceHeight;
                        }
                    }
                    // Set only when the height changes: setting it asks for another layout pass, which calls this again.
                    if (targetLayoutParams.height != before) targetRef.get().setLayoutParams(targetLayoutParams);// 设置目标View的高度
                }
            } catch (Exception e) {
                // A failure, e.g. params that are not RelativeLayout.LayoutParams, is only logged
                // and the overlay keeps its previous height.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every listener of this adapter: 0 until the first overlay height is recorded,
     * after which it holds that height; nothing here sets it back to 0.
     */
    public int selectedPosition = 0;
}
