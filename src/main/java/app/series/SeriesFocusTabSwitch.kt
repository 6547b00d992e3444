/*
 * Maps focus state values to the series screen's two lists and does nothing while the search field
 * holds focus. State 1 turns the category filter off and hides the stream selection. State 2 turns
 * the filter on and shows the selection. Any other value, null included, turns the filter on and
 * hides the selection. Layout suppression is lifted only on the list gaining focus.
 */
package app.series

import app.series2.CategoryAdapter
import app.series2.SeriesAdapter2
import com.tv.qsmart.screen.series.Series

/**
 * Same focus switch as the portal screen; the stream adapter's rows are redrawn with the selection shown or hidden.
 */
class SeriesFocusTabSwitch(private val series: Series) : Function1<Int?, Unit> {

    // Focus state: 1 = category list, 2 = series list; ignored while searching
    override fun invoke(it: Int?) {
        if (!series.binding.searchEdit.hasFocus()) {
            when (it) {
                1 -> {
                    series.binding.categoryList.suppressLayout(false)
                    (series.binding.categoryList.adapter as CategoryAdapter?)?.apply {
                        setFilterActive(false)
                    }
                    (series.binding.streamList.adapter as SeriesAdapter2?)?.apply {
                        setSelectionHidden(true)
                    }
                }
                2 -> {
                    series.binding.streamList.suppressLayout(false)
                    (series.binding.categoryList.adapter as CategoryAdapter?)?.apply {
                        setFilterActive(true)
                    }
                    (series.binding.streamList.adapter as SeriesAdapter2?)?.apply {
                        // Example: a selectedPosition of -1 becomes 0 before the selection is
                        // shown, so the first series row is highlighted.
                        if (selectedPosition < 0)
                            selectedPosition = 0
                        setSelectionHidden(false)
                    }
                }
                else -> {
                    (series.binding.categoryList.adapter as CategoryAdapter?)?.apply {
                        setFilterActive(true)
                    }
                    (series.binding.streamList.adapter as SeriesAdapter2?)?.apply {
                        setSelectionHidden(true)
                    }
                }
            }
        }
    }
}
