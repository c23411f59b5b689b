package app.util;

import android.graphics.Bitmap;

/**
 * Overrides each option setter to return this subclass type, so chained calls keep
 * GlideRequestOptions without casts at the call site.
 */
public final class GlideRequestOptions extends f.e.a.t.h_2 implements Cloneable {
    @Override
    public GlideRequestOptions W(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.W(overrideWidth, overrideHeight);
    }
    @Override
    public GlideRequestOptions X(int size) {
        return (GlideRequestOptions) super.X(size);
    }
    @Override
    public GlideRequestOptions j(int resourceId) {
        return (GlideRequestOptions) super.j(resourceId);
    }
    @Override
    public GlideRequestOptions Y(f.e.a.g_2 priority) {
        return (GlideRequestOptions) super.Y(priority);
    }
    @Override
    public GlideRequestOptions g0(f.e.a.p.n_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.g0(transformation);
    }
    @Override
    public GlideRequestOptions l0(boolean isRequired) {
        return (GlideRequestOptions) super.l0(isRequired);
    }
    @Override
    public GlideRequestOptions e0(float sizeMultiplier) {
        return (GlideRequestOptions) super.e0(sizeMultiplier);
    }
    @Override
    public GlideRequestOptions Q() {
        // Calls super and returns this rather than casting the result of super.
        super.Q();
        return this;
    }
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }
    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }
    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }
    @Override
    public <Y> GlideRequestOptions c0(f.e.a.p.i_2<Y> option, Y value) {
        return (GlideRequestOptions) super.c0(option, value);
    }
    @Override
    public GlideRequestOptions d0(f.e.a.p.g_2 signature) {
        return (GlideRequestOptions) super.d0(signature);
    }
    @Override
    public GlideRequestOptions h(f.e.a.p.p.j_2 strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }
    @Override
    public GlideRequestOptions f0(boolean isAllowed) {
        return (GlideRequestOptions) super.f0(isAllowed);
    }
    @Override
    public GlideRequestOptions i(f.e.a.p.r.d.m_2 strategy) {
        return (GlideRequestOptions) super.i(strategy);
    }
    @Override
    public GlideRequestOptions g(Class<?> resourceClass) {
        return (GlideRequestOptions) super.g(resourceClass);
    }
    @Override
    public GlideRequestOptions b(f.e.a.t.a<?> o) {
        return (GlideRequestOptions) super.b(o);
    }
    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }
    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }
    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

}
