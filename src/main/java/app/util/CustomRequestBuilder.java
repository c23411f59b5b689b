package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Narrows the return type of every chained call to this subclass so callers keep access to its
 * methods; each override only delegates to the superclass and returns this builder.
 */
public class CustomRequestBuilder<TranscodeType> extends f.e.a.j_2<TranscodeType> implements Cloneable {
    public CustomRequestBuilder(f.e.a.c_2 loader, f.e.a.k_2 requestManager,
                                Class<TranscodeType> transcodeClass, Context context) {
        super(loader, requestManager, transcodeClass, context);
    }


    /**
     * Returns this rather than casting the super result, so the chain stays on this builder
     * whatever the superclass returns.
     */
    @Override public CustomRequestBuilder<TranscodeType> m0(f.e.a.t.g_2<TranscodeType> imageListener){
        super.m0(imageListener);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CustomRequestBuilder<TranscodeType> b(f.e.a.t.a<?> requestOptions) {
        // The unchecked cast holds only while the superclass returns the same instance it was
        // called on.
        return (CustomRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> d() {
        return (CustomRequestBuilder<TranscodeType>) super.d();
    }


    @SuppressWarnings("unchecked")
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        // The copy must stay this subclass for the cast to succeed; super.clone keeps the runtime
        // class, so a clone is a CustomRequestBuilder too.
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> g(Class<?> aClass) {
        return (CustomRequestBuilder<TranscodeType>) super.g(aClass);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> h(f.e.a.p.p.j_2 strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> i(f.e.a.p.r.d.m_2 mm) {
        return (CustomRequestBuilder<TranscodeType>) super.i(mm);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> j(int i) {
        return (CustomRequestBuilder<TranscodeType>) super.j(i);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> z0(f.e.a.t.g_2<TranscodeType> listener) {
        return (CustomRequestBuilder<TranscodeType>) super.z0(listener);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> A0(Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.A0(drawable);
    }

    /**
     * Loading methods taking a Uri, File, Object or String return this directly; Integer ids cast
     * the super result instead.
     */
    @Override public CustomRequestBuilder<TranscodeType> B0(Uri photoUri) {
        super.B0(photoUri);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> C0(File file) {
        super.C0(file);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> D0(Integer id) {
        return (CustomRequestBuilder<TranscodeType>) super.D0(id);
    }

    @Override public CustomRequestBuilder<TranscodeType> E0(Object id) {
        super.E0(id);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> F0(String id) {
        super.F0(id);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> R() {
        return (CustomRequestBuilder<TranscodeType>) super.R();
    }

    @Override public CustomRequestBuilder<TranscodeType> S() {
        return (CustomRequestBuilder<TranscodeType>) super.S();
    }

    @Override public CustomRequestBuilder<TranscodeType> T() {
        return (CustomRequestBuilder<TranscodeType>) super.T();
    }

    /**
     * Width and height are passed through unchanged, in that order.
     */
    @Override public CustomRequestBuilder<TranscodeType> W(int width, int height) {
        return (CustomRequestBuilder<TranscodeType>) super.W(width,height);
    }

    @Override public CustomRequestBuilder<TranscodeType> X(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.X(resourceId);
    }

    @Override public CustomRequestBuilder<TranscodeType> Y(f.e.a.g_2 priority) {
        return (CustomRequestBuilder<TranscodeType>) super.Y(priority);
    }

    /**
     * The type parameter ties the option to its value, so a mismatched pair fails to compile.
     */
    @Override public <Y> CustomRequestBuilder<TranscodeType> c0(f.e.a.p.i_2<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.c0(option,value);
    }

    @Override public CustomRequestBuilder<TranscodeType> d0(f.e.a.p.g_2 key) {
        return (CustomRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override public CustomRequestBuilder<TranscodeType> e0(float multiplier) {
        return (CustomRequestBuilder<TranscodeType>) super.e0(multiplier);
    }

    @Override public CustomRequestBuilder<TranscodeType> f0(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.f0(flag);
    }

    @Override public CustomRequestBuilder<TranscodeType> K0(float multiplier) {
        super.K0(multiplier);
        return this;
    }

    @Override public CustomRequestBuilder<TranscodeType> g0(f.e.a.p.n_2<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    /**
     * Varargs of generic transformations; an empty array is passed to the superclass as is.
     */
    @Override public CustomRequestBuilder<TranscodeType> k0(f.e.a.p.n_2<Bitmap>... transformations) {
        return (CustomRequestBuilder<TranscodeType>) super.k0(transformations);
    }

    @Override public CustomRequestBuilder<TranscodeType> l0(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.l0(flag);
    }



}
