/*
 * One member-injection method, implemented by the component, for the episode player screen.
 */
package app.episodes.ui

import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

/**
 * Member injection for EpisodePlayerActivity, implemented by the generated component.
 */
interface EpisodesInjector {
    fun injectEpisodePlayerActivity(episodePlayerActivity: EpisodePlayerActivity)
}
