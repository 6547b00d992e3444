package app.movieinfo

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.movieinfo.PortalMovieInfoViewModel

internal fun saveMovieStreamCoroutine(viewModel: PortalMovieInfoViewModel, stream: MovieStream) {
    // A fresh callback per save; the Boolean result is dropped, and errors are
    // ignored, so callers learn nothing of the outcome.
    val callback = SaveMovieStreamCallback()
    // The repository launches the save in its own scope
    viewModel.repository.saveMovieStream(stream, callback)
}
