/*
 * Shows a newly built SeriesAdapter2 for the given streams and sets up the screen around it. It
 * first reveals the list over the loading shimmer, then switches between the list and an
 * empty-state panel, and finally restores the selected row. The first call while firstResume is
 * set selects row 0 and posts 1 to creditsLive. Later calls reuse seriesViewModel.streamIndex,
 * which SeriesStreamClickHandler stores when it posts 2.
 */
package app.series

import android.view.View
import app.series2.CategoryAdapter
import app.series2.SeriesAdapter2
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.series.Series

class SeriesListUpdater(
    private val series: Series,
) : (Array<SeriesStream>) -> Unit {
    override fun invoke(streams: Array<SeriesStream>) {
        series.binding.apply {
            shimmerContainer.hideShimmer()
            shimmerContainer.visibility = View.GONE
            streamList.visibility = View.VISIBLE
            // Layout suppression is cleared so the new adapter's rows can be laid out.
            streamList.suppressLayout(false)
        }
        // Each call replaces the previous adapter; clicks on rows go to SeriesStreamClickHandler.
        val adapter = SeriesAdapter2(streams, streams, SeriesStreamClickHandler(series))
        series.binding.streamList.adapter = adapter
        val categoryAdapter = series.binding.categoryList.adapter as? CategoryAdapter
        val category = categoryAdapter?.getSelectedCategory()
        // With no selected category both flags are false, so the error icon is used.
        val favouriteSelected = category?.category_id.equals("-2")
        val recentSelected = category?.category_id.equals("-3")
        if (streams.isEmpty()) {
            series.binding.apply {
                emptyLayout.visibility = View.VISIBLE
                emptyText.text = "No Contents"
                // Category id -2 gets the star icon, -3 the update icon, and any other id the
                // error icon.
                emptyIcon.setImageResource(
                    when {
                        favouriteSelected -> R.drawable.star_white
                        recentSelected -> R.drawable.icon_update
                        else -> R.drawable.error
                    },
                )
                streamList.visibility = View.GONE
            }
        } else {
            series.binding.apply {
                emptyLayout.visibility = View.GONE
                streamList.visibility = View.VISIBLE
            }
        }
        // Skipped when the category list has no adapter; the cast throws if it holds any other
        // type.
        series.binding.categoryList.adapter?.let { categoryAdapter ->
            categoryAdapter as CategoryAdapter
            val streamIndex =
                if (series.firstResume) 0 else series.seriesViewModel.streamIndex
            adapter.selectedPosition = streamIndex
            adapter.setSelectedPosition(streamIndex)
            // Clearing firstResume means only the first call forces the top row.
            if (series.firstResume) {
                series.binding.streamList.scrollToPosition(0)
                series.baseViewModel.creditsLive.postValue(1)
                series.firstResume = false
            } else {
                // With 2 the list unhides the selection, scrolls to the stored index and takes
                // focus, so index 7 scrolls to row 7; any other value scrolls to the top while row
                // 7 stays selected.
                when (series.baseViewModel.creditsLive.value) {
                    2 -> {
                        adapter.setSelectionHidden(false)
                        series.binding.streamList.scrollToPosition(
                            series.seriesViewModel.streamIndex,
                        )
                        series.binding.streamList.requestFocus()
                    }

                    else -> series.binding.streamList.scrollToPosition(0)
                }
            }
            series.categoryPending = true
        }
    }
}
