/*
 * Rebuilds the movie results list on each new array of movie streams, then updates the movies tab
 * label and, once all data is loaded, the total count.
 */
package app.search.portal

import androidx.lifecycle.Observer

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.search.Search
import app.adapters.MovieAdapter

internal class MovieResultsObserver(private val search: Search) :
    Observer<Array<MovieStream>> {
    override fun onChanged(movies: Array<MovieStream>) {
        // If no categories have been emitted yet, this uses an empty list instead of null.
        val categories = search.searchViewModel.movieCategoriesState.value ?: listOf()
        with(search.binding) {
            movieStreamList.adapter =
                MovieAdapter(movies, movies, categories, MovieStreamClickHandler(this@MovieResultsObserver.search))
        }
        search.updateTabLabel(movies.size, "movies")
        if (search.isAllDataLoaded()) {
            search.updateTotalCount()
        }
    }
}
