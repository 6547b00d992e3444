/*
 * On resume, when the screen is not loading and a reload is pending, clears the flag and posts
 * focus state 1.
 */
package app.movie

import com.tv.qsmart.screen.movie.PortalMovie

class PortalMovieResumeAction(private val movie: PortalMovie) : Function0<Unit> {
    override fun invoke() {
        val flag = PortalMovie.initialPosition
        if (!movie.isLoadingState()) {
            if (movie.needsReload) {
                movie.needsReload = false
                movie.baseViewModel.creditsLive.postValue(1)
            }
        }
    }
}
