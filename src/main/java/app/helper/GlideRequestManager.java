package app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class GlideRequestManager extends com.bumptech.glide.n_2 {

    @Override
    public final com.bumptech.glide.m_2 n() {
        return (GlideRequestBuilder) l(Drawable.class);
    }

    @Override
    public final com.bumptech.glide.m_2 r(String string) {
        return (GlideRequestBuilder) super.r(string);
    }

    @Override
    public final com.bumptech.glide.m_2 q(Integer num) {
        return (GlideRequestBuilder) super.q(num);
    }

    @Override
    public final com.bumptech.glide.m_2 m() {
        return (GlideRequestBuilder) super.m();
    }


    @Override
    public final com.bumptech.glide.m_2 l(Class cls) {
        GlideRequestBuilder glideRequestBuilder;
        glideRequestBuilder = new GlideRequestBuilder(this.d, this, cls, this.e);
        return glideRequestBuilder;
    }

    @Override
    public final void u(l3.g_2 options) {
        super.u(!(options instanceof GlideRequestOptions) ? new GlideRequestOptions().applyOptions(options) : options);
    }

    public GlideRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.manager.g_2 lifecycle,
            com.bumptech.glide.manager.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
