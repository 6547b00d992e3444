/*
 * Holds only the overlay's root view and looks up no children, so callers reach its content
 * through getRoot.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** Binds portal_splash_overlay, the splash shown while a playlist loads. */
public final class PortalSplashOverlayBinding {
    @NonNull
    private final View rootView;

    public PortalSplashOverlayBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
