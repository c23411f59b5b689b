/*
 * Fills the rows of a paged goods list. Each ProductDetail reports an item type that picks one of
 * three registered layouts, and convert writes the item's fields into that layout. Type 0 is bound
 * with no data. Types 1 and 3 use the same view ids and the same field-by-field logic, and type 3
 * adds a product image and slightly larger tag styling. Nearly every optional view is set to
 * visible or gone on every bind, because RecyclerView reuses holders and a row must not keep
 * another product's state. LoadMoreModule lets further pages be appended to the same list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.XCFlowLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.ProductDetail;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Layouts are registered only for types 0, 1 and 3; the numbering skips 2.
 */
public class GoodsListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ProductDetail, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Held weakly so the adapter does not keep the context alive. It is read at bind time for
     * Glide loads, for building tag TextViews and for loading the tag background drawable, so the
     * context must still be reachable then.
     */
    public WeakReference<Context> contextRef;

    public GoodsListAdapter(Context context, ArrayList<ProductDetail> data) {
        super(data);
        contextRef = new WeakReference<>(context);

        // Type 0 uses a placeholder layout that convert leaves exactly as it was inflated.
        addItemType(0, R.layout.item_cate_goods_null_list);
        addItemType(1, R.layout.item_cate_goods_list);
        // Type 3 is the variant with a product image.
        addItemType(3, R.layout.item_cate_goods_img_list);

    }
    /**
     * Dispatches on the holder's view type, so a holder is only filled with the fields its own
     * layout contains. Name and status colours go through Color.parseColor, so those strings must
     * be parseable, for example "#FF8800". An unparseable value throws IllegalArgumentException in
     * the middle of a bind.
     */
    @Override
    public void convert(BaseViewHolder holder, ProductDetail menuItem) {
        switch (holder.getItemViewType()) {
            case 0:

                // Nothing is bound for type 0; the row shows only the static content of its
                // layout.
                break;
            // The braces scope the local variables, so type 3 can declare variables with the same
            // names.
            case 1: {


                ((TextView)holder.getView(R.id.gl_goods_name)).setText(menuItem.getGoodsName());
                // getShopPrice must not be null. An empty string hides the price, and any other
                // text is shown as it is, without the two-decimal formatting that the rate line
                // below applies.
                if(menuItem.getShopPrice().isEmpty()){
                    ((TextView)holder.getView(R.id.gl_shop_price)).setVisibility(View.GONE);
                }else{
                    ((TextView)holder.getView(R.id.gl_shop_price)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_shop_price)).setText(menuItem.getShopPrice());
                }
                // The rate line needs both a non-empty rate money and a rate id above zero; the
                // rate money string is what is formatted for display.
                if(!menuItem.getRateMoney().isEmpty() && menuItem.getRateId()>0){
                    ((TextView)holder.getView(R.id.gl_rate_money)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_rate_money)).setText(DecimalUtils.formatTwoDecimalsFromString(menuItem.getRateMoney()));
                }else{
                    ((TextView)holder.getView(R.id.gl_rate_money)).setVisibility(View.GONE);
                }
                ((TextView)holder.getView( R.id.goodsStatusHintText)).setText(menuItem.getGoodsStatusHint());
                ((TextView)holder.getView(R.id.gl_goods_name)).setTextColor(Color.parseColor(menuItem.getGoodsNameColor()));
                // Shown only when is_special is above zero; the badge image depends on the
                // app language.
                ImageView tejiaimagesico=((ImageView)holder.getView(R.id.tejiaimagesico));
                // For example, getIsSpecial of 1 shows the badge, while 0 or a negative value
                // hides it.
                if(menuItem.getIsSpecial()>0){
                    tejiaimagesico.setVisibility(View.VISIBLE);
                    // Three exact strings select specials_cn: "default", "zh-CN" and "zh-cn". Any
                    // other value, such as "en" or "zh-TW", gets specials_en.
                    if(Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("zh-cn")){
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.specials_cn).into(tejiaimagesico);
                    }else{
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.specials_en).into(tejiaimagesico);
                    }
                }else{
                    // The old image is not cleared, but the view is only made visible again after
                    // one of the two loads above.
                    tejiaimagesico.setVisibility(View.GONE);
                }
                // An is_yuding above zero shows one label and hides the other, so exactly one of
                // the two is ever visible.
                if(menuItem.getIsYuding()>0){
                    ((TextView)holder.getView( R.id.gl_yuding_text)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setVisibility(View.GONE);
                }else{
                    ((TextView)holder.getView( R.id.gl_yuding_text)).setVisibility(View.GONE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setText(menuItem.getGoodsStatusTitle());
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setBackgroundResource(0);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setBackgroundColor(Color.parseColor(menuItem.getGoodsStatusColor()));
                }
                // The title is empty-checked like the fields below. The text is only written when
                // the view is shown, so a hidden view may still hold an earlier product's string
                // while it stays gone.
                if(!menuItem.getZhuanyeTiemTitle().isEmpty()){
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setText(menuItem.getZhuanyeTiemTitle());
                }else{
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setVisibility(View.GONE);
                }

                // Each of the five names toggles only its own TextView, independently of the
                // others.
                if(!menuItem.getPropName1().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name1)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name1)).setText(menuItem.getPropName1());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name1)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName2().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name2)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name2)).setText(menuItem.getPropName2());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name2)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName3().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name3)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name3)).setText(menuItem.getPropName3());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name3)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName4().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name4)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name4)).setText(menuItem.getPropName4());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name4)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName5().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name5)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name5)).setText(menuItem.getPropName5());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name5)).setVisibility(View.GONE);
                }
                // A value controls the visibility of its whole attrRowA to attrRowE container, not
                // just the value TextView. This is decided separately from the name checks above,
                // so an empty value hides the row however the matching name was set.
                if(!menuItem.getPropValue1().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowA)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value1)).setText(menuItem.getPropValue1());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowA)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue2().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowB)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value2)).setText(menuItem.getPropValue2());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowB)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue3().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowC)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value3)).setText(menuItem.getPropValue3());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowC)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue4().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowD)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value4)).setText(menuItem.getPropValue4());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowD)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue5().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowE)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value5)).setText(menuItem.getPropValue5());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowE)).setVisibility(View.GONE);
                }

                // The tag area is rebuilt from scratch on every bind.
                XCFlowLayout _xCFlowLayoutA=(XCFlowLayout)holder.getView(R.id.xCFlowLayoutA);
                // Clearing first stops a recycled holder from showing the previous product's tags
                // alongside this product's tags.
                _xCFlowLayoutA.removeAllViews();
                // getLabels must not be null. An empty list hides the whole tag area.
                if(menuItem.getLabels().size()>0){
                    _xCFlowLayoutA.setVisibility(View.VISIBLE);
                    // Always true straight after removeAllViews, so the tags are added on every
                    // bind that has labels.
                    if(_xCFlowLayoutA.getChildCount() == 0) {
                        // One params object is shared by every tag added in this bind. Its margins
                        // are raw pixel values, so they do not scale with screen density.
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 5;
                        lp.rightMargin = 5;
                        lp.topMargin = 1;
                        lp.bottomMargin = 3;
                        // Tags are added in list order; for example, labels ["A","B"] produce two
                        // TextViews, A then B.
                        ArrayList<String> labels=menuItem.getLabels();
                        for (int i = 0; i < labels.size(); i++) {
                            // Tag views are built from the weakly held context rather than the
                            // parent view's context, so that reference must still resolve here.
                            TextView tv = new TextView(contextRef.get());
                            tv.setText(labels.get(i));
                            // The one-argument setTextSize is in sp, so this tag text is 9 sp.
                            tv.setTextSize(9);
                            // An opaque ARGB literal; type 3 uses the same tag text colour.
                            tv.setTextColor(0xFFE5B104);
                            // Type 1 uses xcflow_textviews while type 3 uses xcflow_textview, so
                            // the two are separate resources and can be edited independently.
                            tv.setBackgroundDrawable(contextRef.get().getResources().getDrawable(R.drawable.xcflow_textviews));
                            _xCFlowLayoutA.addView(tv, lp);
                        }

                    }
                }else{
                    // GONE rather than INVISIBLE, so an item with no labels leaves no empty gap.
                    _xCFlowLayoutA.setVisibility(View.GONE);
                }

                break;
            }
            // Type 3 first loads the product image: GlideUrlUtils turns the raw goods image value
            // into the URL that is loaded, and moren_goodsimg is shown if that load fails. The
            // rest mirrors type 1 field for field, so a change to one case usually needs the same
            // change in the other.
            case 3: {

                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(contextRef.get()).load(GlideUrlUtils.getImageUrl(menuItem.getGoodsImg())).error(R.drawable.moren_goodsimg)).into(((ImageView)holder.getView(R.id.goodsimg)));

                ((TextView)holder.getView(R.id.gl_goods_name)).setText(menuItem.getGoodsName());
                // As in type 1, both branches set visibility so a recycled row does not keep the
                // old state.
                if(menuItem.getShopPrice().isEmpty()){
                    ((TextView)holder.getView(R.id.gl_shop_price)).setVisibility(View.GONE);
                }else{
                    ((TextView)holder.getView(R.id.gl_shop_price)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_shop_price)).setText(menuItem.getShopPrice());
                }
                // The same rule as type 1: for example, rate money "12.5" with rate id 0 stays
                // hidden, while the same money with rate id 3 is shown formatted.
                if(!menuItem.getRateMoney().isEmpty() && menuItem.getRateId()>0){
                    ((TextView)holder.getView(R.id.gl_rate_money)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_rate_money)).setText(DecimalUtils.formatTwoDecimalsFromString(menuItem.getRateMoney()));
                }else{
                    ((TextView)holder.getView(R.id.gl_rate_money)).setVisibility(View.GONE);
                }
                ((TextView)holder.getView( R.id.goodsStatusHintText)).setText(menuItem.getGoodsStatusHint());
                ((TextView)holder.getView(R.id.gl_goods_name)).setTextColor(Color.parseColor(menuItem.getGoodsNameColor()));
                // The badge logic matches type 1, including the exact-string language check.
                ImageView tejiaimagesico=((ImageView)holder.getView(R.id.tejiaimagesico));
                if(menuItem.getIsSpecial()>0){
                    tejiaimagesico.setVisibility(View.VISIBLE);
                    if(Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("zh-cn")){
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.specials_cn).into(tejiaimagesico);
                    }else{
                        com.bumptech.glide.Glide.with(contextRef.get()).load(R.drawable.specials_en).into(tejiaimagesico);
                    }
                }else{
                    tejiaimagesico.setVisibility(View.GONE);
                }

                // In the else branch, setBackgroundResource(0) clears any drawable background from
                // the layout before the parsed status colour is applied.
                if(menuItem.getIsYuding()>0){
                    ((TextView)holder.getView( R.id.gl_yuding_text)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setVisibility(View.GONE);
                }else{
                    ((TextView)holder.getView( R.id.gl_yuding_text)).setVisibility(View.GONE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setText(menuItem.getGoodsStatusTitle());
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setBackgroundResource(0);
                    ((TextView)holder.getView(R.id.gl_xianhuo_text)).setBackgroundColor(Color.parseColor(menuItem.getGoodsStatusColor()));
                }

                if(!menuItem.getZhuanyeTiemTitle().isEmpty()){
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setText(menuItem.getZhuanyeTiemTitle());
                }else{
                    ((TextView)holder.getView( R.id.zhuanye_tiem_title)).setVisibility(View.GONE);
                }

                // The five name blocks and five value blocks follow exactly the same rules as in
                // type 1.
                if(!menuItem.getPropName1().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name1)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name1)).setText(menuItem.getPropName1());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name1)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName2().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name2)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name2)).setText(menuItem.getPropName2());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name2)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName3().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name3)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name3)).setText(menuItem.getPropName3());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name3)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName4().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name4)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name4)).setText(menuItem.getPropName4());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name4)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropName5().isEmpty()){
                    ((TextView)holder.getView( R.id.show_pro_name5)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_name5)).setText(menuItem.getPropName5());
                }else{
                    ((TextView)holder.getView( R.id.show_pro_name5)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue1().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowA)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value1)).setText(menuItem.getPropValue1());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowA)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue2().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowB)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value2)).setText(menuItem.getPropValue2());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowB)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue3().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowC)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value3)).setText(menuItem.getPropValue3());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowC)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue4().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowD)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value4)).setText(menuItem.getPropValue4());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowD)).setVisibility(View.GONE);
                }
                if(!menuItem.getPropValue5().isEmpty()){
                    ((LinearLayout)holder.getView( R.id.attrRowE)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView( R.id.show_pro_value5)).setText(menuItem.getPropValue5());
                }else{
                    ((LinearLayout)holder.getView( R.id.attrRowE)).setVisibility(View.GONE);
                }
                XCFlowLayout _xCFlowLayoutA=(XCFlowLayout)holder.getView(R.id.xCFlowLayoutA);
                // As in type 1, clearing first keeps tags from an earlier bind out of this row.
                _xCFlowLayoutA.removeAllViews();
                if(menuItem.getLabels().size()>0){
                    _xCFlowLayoutA.setVisibility(View.VISIBLE);
                    // As in type 1, this check always passes right after removeAllViews.
                    if(_xCFlowLayoutA.getChildCount() == 0) {
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 5;
                        lp.rightMargin = 5;
                        // Margins are 5 px on every side here, compared with 5, 5, 1 and 3 in type
                        // 1.
                        lp.topMargin = 5;
                        lp.bottomMargin = 5;
                        ArrayList<String> labels=menuItem.getLabels();
                        for (int i = 0; i < labels.size(); i++) {
                            TextView tv = new TextView(contextRef.get());
                            tv.setText(labels.get(i));
                            // Tags are 10 sp here, against 9 sp in type 1.
                            tv.setTextSize(10);
                            tv.setTextColor(0xFFE5B104);
                            tv.setBackgroundDrawable(contextRef.get().getResources().getDrawable(R.drawable.xcflow_textview));
                            _xCFlowLayoutA.addView(tv, lp);
                        }

                    }
                }else{
                    // Hidden with GONE, so a row without labels collapses the tag area.
                    _xCFlowLayoutA.setVisibility(View.GONE);
                }
                break;
            }
            // Any other view type is left unbound.
            default:
                break;
        }
    }
}
