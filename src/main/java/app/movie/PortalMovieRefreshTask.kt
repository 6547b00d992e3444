/*
 * Posted work that reloads a category or clears loading indicators. Action 0 reloads the selected
 * category of the category list adapter. Any other action reads creditsLive: 1 clears loading on
 * the category adapter, and 2 clears it on the paging adapter and redraws it.
 */
package app.movie

import app.adapter.MovieCategoryAdapter
import com.tv.qsmart.screen.movie.PortalMovie

class PortalMovieRefreshTask(private val owner: PortalMovie, private val action: Int) : Runnable {
	override fun run() {
		when (action) {
			0 -> {
				val adapter = owner.binding.categoryList.adapter as? MovieCategoryAdapter
				if (adapter != null) {
					owner.loadCategory(adapter.selectedCategory)
				}
			}

			else -> {
				// A null or other value does nothing.
				when (owner.baseViewModel.creditsLive.value) { 1 -> {
					(owner.binding.categoryList.adapter as? MovieCategoryAdapter)?.setLoading(false)
				}; 2 -> {
					owner.moviePagingAdapter?.let {
						it.loading = false
						it.notifyDataSetChanged()
					}
				}; else -> {} }
			}
		}
	}
}
