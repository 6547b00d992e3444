package app.search.portal

import android.content.Intent
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.search.Search
import app.adapters.SeriesAdapter
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

internal class SeriesStreamClickHandler(private val search: Search) :
    (SeriesStream) -> Unit {
    override fun invoke(stream: SeriesStream) {
        val adapter = search.binding.seriesStreamList.adapter as SeriesAdapter
        // Only a slice of the adapter's list around the selection is sent, not the whole list. The
        // cast requires the series list to hold a SeriesAdapter.
        val streamsForContext = adapter.itemsAroundSelection()
        val intent =
            Intent(search.requireContext(), SeriesInfo::class.java).apply {
                putExtra("seriesStreamList", streamsForContext)
                putExtra("seriesStream", stream)
            }
        search.startActivity(intent)
    }
}
