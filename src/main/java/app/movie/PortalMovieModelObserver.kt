/*
 * When called with true, refunds one credit through the screen's base view model.
 */
package app.movie

import com.tv.qsmart.screen.movie.PortalMovie

class PortalMovieModelObserver(private val movie: PortalMovie) : (Boolean) -> Unit {
	override fun invoke(refund: Boolean) {
		if (refund) {
			movie.baseViewModel.refundCredits(1)
		}
	}
}
