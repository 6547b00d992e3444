package app.helper;

import android.content.Context;
import android.content.res.Resources;

public final class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.m_2 {
    @Override
    public final com.bumptech.glide.m_2 P(l3.f_2 p0) {
        return (GlideRequestBuilder) super.P(p0);
    }

    @Override
    public final com.bumptech.glide.m_2 M_2() {
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final com.bumptech.glide.m_2 K_2(l3.a_2 p0) {
        return (GlideRequestBuilder) super.K_2(p0);
    }

    @Override
    public final l3.a_2 b(l3.a_2 p0) {
        return (GlideRequestBuilder) super.K_2(p0);
    }

    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final l3.a_2 f_5() {
        return (GlideRequestBuilder) super.M_2();
    }

    @Override
    public final l3.a_2 g(Class cls) {
        return (GlideRequestBuilder) super.g(cls);
    }

    @Override
    public final l3.a_2 h(w2.l_2 l) {
        return (GlideRequestBuilder) super.h(l);
    }

    @Override
    public final l3.a_2 i(d3.l_2 l) {
        return (GlideRequestBuilder) super.i(l);
    }

    @Override
    public final l3.a_2 k(int i) {
        return (GlideRequestBuilder) super.k(i);
    }

    @Override
    public final l3.a_2 m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public final l3.a_2 r() {
        w = true;
        return this;
    }

    @Override
    public final l3.a_2 s() {
        return (GlideRequestBuilder) super.s();
    }

    @Override
    public final l3.a_2 t() {
        return (GlideRequestBuilder) super.t();
    }

    @Override
    public final l3.a_2 u() {
        return (GlideRequestBuilder) super.u();
    }

    @Override
    public final l3.a_2 w() {
        return (GlideRequestBuilder) super.x(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final l3.a_2 x(int i, int i2) {
        return (GlideRequestBuilder) super.x(i, i2);
    }

    @Override
    public final l3.a_2 y(int i) {
        return (GlideRequestBuilder) super.y(i);
    }

    @Override
    public final l3.a_2 z() {
        return (GlideRequestBuilder) super.z();
    }

    @Override
    public final com.bumptech.glide.m_2 S(s2.a_2 p0) {
        return (GlideRequestBuilder) T(p0);
    }

    @Override
    public final com.bumptech.glide.m_2 R(String p0) {
        return (GlideRequestBuilder) T(p0);
    }

    @Override
    public final com.bumptech.glide.m_2 Q(Integer p0) {
        return (GlideRequestBuilder) super.Q(p0);
    }

    @Override
    public final com.bumptech.glide.m_2 U(f3.d_2 p0) {
        return (GlideRequestBuilder) super.U(p0);
    }

    @Override
    public final com.bumptech.glide.m_2 J(l3.f_2 p0) {
        return (GlideRequestBuilder) super.J(p0);
    }

    @Override
    public final l3.a_2 C(u2.g_2 p0, Object p1) {
        return (GlideRequestBuilder) super.C(p0, p1);
    }

    @Override
    public final l3.a_2 D(u2.f_2 p0) {
        return (GlideRequestBuilder) super.D(p0);
    }

    @Override
    public final l3.a_2 E() {
        return (GlideRequestBuilder) super.E();
    }

    @Override
    public final l3.a_2 F(Resources.Theme p0) {
        return (GlideRequestBuilder) super.F(p0);
    }

    @Override
    public final l3.a_2 I() {
        return (GlideRequestBuilder) super.I();
    }

    // Not meant to be called; always throws.
    public GlideRequestBuilder() {
        super(null, null, null, null);
        throw null;
    }

    public GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.n_2 requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
