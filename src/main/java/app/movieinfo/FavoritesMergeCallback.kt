/*
 * Merges last-played data into a list of movie streams and publishes the list either way.
 */
package app.movieinfo

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel

@Suppress("TooGenericExceptionCaught")
internal class FavoritesMergeCallback(
    private val streams: List<MovieStream>,
    private val viewModel: PortalMovieInfoViewModel
) : ResponseCallback<List<StreamLastPlayed>> {

    override fun onSuccess(response: List<StreamLastPlayed>) {
        val favorites = response
        // Every stream is checked against every entry; when stream_id equals the entry id,
        // progress takes its length, so with duplicate ids the last match wins.
        streams.forEach { stream ->
            favorites.forEach { fav ->
                if (stream.stream_id == fav.id) {
                    stream.progress = fav.length
                }
            }
        }
        // The streams are mutated in place, then the same list is posted.
        viewModel.streams.postValue(streams)
    }

    @Suppress("IgnoredParameter")
    override fun onError(throwable: Throwable) {
        // On failure the list is still posted, with progress left as it was.
        viewModel.streams.postValue(streams)
    }
}
