package app.helper;

import android.content.res.Resources;

public final class GlideRequestOptions extends l3.g_2 {

    public final GlideRequestOptions applyOptions(l3.a_2<?> a) {
        return (GlideRequestOptions) super.b(a);
    }

    @Override
    public final l3.a_2 b(l3.a_2 a) {
        return (GlideRequestOptions) super.b(a);
    }

    @Override
    public final Object clone() {
        return (GlideRequestOptions) super.f_5();
    }

    @Override
    public final l3.a_2 e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public final l3.a_2 f_5() {
        return (GlideRequestOptions) super.f_5();
    }

    @Override
    public final l3.a_2 g(Class cls) {
        return (GlideRequestOptions) super.g(cls);
    }

    @Override
    public final l3.a_2 h(w2.l_2 l) {
        return (GlideRequestOptions) super.h(l);
    }

    @Override
    public final l3.a_2 i(d3.l_2 l) {
        return (GlideRequestOptions) super.i(l);
    }

    @Override
    public final l3.a_2 k(int i) {
        return (GlideRequestOptions) super.k(i);
    }

    @Override
    public final l3.a_2 m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final l3.a_2 r() {
        this.w = true;
        return this;
    }

    @Override
    public final l3.a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    public final l3.a_2 t() {
        return (GlideRequestOptions) super.t();
    }

    @Override
    public final l3.a_2 u() {
        return (GlideRequestOptions) super.u();
    }

    @Override
    public final l3.a_2 x(int i, int i2) {
        return (GlideRequestOptions) super.x(i, i2);
    }

    @Override
    public final l3.a_2 y(int i) {
        return (GlideRequestOptions) super.y(i);
    }

    @Override
    public final l3.a_2 z() {
        return (GlideRequestOptions) super.z();
    }

    @Override
    public final l3.a_2 C(u2.g_2 p0, Object p1) {
        return (GlideRequestOptions) super.C(p0, p1);
    }

    @Override
    public final l3.a_2 D(u2.f_2 p0) {
        return (GlideRequestOptions) super.D(p0);
    }

    @Override
    public final l3.a_2 E() {
        return (GlideRequestOptions) super.E();
    }

    @Override
    public final l3.a_2 F(Resources.Theme p0) {
        return (GlideRequestOptions) super.F(p0);
    }

    @Override
    public final l3.a_2 I() {
        return (GlideRequestOptions) super.I();
    }
}
