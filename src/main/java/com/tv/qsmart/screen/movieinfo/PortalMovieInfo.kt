package com.tv.qsmart.screen.movieinfo

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portal.PortalLinkCreator

class PortalMovieInfo : ComponentActivity() {

    private val viewModel: PortalMovieInfoViewModel by viewModels()

    /**
     * Sends the favourite change as a fire-and-forget request on the IO dispatcher; nothing
     * reports success or failure back to the screen.
     */
    private fun togglePortalFavourite(videoId: String, fav: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Without a portal base URL there is no request to build, so the toggle does
                // nothing.
                val base = portalBaseUrl ?: return@launch
                val PHP = portalPhp ?: "portal.php"
                val token = portalToken

                // The boolean picks the portal action: true adds the video to favourites, false
                // removes it.
                val action = if (fav) "set_fav" else "del_fav"

                val url = buildString {
                    append(base).append("/").append(PHP)
                    append("?type=vod")
                    append("&action=").append(action)
                    append("&video_id=").append(videoId)
                    append("&JsHttpRequest=1-xml")
                }

                val req = ya.x_2.a_2().apply {
                    h(url)
                    c(
                        "User-Agent",
                        "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3"
                    )
                    c("X-User-Agent", "Model: MAG254; Link: Ethernet")
                    c("Cookie", buildCookieHeader(this@PortalMovieInfo, this@PortalMovieInfo))
                    // The Authorization header is added only when a token exists; an empty token
                    // sends no header at all.
                    if (!token.isNullOrEmpty()) {
                        c("Authorization", "Bearer $token")
                    }
                }

                // The response is closed straight away because only the side effect on the portal
                // matters here.
                httpClient.b(req.b().a()).g().close()

            } catch (_: Exception) {
                // ignore failures silently
            }
        }
    }

    /**
     * Builds a playable link for the video and opens the player; a null or blank link stops with a
     * toast instead.
     */
    fun playCurrentMovie(videoId: String, fromStart: Boolean) {
        lifecycleScope.launch {
            val url = PortalLinkCreator.createLink(
                ctx = this@PortalMovieInfo,
                cmd = videoId,
                baseUrl = portalBaseUrl ?: "",
                cookies = portalCookies,
                PHP = portalPhp ?: "portal.php",
                type = "vod",

                authToken = portalToken
            )

            if (url.isNullOrBlank()) {
                showToast("Failed to create link")
                return@launch
            }

            val intent = Intent(this@PortalMovieInfo, MoviePlayerActivity::class.java).apply {
                putExtra("streamIndex", movieIndex)
                putExtra("portalUrl", url)
                putExtra("portalName", currentStream?.name)
                putExtra("portalPoster", currentStream?.stream_icon)
                putExtra("stream_id", currentStream?.stream_id)
                putExtra("portalRuntimeMinutes", currentStream?.portalRuntime)
                putExtra("portalRating", currentStream?.rating_5based)
                putExtra("portalAdded", currentStream?.added)
                // The from_start extra is only present when true, so the player reads its absence
                // as resume.
                if (fromStart) {
                    putExtra("from_start", true)
                }
            }

            startActivity(intent)
        }
    }

}
