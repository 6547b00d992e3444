/*
 * Two extension functions build Xtream series URLs by string templates from the playlist's url,
 * user name and password. The values are inserted as they are.
 */
package app.episode

import app.helper.AppUtils
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.PlayList

// The Xtream series URLs, built the way AppUtils builds the others. They stand here until AppUtils
// has them as members (a member of the same name takes precedence over these extensions).

fun AppUtils.getSeriesInfoUrl(playList: PlayList, seriesId: Int) =
    "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_series_info&series_id=$seriesId"

/**
 * For episode id 17 with container_extension "mkv", the path ends in /17.mkv after the user name
 * and password segments.
 */
fun AppUtils.getEpisodeStreamUrl(playList: PlayList, episode: Episode) =
    "${playList.url}/series/${playList.userName}/${playList.password}/${episode.id}.${episode.container_extension}"
