/*
 * Pushes each new movie category list from LiveData into the movie list's adapter and redraws the
 * whole list. If that RecyclerView has no adapter, or an adapter of another type, the update is
 * dropped.
 */
package app.search.portal

import androidx.lifecycle.Observer
import com.tv.qsmart.model.MovieCategory

import app.adapters.MovieAdapter
import com.tv.qsmart.screen.search.Search

class MovieListUpdater(private val search: Search) : Observer<List<MovieCategory>> {
    override fun onChanged(cats: List<MovieCategory>) {
        val list = cats
        val recyclerView = search.binding.movieStreamList
        val parentAdapter = recyclerView.adapter
        val adapter = if (parentAdapter is MovieAdapter) parentAdapter else null
        if (adapter != null) {
            adapter.categories = list
            adapter.notifyDataSetChanged()
        }
    }
}
