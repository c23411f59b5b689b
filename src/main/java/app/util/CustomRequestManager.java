/*
 * Glide request manager whose builder-producing methods are narrowed to return
 * CustomRequestBuilder, so calls chained from it keep the custom type. Each as-style and load
 * method calls the inherited version and casts the result. setRequestOptions makes sure default
 * options reach the superclass as GlideRequestOptions.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Every builder this manager hands out is a CustomRequestBuilder, because as creates them; the
 * casts in the other methods rely on that.
 */
public class CustomRequestManager extends com.bumptech.glide.RequestManager {
    /**
     * Arguments pass unchanged to Glide's manager; the lifecycle ties the requests it starts to
     * that lifecycle's start, stop and destroy events.
     */
    public CustomRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle manager,
                                com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, manager, treeNode, context);
    }

    @Override public CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder<Drawable>)super.asDrawable();
    }

    @Override
    public CustomRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (CustomRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>)super.asGif();
    }

    /**
     * Builds a File request that downloads into Glide's disk cache and delivers the cached file.
     */
    @Override
    public CustomRequestBuilder<File> downloadOnly() {
        return (CustomRequestBuilder<File>)super.downloadOnly();
    }

    /**
     * Each load overload is a Drawable request with the given model set, the same as asDrawable
     * followed by load.
     */
    @Override public CustomRequestBuilder<Drawable> load(Drawable drawable) {
        return (CustomRequestBuilder<Drawable>)super.load(drawable);
    }

    @Override public CustomRequestBuilder<Drawable> load(android.net.Uri uri) {
        return (CustomRequestBuilder<Drawable>)super.load(uri);
    }

    @Override public CustomRequestBuilder<Drawable> load(java.io.File file) {

        return (CustomRequestBuilder<Drawable>)super.load(file);
    }

    @Override public CustomRequestBuilder<Drawable> load(java.lang.Integer resourceId) {

        return (CustomRequestBuilder<Drawable>)super.load(resourceId);
    }

    @Override public CustomRequestBuilder<Drawable> load(java.lang.Object model) {

        return (CustomRequestBuilder<Drawable>)super.load(model);
    }

    @Override public CustomRequestBuilder<Drawable> load(java.lang.String string) {

        return (CustomRequestBuilder<Drawable>)super.load(string);
    }

    /**
     * The single place builders are created; the inherited fields glide and context are passed as
     * the loader and context, with this manager as owner.
     */
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new CustomRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options already of the subclass type are stored as given; any others are applied onto a
        // fresh GlideRequestOptions first.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
