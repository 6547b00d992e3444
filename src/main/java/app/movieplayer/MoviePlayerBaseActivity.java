/*
 * Gives the movie player its injection component and default view-model factory. The component
 * manager is built lazily on first use, and a listener registered in the constructor asks that
 * component to inject the activity as soon as its context exists.
 */
package app.movieplayer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseThemedActivity;
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of MoviePlayerActivity: owns its activity component and injects the player once its
 * context is available.
 */
public abstract class MoviePlayerBaseActivity extends BaseThemedActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public MoviePlayerBaseActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // The flag limits injection to one pass per instance; the cast below requires
                // every subclass to be a MoviePlayerActivity, or it throws ClassCastException.
                if (!injected) {
                    injected = true;
                    ((MoviePlayerInjector) generatedComponent()).injectMoviePlayerActivity((MoviePlayerActivity) MoviePlayerBaseActivity.this);
                }
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked: only the first callers take the lock, and the volatile field lets later
        // ones skip it.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the usual factory so injectable view models can be built, keeping it as the
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
