/*
 * Glide request options whose overrides call RequestOptions and cast the result to
 * GlideRequestOptions, so chained option calls keep this type.
 * GlideRequestManager.setRequestOptions depends on it: options of any other type are copied into a
 * new GlideRequestOptions through applyOptions before they are stored. Each cast depends on the
 * superclass returning this object or a copy of it.
 */
package app.helper;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {

    /**
     * Does the same as apply under a separate name. Called on a fresh instance, it copies the
     * settings of any options object into this type.
     */
    public final GlideRequestOptions applyOptions(BaseRequestOptions<?> a) {
        return (GlideRequestOptions) super.apply(a);
    }

    @Override
    public final GlideRequestOptions apply(BaseRequestOptions<?> a) {
        return (GlideRequestOptions) super.apply(a);
    }

    @Override
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public final GlideRequestOptions clone() {
        // Returns an independent copy that can be changed without altering these options.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions decode(Class cls) {
        return (GlideRequestOptions) super.decode(cls);
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy l) {
        return (GlideRequestOptions) super.diskCacheStrategy(l);
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy l) {
        return (GlideRequestOptions) super.downsample(l);
    }

    @Override
    public final GlideRequestOptions error(int i) {
        return (GlideRequestOptions) super.error(i);
    }

    @Override
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final GlideRequestOptions override(int i, int i2) {
        // Sets the target width and height in pixels.
        return (GlideRequestOptions) super.override(i, i2);
    }

    @Override
    public final GlideRequestOptions placeholder(int i) {
        return (GlideRequestOptions) super.placeholder(i);
    }

    @Override
    public final GlideRequestOptions priority(Priority p0) {
        return (GlideRequestOptions) super.priority(p0);
    }

    @Override
    public final GlideRequestOptions set(Option p0, Object p1) {
        // Stores a value for one Glide Option key alongside the other settings.
        return (GlideRequestOptions) super.set(p0, p1);
    }

    @Override
    public final GlideRequestOptions signature(Key p0) {
        // The signature key becomes part of the cache key, so changing it makes Glide treat the
        // request as new content.
        return (GlideRequestOptions) super.signature(p0);
    }

    @Override
    public final GlideRequestOptions skipMemoryCache(boolean p0) {
        // Passing true makes requests built from these options bypass the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(p0);
    }

    @Override
    public final GlideRequestOptions theme(Resources.Theme p0) {
        return (GlideRequestOptions) super.theme(p0);
    }

    @Override
    public final GlideRequestOptions useAnimationPool(boolean p0) {
        return (GlideRequestOptions) super.useAnimationPool(p0);
    }
}
