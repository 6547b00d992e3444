/*
 * Loads a season's episodes, choosing between two activity paths depending on whether a TMDB id is
 * found for the series and season.
 */
package com.tv.qsmart.screen.season

import com.tv.qsmart.model.EpisodeMeta
import app.episode.TmdbIdLookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpisodeSeasonLoader(
    private val activity: EpisodeActivity,
    private val seriesId: String,
    private val seasonNumber: String,
    private val meta: EpisodeMeta,
) {
    suspend fun load() {
        val tmdbId = withContext(Dispatchers.IO) {
            // The lookup runs on the IO dispatcher and its result is cast to Int?, so a null
            // result sends control to the fallback branch.
            TmdbIdLookup(activity, seriesId, seasonNumber, null).invokeSuspend(Unit) as Int?
        }
        if (tmdbId != null) {
            activity.tmdbId = tmdbId.toString()
            // A null episodeList is passed on as an empty list in both branches.
            EpisodeActivity.applySeasonEpisodes(activity, meta.id, meta.episodeList ?: emptyList())
        } else {
            // No TMDB id found: fall back to the season's own episode list
            activity.restoreMovieImages(meta.episodeList ?: emptyList())
        }
    }
}
