/*
 * Injection entry point the portal activity's generated component is cast to.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

public interface PortalEpisodeActivityInjector {
    void injectPortalEpisodeActivity(PortalEpisodeActivity activity);
}
