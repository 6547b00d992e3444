/*
 * Opens the movie info screen for a clicked search result. The extras carry the current movie
 * results, the clicked stream and its position, the portal root URL, the cached PHP file and the
 * shared auth token and cookies. Nothing happens while playList is null.
 */
package app.search.portal

import android.content.Intent
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import com.tv.qsmart.screen.search.PortalSearch

class MovieClickHandler(private val search: PortalSearch) : (MovieStream) -> Unit {
    override fun invoke(clickedStream: MovieStream) {
        search.playList?.let { pl ->
            val movieList = search.searchViewModel.movieStreamsState.value?.toList().orEmpty()
            // The extra gets a concrete ArrayList copy, while indexOf works on the snapshot read
            // above.
            val list = java.util.ArrayList<MovieStream>(movieList)
            val baseUrl = PortalPhpDetector.getPortalRootBase(pl.url)
            val phpFile = PortalPhpDetector.getCachedPhp(search.requireContext(), pl.url)
            // Falls back to the first entry when the clicked stream is not in the list
            val index = movieList.indexOf(clickedStream).takeIf { it >= 0 } ?: 0
            val intent = Intent(search.requireContext(), PortalMovieInfo::class.java)
            intent.putExtra("movieList", list)
            intent.putExtra("movieData", clickedStream)
            intent.putExtra("movieIndex", index)
            intent.putExtra("portalBaseUrl", baseUrl)
            intent.putExtra("portalPhp", phpFile)
            intent.putExtra("portalToken", PortalAuthState.token)
            intent.putExtra("portalCookies", PortalAuthState.cookies)
            search.startActivity(intent)
        }
    }
}
