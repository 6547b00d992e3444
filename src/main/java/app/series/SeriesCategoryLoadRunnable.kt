/*
 * Runs the category adapter's click handler for its selected item, so a delayed post behaves like
 * a click.
 */
package app.series

import app.series2.CategoryAdapter
import com.tv.qsmart.screen.series.Series

/**
 * Loads the selected category's streams, as a click on it does. Posted with a delay after the
 * selection moves, so quick moves load only the category they stop on.
 */
class SeriesCategoryLoadRunnable(private val series: Series) : Runnable {
    override fun run() {
        // No adapter, or one of another type, means nothing happens.
        val adapter = series.binding.categoryList.adapter as? CategoryAdapter ?: return
        adapter.onclick(adapter.getSelectedCategory())
    }
}
