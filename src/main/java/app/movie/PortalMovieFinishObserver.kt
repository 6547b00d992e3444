/*
 * Finishes the hosting activity when called with true.
 */
package app.movie

import com.tv.qsmart.screen.movie.PortalMovie

class PortalMovieFinishObserver(private val movie: PortalMovie) : (Boolean) -> Unit {
	override fun invoke(closed: Boolean) {
		if (closed) movie.requireActivity().finish()
	}
}
