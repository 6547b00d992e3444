/*
 * Action 0 runs a movie search for the current playlist, returning early when there is none. Other
 * actions put both the category and paging adapters into their loading state.
 */
package app.movie

import app.adapter.MovieCategoryAdapter
import android.view.View
import com.tv.qsmart.screen.movie.PortalMovie

class PortalMovieSearchTask(private val owner: PortalMovie, private val action: Int) : Runnable {
	override fun run() {
		when (action) {
			0 -> {
				val portal = owner.playList ?: return
				val keyword = owner.binding.searchEdit.text.toString().trim()
				if (keyword.isNotEmpty()) {
					// An empty keyword leaves needsReload as it was.
					owner.needsReload = false
				}

				// "-1" and "-2" are pseudo categories and are not passed on as a category filter
				var categoryId = owner.selectedCategory?.category_id
				// For example, "-2" gives a null category with showAll true, and "-1" gives a null
				// category with showAll false.
				var showAll = categoryId == "-2"
				if (categoryId == "-1" || showAll) {
					categoryId = null
				}

				owner.binding.emptyLayout.visibility = View.GONE
				owner.movieViewModel.getMovieStream(
					owner.requireContext(), portal, categoryId, showAll, keyword
				)
			}

			else -> {
				val categoryAdapter =
					owner.binding.categoryList.adapter as? MovieCategoryAdapter
				categoryAdapter?.setLoading(true)
				owner.moviePagingAdapter?.let {
					it.loading = true
					it.notifyDataSetChanged()
				}
			}
		}
	}
}
