/*
 * Subclasses Glide's request builder so every chained option call keeps the CustomRequestBuilder
 * type instead of falling back to the base builder type. Each override delegates to the inherited
 * method and then either casts what it returns or ignores it and returns this. The casts hold only
 * while the inherited method hands back this builder or a copy made by clone, which keeps the
 * runtime class. Instances are made by CustomRequestManager.as, which passes in its Glide
 * instance, itself and its context.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class CustomRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Arguments go straight to Glide's builder; transcodeClass fixes the resource type the
     * finished request delivers, such as Bitmap or Drawable.
     */
    public CustomRequestBuilder(com.bumptech.glide.Glide loader, com.bumptech.glide.RequestManager requestManager,
                                Class<TranscodeType> transcodeClass, Context context) {
        super(loader, requestManager, transcodeClass, context);
    }


    /**
     * Adds a listener next to any already set, whereas listener replaces them; the inherited
     * result is dropped and this is returned.
     */
    @Override public CustomRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> imageListener){
        super.addListener(imageListener);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CustomRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> centerCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.centerCrop();
    }


    /**
     * The cast holds because the copy is made from this object and so has the same runtime class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> decode(Class<?> aClass) {
        return (CustomRequestBuilder<TranscodeType>) super.decode(aClass);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy mm) {
        return (CustomRequestBuilder<TranscodeType>) super.downsample(mm);
    }

    /**
     * i is a resource id for the image shown when the load fails.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> error(int i) {
        return (CustomRequestBuilder<TranscodeType>) super.error(i);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (CustomRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.load(drawable);
    }

    /**
     * This overload and the File, Object and String ones return this instead of the inherited
     * result, so the chain continues on this object even if the superclass hands back a different
     * builder.
     */
    @Override public CustomRequestBuilder<TranscodeType> load(Uri photoUri) {
        super.load(photoUri);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> load(Integer id) {
        return (CustomRequestBuilder<TranscodeType>) super.load(id);
    }

    @Override public CustomRequestBuilder<TranscodeType> load(Object id) {
        super.load(id);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> load(String id) {
        super.load(id);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override public CustomRequestBuilder<TranscodeType> optionalCenterInside() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override public CustomRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Requests this width and height in pixels instead of the target view's size.
     */
    @Override public CustomRequestBuilder<TranscodeType> override(int width, int height) {
        return (CustomRequestBuilder<TranscodeType>) super.override(width,height);
    }

    /**
     * resourceId names the drawable shown while the load is in progress.
     */
    @Override public CustomRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override public CustomRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Stores a typed decode or encode option; the type parameter Y ties value to the Option's
     * type.
     */
    @Override public <Y> CustomRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.set(option,value);
    }

    /**
     * The key becomes part of the cache key, so changing it makes earlier cached results miss.
     */
    @Override public CustomRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (CustomRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * multiplier must lie between 0 and 1 and scales the target size; for example, 0.5 on a
     * 200-pixel view decodes at about 100 pixels.
     */
    @Override public CustomRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    /**
     * Also loads a smaller thumbnail at this fraction of the target size; returns this like the
     * load overloads.
     */
    @Override public CustomRequestBuilder<TranscodeType> thumbnail(float multiplier) {
        super.thumbnail(multiplier);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Several transformations are applied in the order given.
     */
    @Override public CustomRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override public CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }



}
