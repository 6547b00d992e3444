/*
 * Looks up the navigation view and the splash overlay under a drawer root and keeps them as
 * fields; the drawer itself is the root view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.stb.qsmart.R;

/** Binds activity_main: the drawer, its navigation view, the splash overlay and the nav host. */
public final class ActivityMainBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The same object as rootView, exposed under the drawer's own name.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final PortalSplashOverlayBinding portalSplashOverlay;

    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull NavigationView navView,
            @NonNull PortalSplashOverlayBinding portalSplashOverlay) {
        this.rootView = rootView;
        this.drawerLayout = rootView;
        this.navView = navView;
        this.portalSplashOverlay = portalSplashOverlay;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must set the root as
        // content itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        NavigationView navView = rootView.findViewById(R.id.nav_view);
        // The splash view is wrapped in its own binding object.
        View splash = rootView.findViewById(R.id.portal_splash_overlay);
        // The root is cast to DrawerLayout, so binding any other view type throws
        // ClassCastException.
        return new ActivityMainBinding((DrawerLayout) rootView, navView, new PortalSplashOverlayBinding(splash));
    }
}
