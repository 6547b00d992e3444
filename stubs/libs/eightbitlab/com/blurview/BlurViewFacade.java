/*
 * Stand-in for BlurView's BlurViewFacade (eightbitlab.com.blurview), a library that no registry
 * here serves: the settings that BlurView.setupWith returns for chaining.
 */
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);
}
