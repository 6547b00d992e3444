/*
 * Updates the series screen from the paging adapter's load states. While a refresh is loading it
 * shows the loading view. Otherwise it stops the shimmer and shows either the list or an empty
 * message.
 */
package app.series

import android.view.View
import androidx.paging.LoadState
import com.stb.qsmart.R
import com.tv.qsmart.screen.series.PortalSeries
import kotlinx.coroutines.flow.collectLatest

class SeriesLoadStateObserver(private val series: PortalSeries) {

    suspend fun observe() {
        series.seriesPagingAdapter.loadStateFlow.collectLatest { loadState ->
            val loading = loadState.refresh is LoadState.Loading
            val loaded = loadState.refresh is LoadState.NotLoading
            // Empty is reported only after a finished refresh; an Error refresh is neither Loading
            // nor NotLoading, so it shows the list and hides the empty view.
            val hasNoItems = loaded && series.seriesPagingAdapter.itemCount == 0

            if (!loading) {
                series.binding.shimmerContainer.stopShimmer()
                series.binding.shimmerContainer.visibility = View.GONE
                series.binding.streamList.visibility = View.VISIBLE

                // Category id -2 picks the star icon for the empty view instead of the error icon.
                val isFavourite = series.selectedCategory?.category_id == "-2"

                if (hasNoItems) {
                    series.binding.emptyLayout.visibility = View.VISIBLE
                    series.binding.emptyIcon.setImageResource(
                        if (isFavourite) R.drawable.star_white else R.drawable.error
                    )
                    series.binding.emptyText.text = "No Contents"
                    series.binding.streamList.visibility = View.GONE
                } else {
                    series.binding.emptyLayout.visibility = View.GONE
                    series.binding.streamList.visibility = View.VISIBLE
                }

            } else {
                series.showLoading()
            }

            // firstLoad is set on every load state, whether loading or not.
            series.firstLoad = true
        }
    }

}
