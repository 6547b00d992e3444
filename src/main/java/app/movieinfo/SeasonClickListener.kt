/*
 * Routes a click on a trailer or season item to the adapter that owns it. The adapter, position
 * and mode are fixed when the listener is built.
 */
package app.movieinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.series2.SeriesAdapter2
import com.tv.qsmart.screen.movieinfo.TrailerAdapter
import com.tv.qsmart.screen.seriesinfo.TrailerAdapter as SeriesTrailerAdapter

internal class SeasonClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {

    @Suppress("MagicNumber")
    override fun onClick(v: View) {
        when (mode) {
            // The movie-info trailer adapter takes the selection as a property, then its nullable
            // callback gets the position.
            0 -> {
                val trailerAdapter = adapter as TrailerAdapter
                trailerAdapter.selectedPosition = position
                trailerAdapter.onItemClick?.invoke(position)
            }
            1 -> {
                val seriesAdapter = adapter as SeriesAdapter2
                // The selection is set and the stream is passed to onClick on every click, whether
                // or not it was already selected.
                seriesAdapter.setSelectedPosition(position)
                val stream = seriesAdapter.streams[position]
                seriesAdapter.onClick(stream)
            }
            else -> {
                // The series-info trailer adapter is a different class from the one in mode 0; it
                // sets selection through setPosition.
                val trailerAdapter = adapter as SeriesTrailerAdapter
                trailerAdapter.setPosition(position)
                trailerAdapter.onItemClick?.invoke(position)
            }
        }
    }
}
