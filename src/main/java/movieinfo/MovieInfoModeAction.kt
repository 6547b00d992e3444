/*
 * Runnable that performs one fixed scroll or focus step on a MovieInfo screen when run, chosen by
 * mode.
 */
package movieinfo

import com.tv.qsmart.screen.movieinfo.MovieInfo

/**
 * Posted focus moves of the movie details screen: 0 brings the header buttons into view, 1
 * focuses the selected movie of the movies row, 2 scrolls the screen back to its top.
 */
class MovieInfoModeAction(private val movieInfo: MovieInfo, private val mode: Int) : Runnable {
    override fun run() {
        // Modes 0 and 1 are the named cases; any other value scrolls the screen to its top.
        when (mode) {
            0 -> movieInfo.scrollToView(movieInfo.binding.browser, null)
            1 -> movieInfo.scrollToSelected()
            else -> movieInfo.binding.nestedScrollView.scrollTo(0, 0)
        }
    }
}
