/*
 * Shows Picture records as conversation rows in a message list, with Picture fields reused for
 * message data. url is the message kind, alt the fallback title, path the content text, size the
 * time value, duration the unread count and name the avatar path. The content text goes through
 * spanEmoji, which swaps bracketed tokens for scaled emoji bitmaps, using an emoji list that is
 * loaded once and kept in a field. The avatar is a bundled icon from IconResolver when it has one
 * for the kind, otherwise a remote image or a default drawable.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;

import app.common.model.EmojiItem;
import app.entity.Picture;
import app.loader.EmojiLoader;
import app.loader.IconResolver;
import app.log.DensityUtil;
import ui.PaddedImageSpan;
import app.util.DateUtil;
import app.util.GlideUrlUtils;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseMultiItemQuickAdapter<Picture, BaseViewHolder> {

    public WeakReference<Context> contextRef;
    /**
     * Emoji cache. It stays empty until some content contains a bracketed token, then holds the
     * EmojiLoader list for later binds. If that list comes back empty, it is fetched again for
     * each match.
     */
    public ArrayList<EmojiItem> emojis = new ArrayList<>();

    public MessageListAdapter(Context context, ArrayList<Picture> pictureList) {
        super(pictureList);
        contextRef = new WeakReference<>(context);
        addItemType(1, R.layout.item_message_list);
    }

    @Override
    public void convert(BaseViewHolder holder, Picture picture) {
        if (holder.getItemViewType() == 1) {
            // Three fixed kind keys map to localized titles, and any other kind uses the alt text.
            // The url must be non-null for equals to be called on it.
            if(picture.getUrl().equals("RiZuanMsg")){
                holder.setText(R.id.Message_Titles,contextRef.get().getString(R.string.this_tuanduis));
            }else if(picture.getUrl().equals("ServerMessage")){
                holder.setText(R.id.Message_Titles,contextRef.get().getString(R.string.index_system_message));
            }else if(picture.getUrl().equals("SubscribeMsg")){
                holder.setText(R.id.Message_Titles,contextRef.get().getString(R.string.index_subscribe_message));
            }else {
                holder.setText(R.id.Message_Titles, picture.getAlt());
            }
            if(cn.fenberex.ridiamonds.Application.getInstance().language.equals("en")){
                holder.setImageResource(R.id.pifaImg, R.drawable.pifaico_en);
            }
            // A positive scale value shows the pifaico marker, and zero or below hides it.
            if(picture.getScale() > 0) {
                holder.setVisible(R.id.pifaico, true);
            }else{
                holder.setVisible(R.id.pifaico, false);
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
            // borderColor must hold a color string such as "#RRGGBB".
            holder.setTextColor(R.id.Message_Titles, Color.parseColor(picture.getBorderColor()));
            holder.setText(R.id.Message_Contents, spanEmoji(picture.getPath()));
            holder.setText(R.id.Message_Times, DateUtil.formatTimeOrDate(picture.getSize()));
            // The count badge shows only for a positive duration, as its decimal text. Zero hides
            // it.
            if(picture.getDuration() > 0 ){
                holder.setVisible(R.id.Message_Counts, true);
                holder.setText(R.id.Message_Counts, String.valueOf(picture.getDuration()));
            }else{
                holder.setVisible(R.id.Message_Counts, false);
            }
            ImageView imageView = holder.getView(R.id.Message_Imgs);
            // A positive resource id means the kind has a bundled icon, which is drawn
            // circle-cropped. Zero or below falls through to the avatar logic.
            int resId = IconResolver.getIconRes(picture.getUrl());
            if(resId > 0){
                ((RequestBuilder) Glide.with(contextRef.get())
                        .load(resId)
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.drawable.system_ico))
                        .into(imageView);
            }else{
                RequestOptions imgOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings)
                        .centerCrop();
                RequestOptions circleOptions = RequestOptions.circleCropTransform();
                // The default drawable differs by kind: UserMsg gets the default head image, and
                // every other kind gets the system icon.
                int fallbackRes = picture.getUrl().equals("UserMsg") ? R.drawable.default_head : R.drawable.system_ico;
                // An empty name, or the literal text "null", counts as having no avatar. Only the
                // default drawable for the kind is loaded then.
                if(picture.getName().isEmpty() || picture.getName().equals("null")) {
                    if(picture.getUrl().equals("UserMsg")) {
                        Glide.with(contextRef.get())
                                .load(fallbackRes)
                                .thumbnail(0.01f)
                                .apply(circleOptions)
                                .into(imageView);
                    }else{
                        Glide.with(contextRef.get())
                                .load(R.drawable.system_ico)
                                .thumbnail(0.1f)
                                .apply(circleOptions)
                                .into(imageView);
                    }
                }else{
                    ((RequestBuilder) Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(picture.getName()))
                            .thumbnail(0.01f)
                            .apply(circleOptions)
                            .error(fallbackRes))
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Builds a span over the content in which each bracketed token that matches an emoji key is
     * covered by an image span. The non-greedy pattern takes the shortest bracketed run. For
     * example, "hi [smile] [x]" gives two matches, "[smile]" and "[x]". Each is compared with
     * every key in order, and the first equal key wins. Tokens with no matching key stay as plain
     * text.
     */
    public final SpannableString spanEmoji(String content){
        SpannableString spannableString = new SpannableString(content);
        // Replace every [key] token with its emoji image
        Pattern pattern = Pattern.compile("\\[.+?\\]");
        Matcher matcher = pattern.matcher(content);
        // The target size is 18dp converted to pixels, computed once per call and used for both
        // width and height.
        int MAX_EMOJI_SIZE = DensityUtil.dp2px(contextRef.get(), 18.0f);
        while (matcher.find()) {
            // Loading inside the loop means content with no bracketed token never triggers
            // EmojiLoader.
            if(emojis.size() == 0) {
                emojis = EmojiLoader.getEmojiList();
            }
            for (int i = 0; i < emojis.size(); i++) {
                if (emojis.get(i).getKey().equals(matcher.group())) {
                    // The resource is decoded fresh for every matched token. Two identical emoji
                    // in one message decode and scale twice.
                    Bitmap originBitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), emojis.get(i).getResId());
                    Bitmap emojiBitmap = scaleBitmap(originBitmap,MAX_EMOJI_SIZE, MAX_EMOJI_SIZE);
                    PaddedImageSpan imageSpan = new PaddedImageSpan(contextRef.get(), emojiBitmap, 3);
                    spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return spannableString;
    }

    /**
     * Width and height are scaled by separate factors, so the aspect ratio is not kept. For
     * example, 64x48 scaled to 54x54 uses factors 0.84375 and 1.125. Filtering is on for smoother
     * output, and a null source returns null.
     */
    public final Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        Bitmap scaled;
        if (origin != null) {
            int width = origin.getWidth();
            int height = origin.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / width, (float) newHeight / height);
            scaled = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        } else {
            scaled = null;
        }
        return scaled;
    }

}
