/*
 * Pushes each new series category list from LiveData into the series list's adapter and redraws
 * the whole list. If that RecyclerView has no adapter, or an adapter of another type, the update
 * is dropped.
 */
package app.search.portal

import androidx.lifecycle.Observer
import com.tv.qsmart.model.SeriesCategory

import app.adapters.SeriesAdapter
import com.tv.qsmart.screen.search.Search

class CategoryListUpdater(private val search: Search) : Observer<List<SeriesCategory>> {
    override fun onChanged(cats: List<SeriesCategory>) {
        val list = cats
        val recyclerView = search.binding.seriesStreamList
        val parentAdapter = recyclerView.adapter
        val adapter = if (parentAdapter is SeriesAdapter) parentAdapter else null
        if (adapter != null) {
            adapter.categories = list
            adapter.notifyDataSetChanged()
        }
    }
}
