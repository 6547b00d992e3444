/*
 * Runs one of two UI updates on a PortalSeries, chosen by the action code.
 */
package app.series

import app.series2.CategoryAdapter
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesAction(
    private val series: PortalSeries,
    private val action: Int,
) : Runnable {
    override fun run() {
        // Code 0 reloads whatever category the category list's adapter has selected, and only when
        // that adapter is a CategoryAdapter; any other code branches on creditsLive.
        when (action) {
            0 -> {
                val adapter = series.binding.categoryList.adapter
                (adapter as? CategoryAdapter)?.let { series.loadCategory(it.getSelectedCategory()) }
            }

            else -> {
                // Only 1 and 2 act; null or any other value leaves the screen unchanged.
                when (series.baseViewModel.creditsLive.value) {
                    1 -> {
                        val adapter = series.binding.categoryList.adapter
                        (adapter as? CategoryAdapter)?.setFilterActive(false)
                    }

                    2 -> {
                        // Nothing happens without a paging adapter; notifyDataSetChanged makes the
                        // list rebind rows already shown after focusDisabled is cleared.
                        series.seriesPagingAdapter?.apply {
                            focusDisabled = false
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
