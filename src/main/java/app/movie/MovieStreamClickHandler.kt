/*
 * Opens the movie info screen for a clicked stream, passing the loaded movie list, the clicked
 * item, its position and the portal's URL, path, token and cookies.
 */
package app.movie

import android.content.Intent
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

class MovieStreamClickHandler(private val movie: PortalMovie) : Function1<MovieStream, Unit> {
    override fun invoke(stream: MovieStream) {
        movie.binding.searchEdit.clearFocus()

        // The snapshot holds only items loaded so far, so indexOf gives -1 if the clicked stream
        // is not among them.
        val allMovies = ArrayList(movie.moviePagingAdapter.snapshot().items)
        val index = allMovies.indexOf(stream)

        Intent(movie.requireContext(), PortalMovieInfo::class.java).apply {
            putExtra("movieList", allMovies)
            putExtra("movieData", stream)
            putExtra("movieIndex", index)

            // The URL in PortalAuthState wins; the repository's URL is used only when that is
            // null.
            val baseUrl = PortalAuthState.baseUrl ?: movie.movieViewModel.movieRepository.baseUrl
            putExtra("portalBaseUrl", baseUrl)
            putExtra("portalPhp", movie.movieViewModel.movieRepository.portalPath)
            putExtra("portalToken", PortalAuthState.token)
            putExtra("portalCookies", PortalAuthState.cookies)

            val title = movie.selectedCategory?.category_name ?: "Related Movies"
            putExtra("categoryName", title)
        }.also { intent ->
            if (movie.baseViewModel.creditsLive.value != 2) {
                movie.baseViewModel.creditsLive.postValue(2)
            }
            movie.startActivity(intent)
        }
    }
}
