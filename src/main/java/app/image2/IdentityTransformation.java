package app.image2;

import com.bumptech.glide.g_2;

import java.security.MessageDigest;

import u2.l_2;

import w2.v_2;

/**
 * Hands back the same resource untouched, whatever the requested size. The shared INSTANCE serves
 * every type.
 */
public final class IdentityTransformation<T> implements l_2<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override
    public void a(MessageDigest messageDigest) {
    }

    @Override
    public v_2 b(g_2 context, v_2 resource,
                 int width, int height) {
        return resource;
    }
}
