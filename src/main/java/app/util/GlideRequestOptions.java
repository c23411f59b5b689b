/*
 * Subclasses Glide's RequestOptions so that each overridden builder method returns
 * GlideRequestOptions instead of the base type, which keeps chained calls typed as this class.
 * Every override delegates to the superclass, and all except lock cast the result; none adds
 * behaviour of its own.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * The casts hold because Glide's builder methods return either this instance or a clone of it, and
 * Object.clone keeps the runtime class, so the result is still a GlideRequestOptions.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }
    @Override
    public GlideRequestOptions placeholder(int size) {
        return (GlideRequestOptions) super.placeholder(size);
    }
    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }
    @Override
    public GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }
    @Override
    public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Accepts only Bitmap transformations, matching the base overload that takes a
        // Transformation<Bitmap>.
        return (GlideRequestOptions) super.transform(transformation);
    }
    @Override
    public GlideRequestOptions useAnimationPool(boolean isRequired) {
        return (GlideRequestOptions) super.useAnimationPool(isRequired);
    }
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
    @Override
    public GlideRequestOptions lock() {
        // Calls the base lock for its effect and returns this directly instead of casting the base
        // result.
        super.lock();
        return this;
    }
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }
    @Override
    public <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // Generic over the option's value type Y, so the compiler checks that value matches the
        // Option.
        return (GlideRequestOptions) super.set(option, value);
    }
    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }
    @Override
    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }
    @Override
    public GlideRequestOptions skipMemoryCache(boolean isAllowed) {
        return (GlideRequestOptions) super.skipMemoryCache(isAllowed);
    }
    @Override
    public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }
    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }
    @Override
    public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // Merges the settings of another options object into this one; the argument may be any
        // BaseRequestOptions subtype.
        return (GlideRequestOptions) super.apply(o);
    }
    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, later builder calls work on a clone, so these casts depend on clone
        // keeping the runtime class.
        return (GlideRequestOptions) super.autoClone();
    }
    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }
    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }
    @Override
    public GlideRequestOptions clone() {
        // Narrows clone's return type so callers get a GlideRequestOptions copy without casting.
        return (GlideRequestOptions) super.clone();
    }

}
