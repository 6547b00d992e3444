/*
 * Runs one of two actions on a PortalSeries screen, chosen by kind. Kind 0 reloads the series list
 * for the selected category and the search text. Any other kind marks the category adapter's
 * filter as active, disables focus in the series paging adapter and rebinds it.
 */
package app.series

import android.view.View
import app.series2.CategoryAdapter
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesTask(val screen: PortalSeries, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Without a play list the task does nothing.
                val playList = screen.playList ?: return
                val searchText = screen.binding.searchEdit.text.toString().trim()
                // A non-empty search clears categoryChanged.
                if (searchText.isNotEmpty()) screen.categoryChanged = false
                val categoryId = screen.selectedCategory?.category_id
                // Ids "-1" and "-2" send a null stream id, and "-2" also requests favourites. For
                // example "-2" gives null and true, "17" gives "17" and false, and no selected
                // category gives null and false.
                val streamId = if (categoryId == "-1" || categoryId == "-2") null else categoryId
                val isFavorite = categoryId == "-2"
                screen.binding.emptyLayout.visibility = View.GONE
                screen.portalSeriesViewModel.getSeriesStream(screen.requireContext(), playList, streamId, isFavorite, searchText)
            }
            else -> {
                val adapter = screen.binding.categoryList.adapter
                val categoryAdapter: CategoryAdapter? =
                        if (adapter is CategoryAdapter) adapter else null
                categoryAdapter?.setFilterActive(true)
                val seriesAdapter = screen.seriesPagingAdapter
                if (seriesAdapter != null) {
                    seriesAdapter.focusDisabled = true
                    // notifyDataSetChanged rebinds every item so the focusDisabled flag reaches
                    // them.
                    seriesAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
