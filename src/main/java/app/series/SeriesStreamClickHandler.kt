/*
 * Handles a click on a series stream by recording its position and opening SeriesInfo for it. It
 * selects the clicked row, saves the row and category indexes to seriesViewModel, and publishes
 * the adapter's streams through StreamHolder. It then posts 2 to creditsLive before starting the
 * activity. SeriesListUpdater later reads that index and that value to scroll back to the row.
 */
package app.series

import android.content.Intent
import app.series2.CategoryAdapter
import app.helper.StreamHolder
import app.series2.SeriesAdapter2
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.series.Series
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

class SeriesStreamClickHandler(
    private val series: Series,
) : (SeriesStream) -> Unit {
    override fun invoke(clickedStream: SeriesStream) {
        series.binding.categoryName.clearFocus()
        val seriesAdapter = series.binding.streamList.adapter as? SeriesAdapter2
        val categoryAdapter = series.binding.categoryList.adapter as? CategoryAdapter
        // Falls back to 0 when there is no adapter; indexOf returns -1 when the
        // stream is absent from the list.
        val streamIndex =
            seriesAdapter?.let { adapter -> adapter.streams.indexOf(clickedStream) } ?: 0
        seriesAdapter?.setSelectedPosition(streamIndex)
        series.seriesViewModel.streamIndex = streamIndex
        series.seriesViewModel.categoryIndex = categoryAdapter?.selectedIndex ?: 0
        // Null when the stream list holds no SeriesAdapter2.
        StreamHolder.seriesStreams = seriesAdapter?.streams
        series.baseViewModel.creditsLive.postValue(2)
        series.startActivity(
            Intent(series.requireContext(), SeriesInfo::class.java)
                .putExtra("seriesStream", clickedStream)
                .putExtra("categoryName", categoryAdapter?.getSelectedCategory()?.category_name ?: ""),
        )
    }
}
