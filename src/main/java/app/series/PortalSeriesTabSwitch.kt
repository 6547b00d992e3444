/*
 * Switches which of the portal screen's two lists shows focus, driven by an Int? focus state. The
 * category filter is turned off only for state 1. The series adapter's focusDisabled flag is
 * cleared only for state 2. Any other value, null included, leaves both lists unfocused.
 */
package app.series

import app.series2.SeriesAdapter
import app.series2.CategoryAdapter
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesTabSwitch(private val series: PortalSeries) : Function1<Int?, Unit> {

    // Focus state: 1 = category list, 2 = series list
    override fun invoke(it: Int?) {
        when (it) {
            1 -> {
                // Layout suppression is lifted only on the list that gains focus.
                series.binding.categoryList.suppressLayout(false)
                (series.binding.categoryList.adapter as? CategoryAdapter)?.apply {
                    setFilterActive(false)
                }
                (series.binding.streamList.adapter as? SeriesAdapter)?.apply {
                    focusDisabled = true
                    // Rebinds every row so the new focusDisabled value is drawn.
                    notifyDataSetChanged()
                }
            }
            2 -> {
                series.binding.streamList.suppressLayout(false)
                (series.binding.categoryList.adapter as? CategoryAdapter)?.apply {
                    setFilterActive(true)
                }
                (series.binding.streamList.adapter as? SeriesAdapter)?.apply {
                    // A negative position becomes 0, so the first row is highlighted when focus
                    // enters with nothing chosen.
                    if (selectedPosition < 0)
                        selectedPosition = 0
                    focusDisabled = false
                    notifyDataSetChanged()
                }
            }
            else -> {
                (series.binding.categoryList.adapter as? CategoryAdapter)?.apply {
                    setFilterActive(true)
                }
                (series.binding.streamList.adapter as? SeriesAdapter)?.apply {
                    focusDisabled = true
                    notifyDataSetChanged()
                }
            }
        }
    }
}
