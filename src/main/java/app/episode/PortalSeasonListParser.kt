/*
 * Turns a portal season-list JSON reply into episode lists per season. parse settles a TMDB id on
 * the activity if none is known, then runs one SeasonEpisodesLoader per season in parallel on the
 * IO dispatcher. Each loader may fetch that season's TMDB details through the activity, builds
 * Episode objects carrying cached progress, and returns null on any error. Failed seasons are
 * dropped and the rest are sorted by numeric id.
 */
package app.episode

import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.EpisodeInfo
import com.tv.qsmart.model.EpisodeMeta
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

// Portal season/episode list parser & episode loader.

class PortalSeasonListParser(
    private val activity: PortalEpisodeActivity,
    private val json: String,)
 {
  suspend fun parse(): List<EpisodeMeta> =
        coroutineScope {
            // An empty reply, or a missing js or data field, gives an empty list; malformed JSON
            // throws out of parse.
            if (json.isEmpty()) return@coroutineScope emptyList()
            val root = JSONObject(json)
            val jsObj = root.optJSONObject("js") ?: return@coroutineScope emptyList()
            val seasonArray =
                jsObj.optJSONArray("data") ?: return@coroutineScope emptyList()

            // Resolve tmdbId from first season entry if not already known
            if (activity.tmdbId == null || activity.tmdbId == 0) {
                seasonArray
                    .optJSONObject(0)
                    ?.let { o ->
                        val t =
                            o.optString("tmdb_id").ifEmpty {
                                o.optString("tmdb")
                            }
                        if (t.isNotEmpty() && t != "0") activity.tmdbId = t.toIntOrNull()
                    }
            }
            val tmdbId = activity.tmdbId ?: 0
            // Converts minutes to seconds: "45" gives 2700; a missing or non-numeric value gives
            // 0.
            val defaultRunTimeSeconds =
                (activity.seriesStream?.episode_run_time?.toIntOrNull() ?: 0) * 60

            // awaitAll returns results in season-array order; load catches its own errors, so one
            // bad season cancels no others.
            val jobs =
                (0 until seasonArray.length()).map { i ->
                    async(Dispatchers.IO) {
                        SeasonEpisodesLoader(
                            seasonArray,
                            i,
                            tmdbId,
                            activity,
                            defaultRunTimeSeconds,
                        ).load()
                    }
                }
            jobs.awaitAll().filterNotNull().sortedWith(EpisodeIdComparator())
        }
  companion object {
/**
 * Builds one season's episodes from entry index; it runs concurrently with the sibling loaders.
 */
class SeasonEpisodesLoader(
        private val seasonArray: JSONArray,
        private val index: Int,
        private val tmdbId: Int,
        private val activity: PortalEpisodeActivity,
        private val defaultRunTimeSeconds: Int,
)
 {
    suspend fun load(): EpisodeMeta? = try {
            val sObj = seasonArray.getJSONObject(index)
            val seasonName = sObj.optString("name")
            // "Season 3" becomes "3", which is used for the TMDB fetch and for the stream id.
            val seasonNum = seasonName.replace("Season ", "").trim()
            val episodesArray = sObj.optJSONArray("series") ?: return null
            val cmd = sObj.optString("cmd")

            // Fetch this season's episode details once when a TMDB id is known
            val seasonJson: JSONObject? =
                if (tmdbId != 0) {
                    // A non-numeric season name makes toInt throw, so that season becomes null.
                    activity.fetchSeasonJson(tmdbId, seasonNum.toInt())
                } else {
                    null
                }
            val tmdbEpisodes = seasonJson?.optJSONArray("episodes")

            val episodes = ArrayList<Episode>()
            for (e in 0 until episodesArray.length()) {
                val num = episodesArray.getInt(e)
                // Does a linear scan for the TMDB entry with this episode_number.
                val tmdbEp =
                    tmdbEpisodes?.let { arr ->
                        (0 until arr.length())
                            .map { j -> arr.getJSONObject(j) }
                            .firstOrNull { it.optInt("episode_number") == num }
                    }
                // With no match, episode 4 is titled "Episode 4" and has an empty plot.
                val name = tmdbEp?.optString("name") ?: "Episode $num"
                val plot = tmdbEp?.optString("overview") ?: ""
                val still = tmdbEp?.optString("still_path")
                val imageUrl = still?.let { "https://image.tmdb.org/t/p/original$it" } ?: ""
                // Converts TMDB minutes to seconds: 42 gives 2520; 0 or no match uses the series
                // default.
                val epRunTime =
                    (tmdbEp?.optInt("runtime", 0) ?: 0)
                        .let { if (it > 0) it * 60 else defaultRunTimeSeconds }
                        // This id keys the activity's progress cache; no entry means 0f.
                        val streamId = activity.buildStreamId(activity.seriesStream!!.series_id, seasonNum, num.toString())
                val progress = activity.episodeCache[streamId] ?: 0f
                // Each episode reuses the season's cmd as its id.
                episodes.add(
                    Episode(
                        id = cmd,
                        episode_num = num.toString(),
                        title = name,
                        container_extension = "mp4",
                        info =
                            EpisodeInfo(
                                movie_image = imageUrl,
                                plot = plot,
                                releaseDate = activity.seriesStream?.releaseDate,
                                duration_secs = epRunTime,
                            ),
                    ).also { it.progress = progress },
                )
            }
            EpisodeMeta(seasonNum, episodes)
        } catch (_: Exception) {
            null
        }
}

        }

    /**
     * Sorts in numeric order, so "10" follows "2"; ids that are not integers count as 0.
     */
    class EpisodeIdComparator : Comparator<EpisodeMeta> {override fun compare(a: EpisodeMeta, b: EpisodeMeta): Int =(a.id.toIntOrNull() ?: 0) .compareTo   (b.id.toIntOrNull() ?: 0)
    
    }
    
}
