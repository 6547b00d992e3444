/*
 * Glide request manager that hands out GlideRequestBuilder instances. as builds one for the
 * requested resource class from this manager's Glide instance and context. asDrawable goes through
 * as, and load and asBitmap use the superclass paths that lead back to it, which is why their
 * results can be cast. setRequestOptions ensures the stored options are always a
 * GlideRequestOptions.
 */
package app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {

    @Override
    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder load(Integer num) {
        return (GlideRequestBuilder) super.load(num);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }


    @Override
    public final RequestBuilder as(Class cls) {
        GlideRequestBuilder glideRequestBuilder;
        glideRequestBuilder = new GlideRequestBuilder(this.glide, this, cls, this.context);
        return glideRequestBuilder;
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Options already of that subclass pass through as they are. Any other options are copied
        // onto a fresh GlideRequestOptions with applyOptions, so a plain RequestOptions carrying a
        // placeholder is stored as a GlideRequestOptions with the same placeholder.
        super.setRequestOptions(!(options instanceof GlideRequestOptions) ? new GlideRequestOptions().applyOptions(options) : options);
    }

    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
