/*
 * Glide request builder whose overrides call the superclass and cast the result to
 * GlideRequestBuilder, so chained calls for listeners, loading, caching, sizing, placeholders and
 * transitions keep this builder's type. Instances come from GlideRequestManager.as, which passes
 * its Glide instance, itself, the target resource class and its context to the four-argument
 * constructor. Each cast depends on the superclass returning this builder or a copy of it. Any
 * other returned object would make the cast throw ClassCastException.
 */
package app.helper;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final RequestBuilder listener(RequestListener p0) {
        // listener replaces any listeners set earlier, whereas addListener keeps them and adds one
        // more.
        return (GlideRequestBuilder) super.listener(p0);
    }

    @Override
    public final RequestBuilder clone() {
        // Copies the builder, so changes to the copy leave this one as it was.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions p0) {
        // Merges the given options into this builder's own options.
        return (GlideRequestBuilder) super.apply(p0);
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (GlideRequestBuilder) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy l) {
        return (GlideRequestBuilder) super.diskCacheStrategy(l);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy l) {
        return (GlideRequestBuilder) super.downsample(l);
    }

    @Override
    public final BaseRequestOptions error(int i) {
        // error and placeholder take drawable resource ids, shown on failure and while loading
        // respectively.
        return (GlideRequestBuilder) super.error(i);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions lock() {
        return (GlideRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final BaseRequestOptions override(int size) {
        // One size becomes both width and height, so override(200) asks for a 200 by 200 target.
        return (GlideRequestBuilder) super.override(size, size);
    }

    @Override
    public final BaseRequestOptions override(int i, int i2) {
        return (GlideRequestBuilder) super.override(i, i2);
    }

    @Override
    public final BaseRequestOptions placeholder(int i) {
        return (GlideRequestBuilder) super.placeholder(i);
    }

    @Override
    public final BaseRequestOptions priority(Priority p0) {
        return (GlideRequestBuilder) super.priority(p0);
    }

    @Override
    public final RequestBuilder load(Object p0) {
        // The load overloads record the model to fetch: any object, a string such as a URL or
        // path, or a resource id.
        return (GlideRequestBuilder) super.load(p0);
    }

    @Override
    public final RequestBuilder load(String p0) {
        return (GlideRequestBuilder) super.load(p0);
    }

    @Override
    public final RequestBuilder load(Integer p0) {
        return (GlideRequestBuilder) super.load(p0);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions p0) {
        return (GlideRequestBuilder) super.transition(p0);
    }

    @Override
    public final RequestBuilder addListener(RequestListener p0) {
        return (GlideRequestBuilder) super.addListener(p0);
    }

    @Override
    public final BaseRequestOptions set(Option p0, Object p1) {
        return (GlideRequestBuilder) super.set(p0, p1);
    }

    @Override
    public final BaseRequestOptions signature(Key p0) {
        return (GlideRequestBuilder) super.signature(p0);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean p0) {
        // Passing true makes this request bypass the memory cache.
        return (GlideRequestBuilder) super.skipMemoryCache(p0);
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme p0) {
        return (GlideRequestBuilder) super.theme(p0);
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean p0) {
        return (GlideRequestBuilder) super.useAnimationPool(p0);
    }

    // Not meant to be called; always throws.
    public GlideRequestBuilder() {
        super(null, null, null, null);
        // throw null raises NullPointerException, so construction through this constructor never
        // completes.
        throw null;
    }

    public GlideRequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        // Arguments go straight to the superclass; transcodeClass fixes the resource type this
        // builder produces.
        super(glide, requestManager, transcodeClass, context);
    }
}
