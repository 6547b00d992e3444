/*
 * Abstract fragment-level component type. It combines the app's screen injector and callback
 * interfaces with Hilt's FragmentComponent, GeneratedComponent and the fragment entry point for
 * view model factories. ActivityComponentImpl extends it and supplies every one of these methods.
 */
package app.di;

import app.live.callbacks.LiveInjector;
import app.live.callbacks.PortalLiveInjector;
import app.movie.MovieInjector;
import app.movie.PortalMovieInjector;
import app.playlist.PlayListInjector;
import app.search.portal.PortalSearchInjector;
import app.search.portal.SearchInjector;
import app.series.PortalSeriesCallback;
import app.series.SeriesCallback;
import app.settings.SettingInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements LiveInjector, PortalLiveInjector, MovieInjector, PortalMovieInjector, PlayListInjector,
        PortalSearchInjector, SearchInjector, PortalSeriesCallback, SeriesCallback, SettingInjector,
        DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent {
}
