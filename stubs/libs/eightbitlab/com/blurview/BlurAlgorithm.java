/*
 * Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview), a library that no registry here
 * serves: what blurs the picture a BlurView takes of its target.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap and returns the blurred picture (the same bitmap or a new one). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
