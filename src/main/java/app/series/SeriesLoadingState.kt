/*
 * Shows the loading flag in the UI. Loading shows the loading view and disables the stream list.
 * Finishing hides the shimmer and re-enables and fully shows both lists.
 */
package app.series

import android.view.View
import com.tv.qsmart.screen.series.Series

class SeriesLoadingState(private val series: Series) : (Boolean) -> Unit {

    override fun invoke(loading: Boolean) {
        if (loading) {
            series.showLoading()
            series.binding.streamList.isEnabled = false
        } else {
            series.binding.shimmerContainer.stopShimmer()
            series.binding.shimmerContainer.visibility = View.GONE

            // An empty result keeps the empty layout in view instead of the stream list.
            if (series.binding.emptyLayout.visibility != View.VISIBLE)
                series.binding.streamList.visibility = View.VISIBLE

            series.binding.categoryList.isEnabled = true
            series.binding.streamList.isEnabled = true
            series.binding.categoryList.alpha = 1f
        }
    }
}
