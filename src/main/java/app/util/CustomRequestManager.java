package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Every builder this manager hands out is a CustomRequestBuilder, because d creates them; the
 * casts in the other methods rely on that.
 */
public class CustomRequestManager extends f.e.a.k_2 {
    public CustomRequestManager(f.e.a.c_2 glide, f.e.a.q.h_2 manager,
                                f.e.a.q.m_2 treeNode, Context context) {
        super(glide, manager, treeNode, context);
    }

    @Override public CustomRequestBuilder<Bitmap> f() {
        return (CustomRequestBuilder<Bitmap>)super.f();
    }

    @Override public CustomRequestBuilder<Drawable> k() {
        return (CustomRequestBuilder<Drawable>)super.k();
    }

    @Override
    public CustomRequestBuilder<f.e.a.p.r.h.c_2> l() {
        return (CustomRequestBuilder<f.e.a.p.r.h.c_2>)super.l();
    }

    @Override
    public CustomRequestBuilder<File> n() {
        return (CustomRequestBuilder<File>)super.n();
    }

    @Override public CustomRequestBuilder<Drawable> r(Drawable drawable) {
        return (CustomRequestBuilder<Drawable>)super.r(drawable);
    }

    @Override public CustomRequestBuilder<Drawable> s(android.net.Uri uri) {
        return (CustomRequestBuilder<Drawable>)super.s(uri);
    }

    @Override public CustomRequestBuilder<Drawable> t(java.io.File file) {

        return (CustomRequestBuilder<Drawable>)super.t(file);
    }

    @Override public CustomRequestBuilder<Drawable> u(java.lang.Integer resourceId) {

        return (CustomRequestBuilder<Drawable>)super.u(resourceId);
    }

    @Override public CustomRequestBuilder<Drawable> v(java.lang.Object model) {

        return (CustomRequestBuilder<Drawable>)super.v(model);
    }

    @Override public CustomRequestBuilder<Drawable> w(java.lang.String string) {

        return (CustomRequestBuilder<Drawable>)super.w(string);
    }

    /**
     * The single place builders are created; the inherited fields a and b are passed as the loader
     * and context, with this manager as owner.
     */
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> d(Class<ResourceType> resourceClass) {
        return new CustomRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    /**
     * Options not already of type GlideRequestOptions are copied into a new GlideRequestOptions
     * instance first, so the stored options are always of that type.
     */
    @Override
    public void B(f.e.a.t.h_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.B(requestOptions);
        } else {
            super.B(new GlideRequestOptions().b(requestOptions));
        }
    }
}
