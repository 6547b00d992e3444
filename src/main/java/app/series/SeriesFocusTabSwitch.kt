package app.series

import app.series2.SeriesCategoryAdapter
import app.series2.SeriesStreamAdapter
import com.tv.qsmart.screen.series.Series

/**
 * Same focus switch as the portal screen, but it does not refresh the stream adapter rows.
 */
class SeriesFocusTabSwitch(private val series: Series) : Function1<Int?, Unit> {

    // Focus state: 1 = category list, 2 = series list; ignored while searching
    override fun invoke(it: Int?) {
        // While the search field has focus, tab changes are ignored so typing keeps its focus and
        // filter state.
        if (!series.binding.searchEdit.hasFocus()) {
            when (it) {
                1 -> {
                    series.binding.lvSeries.suppressLayout(false)
                    (series.binding.lvSeries.adapter as SeriesCategoryAdapter?)?.apply {
                        setFilterActive(false)
                    }
                    (series.binding.streamList.adapter as SeriesStreamAdapter?)?.apply {
                        focusDisabled = true
                    }
                }
                2 -> {
                    series.binding.streamList.suppressLayout(false)
                    (series.binding.lvSeries.adapter as SeriesCategoryAdapter?)?.apply {
                        setFilterActive(true)
                    }
                    (series.binding.streamList.adapter as SeriesStreamAdapter?)?.apply {
                        // Start from the first series when no row is selected yet.
                        if (selectedPosition < 0)
                            selectedPosition = 0
                        focusDisabled = false
                    }
                }
                else -> {
                    (series.binding.lvSeries.adapter as SeriesCategoryAdapter?)?.apply {
                        setFilterActive(true)
                    }
                    (series.binding.streamList.adapter as SeriesStreamAdapter?)?.apply {
                        focusDisabled = true
                    }
                }
            }
        }
    }
}
