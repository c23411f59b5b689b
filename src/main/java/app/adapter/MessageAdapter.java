/*
 * Binds a list of Style records to RecyclerView rows, choosing one of several registered layouts
 * for each row by its view type and filling that layout's text views, colours and images from the
 * Style getters. The constructor fills the type-to-layout table, and convert, which the base
 * adapter calls for every row it binds, branches on the holder's view type to decide which view
 * ids exist and which getters feed them. Text rows pass the body through containsHtmlTag to pick
 * between an AlignTextView and a plain TextView. Image rows load each path through Glide, using
 * the Context held in the shared weak reference. LoadMoreModule lets the base adapter attach its
 * load-more module to this list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.entity.Style;
import app.util.GlideUrlUtils;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.AlignTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each Style must report one of the registered view types. The base adapter uses that number both
 * to inflate the row's layout and, through the holder, to choose the branch taken in convert.
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<Style , BaseViewHolder> implements LoadMoreModule {


    /**
     * Held weakly, so the adapter does not by itself keep the Context alive. Every Glide load in
     * convert dereferences it with get().
     */
    public WeakReference<Context> mContext;

    /**
     * Registers 13 view types. 0 and 100 are message rows. 1, 2 and 3 are text, image, and
     * image-with-text rows. 4 to 9 are image-list rows carrying zero to five extra
     * caption-and-icon pairs. 20 and 21 are two further message layouts. convert branches on these
     * same numbers, so a new type needs both a line here and a branch there.
     */
    public MessageAdapter(Context mContext, ArrayList<Style> data) {
        super(data);
        this.mContext = new WeakReference<>(mContext);
        addItemType(0, R.layout.item_app_msg);
        addItemType(100, R.layout.item_app_msg_confirm);
        addItemType(1, R.layout.item_text_view);
        addItemType(2, R.layout.item_image_view);
        addItemType(3, R.layout.item_img_text_view);
        addItemType(4, R.layout.item_app_msg_img_list);
        addItemType(5, R.layout.item_app_msg_img_list_s);
        addItemType(6, R.layout.item_app_msg_img_list_ss);
        addItemType(7, R.layout.item_app_msg_img_list_sss);
        addItemType(8, R.layout.item_app_msg_img_list_ssss);
        addItemType(9, R.layout.item_app_msg_img_list_sssss);
        addItemType(20, R.layout.item_app_msg_sold);
        addItemType(21, R.layout.item_app_info_msg);
    }

    /**
     * Searches the string for any of a fixed set of closing tags or the exact "<br/>"; opening
     * tags alone do not count. For example "<p>hi</p>" returns true, while "<p>hi" and "a<br>b"
     * return false, and an empty string returns false.
     */
    public final boolean containsHtmlTag(String str) {
        String[] tags = {"</p>", "</div>", "</span>", "</b>", "</i>", "</li>", "</ul>", "</d>","<br/>"};
        for (String tag : tags) {
            if (str.indexOf(tag) != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder helper, Style item) {
        // Types 20, 21 and 100 are matched by the if chain before the switch; every other
        // registered type falls through to the switch below.
        int itemViewType = helper.getItemViewType();
        // Type 20 writes note, fontFamily, link and color into four text views and colours the
        // link with backgroundColor. Type 21 writes fontFamily as title, link as body and note
        // into both time views, and writes paddingTop as text into the tag view. Type 100 is like
        // 21, but takes its title from color in textColor's colour and repeats color in one more
        // view. Color.parseColor throws IllegalArgumentException for a string it does not
        // recognise, so every colour getter used must hold a value such as "#RRGGBB".
        if (itemViewType == 20){
            ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
            ((TextView) helper.getView(R.id.info)).setText(item.getFontFamily());
            ((TextView) helper.getView(R.id.con)).setText(item.getLink());
            ((TextView) helper.getView(R.id.tv)).setText(item.getColor());
            ((TextView) helper.getView(R.id.con)).setTextColor(Color.parseColor(item.getBackgroundColor()));
        }else if (itemViewType == 21){
            ((TextView) helper.getView(R.id.messagetitletext)).setText(item.getFontFamily());
            ((TextView) helper.getView(R.id.messagedatatext)).setText(item.getLink());
            ((TextView) helper.getView(R.id.messagedatatext)).setTextColor(Color.parseColor(item.getBackgroundColor()));
            ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
            ((TextView) helper.getView(R.id.messagetimestext)).setText(item.getNote());
            ((TextView) helper.getView(R.id.messagetag)).setText(String.valueOf(item.getPaddingTop()));
        }else if (itemViewType == 100){
            ((TextView) helper.getView(R.id.messagetitletext)).setText(item.getColor());
            ((TextView) helper.getView(R.id.messagetitletext)).setTextColor(Color.parseColor(item.getTextColor()));
            ((TextView) helper.getView(R.id.messagedatatext)).setText(item.getLink());
            ((TextView) helper.getView(R.id.messagedatatext)).setTextColor(Color.parseColor(item.getBackgroundColor()));
            ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
            ((TextView) helper.getView(R.id.messagetimestext)).setText(item.getNote());
            ((TextView) helper.getView(R.id.messagetishitext)).setText(item.getColor());
            ((TextView) helper.getView(R.id.messagetag)).setText(String.valueOf(item.getPaddingTop()));
        } else {
            // The holder's type is read again here. Case 0 is a full message row, case 1 a titled
            // text body, and cases 2 to 9 are rows with images.
            switch (helper.getItemViewType()) {
                // Type 0 shows a title from color, content from fontFamily, a body from link, note
                // in both time views, and paddingTop as text in the tag view.
                case 0: {
                    ((TextView) helper.getView(R.id.messagetitletext)).setText(item.getColor());
                    ((TextView) helper.getView(R.id.messagecontenttext)).setText(item.getFontFamily());
                    // The content colour normally comes from textColor. When lineHeight is 4 and
                    // textColor is exactly "#333333", a fixed ARGB int is used instead. For
                    // example, lineHeight 4 with "#333333" gets the fixed colour, while lineHeight
                    // 4 with "#000000", or lineHeight 3 with "#333333", parses textColor. equals
                    // is called on textColor, so that getter must not return null.
                    if (item.getLineHeight() == 4&&item.getTextColor().equals("#333333")){
                        ((TextView) helper.getView(R.id.messagecontenttext)).setTextColor(-2937800);
                    }else {
                        ((TextView) helper.getView(R.id.messagecontenttext)).setTextColor(Color.parseColor(item.getTextColor()));
                    }
                    // Long plain text goes to the aligned view, short or HTML text to the plain one
                    TextView tvR1 = (AlignTextView) helper.getView(R.id.messagedatatext);
                    TextView tvR2 = helper.getView(R.id.messagedatatext2);
                    // The length test is strict: 51 characters of tag-free text go to the aligned
                    // view, while exactly 50 use the plain one. Each branch sets the other view to
                    // GONE, so a recycled row never shows both at once.
                    if (!containsHtmlTag(item.getLink())) {
                        if (item.getLink().length() > 50) {
                            tvR1.setText(item.getLink());
                            tvR1.setVisibility(View.VISIBLE);
                            tvR2.setVisibility(View.GONE);
                        } else {
                            tvR2.setText(item.getLink());
                            tvR2.setVisibility(View.VISIBLE);
                            tvR1.setVisibility(View.GONE);

                        }
                    } else {
                        // Only the plain view receives Html.fromHtml output. Tagged text therefore
                        // always lands there, whatever its length.
                        tvR2.setText(Html.fromHtml(item.getLink()));
                        tvR2.setVisibility(View.VISIBLE);
                        tvR1.setVisibility(View.GONE);
                    }
                    // backgroundColor is applied to the aligned view even when it is hidden, so it
                    // must still parse; the plain view is not recoloured here.
                    tvR1.setTextColor(Color.parseColor(item.getBackgroundColor()));
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    ((TextView) helper.getView(R.id.messagetimestext)).setText(item.getNote());
                    ((TextView) helper.getView(R.id.messagetag)).setText(String.valueOf(item.getPaddingTop()));
                    break;
                }
                // Type 1 repeats the case 0 body routing with its own ids, tv1 aligned and tv2
                // plain. Its title comes from color and is drawn in textColor's colour, and note
                // fills the time view.
                case 1: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    ((TextView) helper.getView(R.id.tv)).setText(item.getColor());
                    ((TextView) helper.getView(R.id.tv)).setTextColor(Color.parseColor(item.getTextColor()));
                    TextView tvR1 = (AlignTextView) helper.getView(R.id.tv1);
                    TextView tvR2 = helper.getView(R.id.tv2);
                    if (!containsHtmlTag(item.getLink())) {
                        if (item.getLink().length() > 50) {
                            tvR1.setText(item.getLink());
                            tvR1.setVisibility(View.VISIBLE);
                            tvR2.setVisibility(View.GONE);
                        } else {
                            tvR2.setText(item.getLink());
                            tvR2.setVisibility(View.VISIBLE);
                            tvR1.setVisibility(View.GONE);
                        }
                    } else {
                        tvR2.setText(Html.fromHtml(item.getLink()));
                        tvR2.setVisibility(View.VISIBLE);
                        tvR1.setVisibility(View.GONE);
                    }
                    // As in case 0, only the aligned view takes backgroundColor.
                    tvR1.setTextColor(Color.parseColor(item.getBackgroundColor()));
                    break;
                }
                // Type 2 is a single image with a time line.
                case 2: {

                    // An empty font path skips the Glide request and leaves the ImageView
                    // untouched; a load that fails shows the error drawable instead. isEmpty is
                    // called on getFont, so it must not return null.
                    if (!item.getFont().isEmpty()) {
                        // The path goes through GlideUrlUtils.getImageUrl before loading.
                        // Glide.with ties the request to the Context taken from the weak
                        // reference.
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.iv));
                    }
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    break;
                }
                // Type 3 is an image plus a text view fed from fontFamily in textColor's colour.
                case 3: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.iv));
                    }
                    ((TextView) helper.getView(R.id.tv)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.tv)).setTextColor(Color.parseColor(item.getTextColor()));
                    break;
                }
                // Type 4 uses the image-list ids: the main image goes to imgview and fontFamily to
                // nText. Types 5 to 9 start with this same head.
                case 4: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    break;
                }
                // Type 5 adds one caption-and-icon pair: caption into it01 and the underline path
                // into im01. Its icon loads fall back to a different error drawable from the main
                // image.
                case 5: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    ((TextView) helper.getView(R.id.it01)).setText(item.getCaption());
                    // The caption is always written, but the icon request is skipped when its path
                    // is empty, the same rule as the main image.
                    if (!item.getUnderline().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getUnderline())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im01));
                    }
                    break;
                }
                // Type 6 adds a second pair: subtitle into it02 and the strike path into im02.
                case 6: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    ((TextView) helper.getView(R.id.it01)).setText(item.getCaption());
                    if (!item.getUnderline().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getUnderline())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im01));
                    }
                    ((TextView) helper.getView(R.id.it02)).setText(item.getSubtitle());
                    if (!item.getStrike().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getStrike())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im02));
                    }
                    break;
                }
                // Type 7 adds a third pair: footer into it03 and the italic path into im03.
                case 7: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    ((TextView) helper.getView(R.id.it01)).setText(item.getCaption());
                    if (!item.getUnderline().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getUnderline())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im01));
                    }
                    ((TextView) helper.getView(R.id.it02)).setText(item.getSubtitle());
                    if (!item.getStrike().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getStrike())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im02));
                    }
                    ((TextView) helper.getView(R.id.it03)).setText(item.getFooter());
                    if (!item.getItalic().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getItalic())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im03));
                    }
                    break;
                }
                // Type 8 adds a fourth pair: shadow into it04 and the shortLabel path into im04.
                case 8: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    ((TextView) helper.getView(R.id.it01)).setText(item.getCaption());
                    if (!item.getUnderline().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getUnderline())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im01));
                    }
                    ((TextView) helper.getView(R.id.it02)).setText(item.getSubtitle());
                    if (!item.getStrike().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getStrike())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im02));
                    }
                    ((TextView) helper.getView(R.id.it03)).setText(item.getFooter());
                    if (!item.getItalic().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getItalic())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im03));
                    }
                    ((TextView) helper.getView(R.id.it04)).setText(item.getShadow());
                    if (!item.getShortLabel().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getShortLabel())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im04));
                    }
                    break;
                }
                // Type 9 adds a fifth pair, border and the tooltip path, so its layout must
                // provide it01 to it05 and im01 to im05.
                case 9: {
                    ((TextView) helper.getView(R.id.messagetimetext)).setText(item.getNote());
                    if (!item.getFont().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getFont())).error(R.drawable.tishi_bg_caizuan1).into((ImageView) helper.getView(R.id.imgview));
                    }
                    ((TextView) helper.getView(R.id.nText)).setText(item.getFontFamily());
                    ((TextView) helper.getView(R.id.nText)).setTextColor(Color.parseColor(item.getTextColor()));
                    ((TextView) helper.getView(R.id.it01)).setText(item.getCaption());
                    if (!item.getUnderline().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getUnderline())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im01));
                    }
                    ((TextView) helper.getView(R.id.it02)).setText(item.getSubtitle());
                    if (!item.getStrike().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getStrike())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im02));
                    }
                    ((TextView) helper.getView(R.id.it03)).setText(item.getFooter());
                    if (!item.getItalic().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getItalic())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im03));
                    }
                    ((TextView) helper.getView(R.id.it04)).setText(item.getShadow());
                    if (!item.getShortLabel().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getShortLabel())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im04));
                    }
                    ((TextView) helper.getView(R.id.it05)).setText(item.getBorder());
                    if (!item.getTooltip().isEmpty()) {
                        Glide.with(mContext.get()).load(GlideUrlUtils.getImageUrl(item.getTooltip())).error(R.drawable.weixinhear).into((ImageView) helper.getView(R.id.im05));
                    }
                    break;
                }
            }
        }


    }
}
