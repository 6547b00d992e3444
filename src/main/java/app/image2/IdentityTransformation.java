/*
 * Glide Transformation that returns the given resource unchanged at any size and adds nothing to
 * the disk cache key.
 */
package app.image2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;


public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * It keeps no state, so one shared raw-typed instance serves every resource type.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                 int width, int height) {
        return resource;
    }
}
