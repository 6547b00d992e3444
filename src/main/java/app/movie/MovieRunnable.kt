/*
 * Both kinds do nothing until the category list holds a MovieCategoryAdapter. Kind 0 hands the
 * currently selected category to a new MovieCategorySelectHandler. Any other kind flags both
 * adapters as loading and redraws the whole grid.
 */
package app.movie

import app.adapter.MovieCategoryAdapter
import app.adapter.MovieStreamAdapter
import com.tv.qsmart.screen.movie.Movie

/**
 * Kind 0 reloads the streams of the selected category (the debounced refresh of the Movie screen);
 * kind 1 marks the category list and the movie grid as loading.
 */
class MovieRunnable(private val movie: Movie, private val kind: Int) : Runnable {
    override fun run() {
        val categoryAdapter = movie.binding.categoryList.adapter as? MovieCategoryAdapter ?: return
        when (kind) {
            0 -> MovieCategorySelectHandler(movie).invoke(categoryAdapter.selectedCategory)
            else -> {
                categoryAdapter.setLoading(true)
                (movie.binding.streamList.adapter as? MovieStreamAdapter)?.let {
                    it.loading = true
                    it.notifyDataSetChanged()
                }
            }
        }
    }
}
