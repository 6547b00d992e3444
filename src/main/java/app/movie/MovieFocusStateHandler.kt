/*
 * Applies a focus state to the movie screen's two lists by toggling each adapter's highlight:
 * state 2 highlights the category list only, 1 the stream list only, and any other value or null
 * highlights both.
 */
package app.movie

import app.adapter.MovieCategoryAdapter
import app.adapter.MovieStreamAdapter
import com.tv.qsmart.screen.movie.Movie

class MovieFocusStateHandler(private val movie: Movie) : Function1<Int?, Unit> {
    override fun invoke(state: Int?) {
        // While the search field has focus, focus state changes are ignored and both adapters stay
        // as they were.
        if (!movie.binding.searchEdit.hasFocus()) {
            when (state) {
                2 -> {
                    movie.binding.streamList.suppressLayout(false)
                    (movie.binding.categoryList.adapter as MovieCategoryAdapter?)?.setHighlighted(true)
                    val adapter = movie.binding.streamList.adapter as MovieStreamAdapter?
                    if (adapter != null) {
                        // A negative selection, such as -1, is moved to 0 so the stream list has a
                        // selected item.
                        if (adapter.selectedPosition < 0) {
                            adapter.selectedPosition = 0
                        }
                        adapter.setHighlighted(false)
                    }
                }

                1 -> {
                    movie.binding.categoryList.suppressLayout(false)
                    (movie.binding.categoryList.adapter as MovieCategoryAdapter?)?.setHighlighted(false)
                    (movie.binding.streamList.adapter as MovieStreamAdapter?)?.setHighlighted(true)
                }

                else -> {
                    (movie.binding.categoryList.adapter as MovieCategoryAdapter?)?.setHighlighted(true)
                    (movie.binding.streamList.adapter as MovieStreamAdapter?)?.setHighlighted(true)
                }
            }
        }
    }
}
