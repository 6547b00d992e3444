/*
 * Injection entry point that the activity's generated component is cast to.
 */
package app.episode;

import com.tv.qsmart.screen.season.EpisodeActivity;

public interface EpisodeActivityInjector {
    void inject(EpisodeActivity activity);
}
