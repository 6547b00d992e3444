package app.search.portal

import app.adapters.MovieAdapter
import com.tv.qsmart.screen.search.Search

/**
 * Replaces the category list on the movie adapter; does nothing if the list has a different
 * adapter type.
 */
class MovieListUpdater(private val search: Search) : (List<Categories>) -> Unit {
    override fun invoke(cats: List<Categories>) {
        val list = cats
        val recyclerView = search.binding.movieStreamList
        val parentAdapter = recyclerView.adapter
        val adapter = if (parentAdapter is MovieAdapter) parentAdapter else null
        if (adapter != null) {
            adapter.categories = list
            // Full rebind because the whole list is swapped at once.
            adapter.notifyDataSetChanged()
        }
    }
}
