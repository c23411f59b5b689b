/*
 * Binds chat-message Records to rows of a multi-type list adapter. The constructor maps nine
 * numeric view types to layouts, and convert switches on each row's type to fill the message text,
 * the timestamp, an optional content image and a circular avatar. Glide loads all images through
 * the context held weakly in contextRef. Text rows use countEmojiTags to pick padding and
 * containsEmojiTag to choose between plain or HTML text and toEmojiSpannable. toEmojiSpannable
 * swaps each bracketed tag whose key is in emojiList for a bitmap resized by scaleBitmap. Image
 * rows report every successful content load to the ImageClickListener passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.common.model.EmojiItem;
import app.loader.EmojiLoader;
import app.entity.Record;
import app.log.DensityUtil;
import app.util.DateUtil;
import app.util.GlideUrlUtils;
import app.util.ToastUtils;
import cn.fenberex.ridiamonds.R;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import ui.PaddedImageSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter whose row type comes from each Record's item type, which BaseMultiItemQuickAdapter reads
 * and uses to choose a layout registered with addItemType. Implementing LoadMoreModule enables the
 * library's load-more support for this adapter.
 */
public class MessageAdapter2 extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<Record, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Emoji table read once per adapter instance. toEmojiSpannable scans it in order for each
     * matched tag and compares each key with the whole matched text, brackets included.
     */
    public ArrayList<EmojiItem> emojiList = EmojiLoader.getEmojiList();
    /**
     * Every Glide call, every dipToPx call and the resource decoding below read the context
     * through contextRef.get() at bind time, so they all depend on that context still being
     * reachable when rows are bound.
     */
    public WeakReference<Context> contextRef;

    /**
     * The data list goes straight to the base adapter. The listener must be non-null for rows of
     * type 10002 and 20002, because their image callbacks call it without a check.
     */
    public MessageAdapter2(Context context, ArrayList<Record> data, ImageClickListener listener) {
        super(data);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(cn.fenberex.ridiamonds.R.color.clickspan_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                ToastUtils.showToast("事件触发了 landscapes and nedes");
            }
        };

        // Must be assigned before the RoundedCorners options below, which already read
        // contextRef.get() inside this constructor.
        this.contextRef = new WeakReference<>(context);

        RequestOptions options = new RequestOptions()
                .error(cn.fenberex.ridiamonds.R.drawable.img_error);//出错才使用显示
        // The size passed to RoundedCorners is 20dp converted with the context given to this constructor.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dipToPx(contextRef.get(), 20)));

        // Type codes starting with 1 map to the item_app_msg_user_left layouts and codes starting
        // with 2 map to the right ones. Types 10000 and 10001 share one layout and one branch in
        // convert.
        addItemType(10000, R.layout.item_app_msg_user_left_text);
        addItemType(10001, R.layout.item_app_msg_user_left_text);
        addItemType(10002, R.layout.item_app_msg_user_left_img);
        addItemType(10022, R.layout.item_app_msg_user_left_share);
        addItemType(10023, R.layout.item_app_msg_user_left_recommend);
        addItemType(20001, R.layout.item_app_msg_user_right_text);
        addItemType(20002, R.layout.item_app_msg_user_right_img);
        addItemType(20022, R.layout.item_app_msg_user_right_share);
        addItemType(20023, R.layout.item_app_msg_user_right_recommend);

        // Stored for the Glide request listeners created in convert. Each of those listeners
        // captures this field when it runs, not when it is built.
        this.listener = listener;
    }

    /**
     * Called after a content image finishes loading, with the record's status and the exact string
     * that was loaded: the url, the local path or the keyword, depending on which branch chose the
     * source.
     */
    public interface ImageClickListener {
        void onImageLoaded(int status,String url);
    }

    public ImageClickListener listener;

    /**
     * Runs once per bind, including when a recycled holder is reused. That is why every branch
     * sets the timestamp visibility both ways instead of only hiding it. Each branch also loads
     * the avatar from item.getCursor() with a circle crop and falls back to default_head on error.
     */
    @Override
    public void convert(BaseViewHolder helper, Record item) {
        // Declared once outside the switch because all case labels share one scope. Each branch
        // reassigns it to the avatar request before using it.
        com.bumptech.glide.RequestBuilder glideRequests = null;
        switch (helper.getItemViewType()) {
            case 10000:
            case 10001:
                TextView textView = (TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext);
                // The result is 0 when there is no tag, 1 when tags are mixed with other text, and
                // 2 when the text holds only tags once spaces are removed.
                int emojiCount = countEmojiTags(item.getSubtitle());

                // For a count of 0 no padding call is made, so the view keeps whatever padding it
                // already has.
                if (emojiCount == 1) {
                    textView.setPadding(DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 5), DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 10));

                }

                // A message made only of emoji gets 14dp of bottom padding instead of 10dp. The
                // left, top and right padding are 10, 5 and 10 dp for both counts.
                if (emojiCount == 2) {
                    textView.setPadding(DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 5), DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 14));

                }

                // Only tag-free text goes through Html.fromHtml. Text with a tag is passed raw to
                // toEmojiSpannable, so "<b>hi</b>" shows in bold, while "<b>hi</b>[x]" shows its
                // markup literally.
                if (!containsEmojiTag(item.getSubtitle())) {
                    textView.setText(Html.fromHtml(item.getSubtitle()));
                } else {
                    textView.setText(toEmojiSpannable(item.getSubtitle()));
                }
                // A timestamp of 0 hides the time label. The else branch sets it back to VISIBLE
                // because a reused view may have been hidden by an earlier row.
                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }

                // The avatar source is the record's cursor value, resolved to a loadable address
                // by GlideUrlUtils. On failure default_head is shown instead.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(cn.fenberex.ridiamonds.R.drawable.default_head);
                RequestOptions glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                // thumbnail(0.01f) tells Glide to also request a copy at 1% of the target size,
                // which can appear before the full image arrives.
                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;

            // Image row. The content source is picked in priority order: url, then local path,
            // then keyword.
            case 10002:
                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }

                ImageView imageView = (ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV);


                // getUrl and getPath must not be null here, since isEmpty is called on them
                // directly. For example, url "" with path "/a.jpg" takes the second branch.
                if (!item.getUrl().isEmpty()) {

                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(item.getUrl()))
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide go on and set the drawable into
                                // imageView. The listener receives the same url string that was
                                // passed to load.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(),item.getUrl());
                                    // 图片加载完成
                                    return false;
                                }

                                // Returning false keeps Glide's default failure handling. Nothing
                                // is reported to the listener when a load fails.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).thumbnail(0.1f)
                            .into(imageView);

                } else if (!item.getPath().isEmpty()) {

                    // A local path is handed to Glide as it is, without going through
                    // GlideUrlUtils as the url and keyword are.
                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(item.getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(),item.getPath());
                                    // 图片加载完成
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).thumbnail(0.1f)
                            .into(imageView);

                } else {
                    // Reached only when both url and path are empty. The keyword is then treated
                    // as the image address.
                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(),item.getKeyword());
                                    // 图片加载完成
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).thumbnail(0.1f)
                            .into(imageView);
                }

                // The avatar load is the same as in the text branch: the cursor value, a circle
                // crop and default_head on error.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(cn.fenberex.ridiamonds.R.drawable.default_head);
                glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;


            // Share row. The subtitle goes in as plain text with no HTML or emoji handling, and
            // the country fills tV.
            case 10022:

                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext)).setText(item.getSubtitle());

                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }
                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.tV)).setText(item.getCountry());

                // Unlike the image rows, this content image has an img_error fallback and no
                // request listener, so the ImageClickListener is never called for this type.
                com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                        .error(R.drawable.img_error)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().placeholder(R.drawable.loadings))
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV)));

                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);
                glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;
            // Uses the same views as 10022 with the fields swapped: the city goes into
            // messagedatatext and the subtitle into tV.
            case 10023:

                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext)).setText(item.getCity());

                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }
                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.tV)).setText(item.getSubtitle());


                com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                        .error(R.drawable.img_error)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().placeholder(R.drawable.loadings))
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV)));

                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);
                glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));
                break;


            // Same steps as the 10000 branch, with one difference: tag-free text is set as a plain
            // string, not through Html.fromHtml, so markup appears literally.
            case 20001:
                TextView text_right = (TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext);
                int emojiCount_right = countEmojiTags(item.getSubtitle());


                // The padding values match the left text row: 10/5/10 dp, with a bottom of 10dp
                // for mixed text and 14dp for emoji-only text.
                if (emojiCount_right == 1) {
                    text_right.setPadding(DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 5), DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 10));

                }

                if (emojiCount_right == 2) {
                    text_right.setPadding(DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 5), DensityUtil.dipToPx(contextRef.get(), 10), DensityUtil.dipToPx(contextRef.get(), 14));

                }

                // Text containing any bracketed tag goes to toEmojiSpannable. Tags with no
                // matching key stay visible as text.
                if (!containsEmojiTag(item.getSubtitle())) {
                    text_right.setText(item.getSubtitle());
                } else {
                    text_right.setText(toEmojiSpannable(item.getSubtitle()));
                }

                // The time label is hidden for a timestamp of 0 and shown otherwise, as in the
                // other branches.
                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }

                // Avatar from the cursor value with default_head on error.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);
                glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);


                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;

            // Image row handled the same way as 10002. The url, path and keyword priority and the
            // listener calls are identical.
            case 20002:

                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }

                ImageView imageView1 = (ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV);

                // The url wins whenever it is non-empty, even if a local path is also set.
                if (!item.getUrl().isEmpty()) {

                    // The listener receives item.getUrl(), not the address produced by
                    // GlideUrlUtils.
                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(item.getUrl()))
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(), item.getUrl());
                                    // 图片加载完成
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).thumbnail(0.1f)
                            .into(imageView1);
                } else if (!item.getPath().isEmpty()) {

                    // Local file path loaded directly. The callback reports the same path.
                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(item.getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(), item.getPath());
                                    // 图片加载完成
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).thumbnail(0.1f)
                            .into(imageView1);

                } else {
                    // Keyword fallback, used when both url and path are empty.
                    com.bumptech.glide.Glide.with(contextRef.get())
                            .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                            .apply(new RequestOptions().placeholder(R.drawable.loadings))
                            .thumbnail(0.1f)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    listener.onImageLoaded(item.getStatus(), item.getKeyword());
                                    // 图片加载完成
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // 图片加载失败
                                    return false;
                                }
                            }).into(imageView1);

                }

                // Avatar request, assigned to glideRequests and then given a circle crop below.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())

                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);
                glideOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;


            // Share row for the 2xxxx side. Apart from the local options variables, it matches
            // 10022.
            case 20022:

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.loadings);

                // The circle-crop options for the avatar request below. The other branches get the
                // same effect with an inline circleCropTransform call.
                RequestOptions difOptions = RequestOptions.circleCropTransform();

                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext)).setText(item.getSubtitle());

                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }
                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.tV)).setText(item.getCountry());

                // Content image from the keyword, with img_error on failure and no load callback.
                com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                        .error(R.drawable.img_error)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().placeholder(R.drawable.loadings))
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV)));

                // Avatar request with default_head on error. difOptions adds the circle crop.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);

                glideRequests.apply(difOptions)
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));

                break;

            // Mirrors 10023: the city goes into messagedatatext and the subtitle into tV.
            case 20023:

                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagedatatext)).setText(item.getCity());

                if (item.getTimestamp() == 0) {
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.GONE);
                } else {
                    String stamp = DateUtil.formatTimeOrDate(item.getTimestamp());
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.messagetimetext)).setText(stamp);
                }
                ((TextView) helper.getView(cn.fenberex.ridiamonds.R.id.tV)).setText(item.getSubtitle());


                // Unlike 10023, this content request applies no placeholder and only sets the
                // error image and a thumbnail.
                com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getKeyword()))
                        .error(R.drawable.img_error)
                        .thumbnail(0.1f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.imgV)));

                // Avatar from the cursor value, handled like every other branch.
                glideRequests = com.bumptech.glide.Glide.with(contextRef.get())
                        .load(GlideUrlUtils.getImageUrl(item.getCursor()))
                        .error(R.drawable.default_head);

                // Circle crop with a 1% thumbnail, as in the other rows.
                glideRequests.apply(RequestOptions.circleCropTransform())
                        .thumbnail(0.01f)
                        .into(((ImageView) helper.getView(cn.fenberex.ridiamonds.R.id.portraitImg)));
                break;

            // Types without a registered layout reach here and bind nothing.
            default:
                break;
        }

    }

    /**
     * 判断字符串中是否包含[...]格式的表情标签
     *
     * @param html 要检查的字符串
     * @return 是否包含表情标签
     */
    public final boolean containsEmojiTag(String html) {
        SpannableString spannableString = new SpannableString(html);

        // 创建一个Pattern对象，其中的正则表达式用来匹配[加内容加]的格式
        Pattern patternEmojis = Pattern.compile("\\[.+?\\]");
        // 使用Pattern对象创建一个Matcher对象
        Matcher matcherEmojis = patternEmojis.matcher(html);

        // True when some text has the form "[", at least one character, "]". For example "a[x]"
        // matches and "[]" does not. The keys in emojiList are not checked, so any bracketed word
        // counts, and since "." does not match a newline, a tag split across lines is missed.
        return matcherEmojis.find();
    }

    /**
     * 判断给定字符串中表情标签的情况。
     *
     * @param emoji 要检查的字符串。
     * @return 0：不含表情标签；1：含表情标签；2：去掉空格后只有表情标签。
     */
    public final int countEmojiTags(String emoji) {

        // Used only as a flag: it is set to 1 on any match and never counts higher.
        int emojiCount = 0;
        SpannableString spannableString = new SpannableString(emoji);
        // 创建一个Pattern对象，其中的正则表达式用来匹配[加内容加]的格式
        Pattern patternEmojis = Pattern.compile("\\[.+?\\]");
        // 使用Pattern对象创建一个Matcher对象
        Matcher matcherEmojis = patternEmojis.matcher(emoji);

        // 去掉空格
        emoji = emoji.replaceAll(" ", "");
        // 遍历匹配结果
        while (matcherEmojis.find()) {
            // matcherEmojis.group() 返回匹配到的整个字符串，即 [加内容加]
            emoji = emoji.replaceAll("\\[" + Pattern.quote(matcherEmojis.group().replaceAll("\\[", "").replaceAll("\\]", "")) + "\\]", "");
            // Each pass removes every occurrence of the matched tag from the space-free copy. For
            // example, "[a] [a]" becomes "[a][a]", the first match deletes both tags, and the
            // count ends at 2. A tag with an inner space, such as "[a b]", is never removed,
            // because the copy holds "[ab]", so the result is 1.
            emojiCount = 1;
        }

        // The result is 2 only when at least one tag matched and nothing is left. An empty input
        // has no match and returns 0.
        if (emoji.isEmpty() && emojiCount == 1) {
            return 2;
        }

        return emojiCount;
    }

    /**
     * Builds a span string over the unchanged text and covers each recognised tag with an image
     * span. Unrecognised tags stay as plain text.
     */
    public final SpannableString toEmojiSpannable(String emoji) {

        // The spans overlay the original characters, so the returned text still contains the
        // bracketed keys.
        SpannableString spannableString = new SpannableString(emoji);
        // 创建一个Pattern对象，其中的正则表达式用来匹配[加内容加]的格式
        Pattern patternEmojis = Pattern.compile("\\[.+?\\]");
        // 使用Pattern对象创建一个Matcher对象
        Matcher matcherEmojis = patternEmojis.matcher(emoji);

        // Emoji are drawn as squares 19dp on each side, converted to pixels with the current
        // context and used for both width and height.
        int scaleFactor = DensityUtil.dipToPx(contextRef.get(), 19);
        // 遍历匹配结果
        while (matcherEmojis.find()) {
            // matcherEmojis.group() 返回匹配到的整个字符串，即 [加内容加]
            Bitmap bitmap = null;
            // Linear search in emojiList order. Only a key equal to the whole match counts,
            // brackets included, so "[smile]" needs a key of exactly "[smile]".
            for (int i = 0; i < emojiList.size(); i++) {
                if (emojiList.get(i).getKey().equals(matcherEmojis.group())) {
                    // 使用BitmapFactory加载原始的Bitmap对象
                    bitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), emojiList.get(i).getResId());

                    // 缩放Bitmap
                    Bitmap scaledBitmap = scaleBitmap(bitmap, scaleFactor, scaleFactor);

                    // The scaled bitmap goes to PaddedImageSpan with the ImageSpan.ALIGN_BOTTOM
                    // alignment constant.
                    PaddedImageSpan imageSpan = new PaddedImageSpan(contextRef.get(), scaledBitmap, ImageSpan.ALIGN_BOTTOM);
                    // The span covers the match from start to end, so the whole "[key]" including
                    // both brackets is replaced on screen.
                    spannableString.setSpan(imageSpan, matcherEmojis.start(), matcherEmojis.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Stops at the first matching key, so duplicate keys later in emojiList are
                    // never used.
                    break;
                }
            }
        }

        // When no tag matches any key, the returned text has no spans and shows the raw string.
        return spannableString;
    }

    /**
     * 缩放Bitmap对象。
     *
     * @param bitmap 要缩放的Bitmap对象。
     * @param width  缩放后的宽度（单位：像素）。
     * @param height 缩放后的高度（单位：像素）。
     * @return 缩放后的Bitmap对象。
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stays null when no bitmap is given, so a null input gives a null result.
        Bitmap scaledBitmap = null;
        // BitmapFactory.decodeResource returns null when it cannot decode, which this check
        // handles.
        if (bitmap != null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // The scale factors are worked out separately for each axis in float. For example, a
            // 64-pixel-wide source and a 38-pixel target give 0.59375.
            float scaleWidth = ((float) width) / originalWidth;
            float scaleHeight = ((float) height) / originalHeight;

            Matrix matrix = new Matrix();
            // Width and height are scaled independently, so the aspect ratio is not kept. A 64x32
            // source sized to 38x38 gets factors of 0.59375 and 1.1875.
            matrix.postScale(scaleWidth, scaleHeight);

            // Copies the full source area through the matrix. The final true enables filtering so
            // the resized pixels are smoothed.
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        }
        // Returns a new bitmap, or null when the input was null.
        return scaledBitmap;
    }
}
