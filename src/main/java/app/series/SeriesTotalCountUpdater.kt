/*
 * Shows the total in the count label; a null total displays as "Total Series: null".
 */
package app.series

import com.tv.qsmart.screen.series.Series

class SeriesTotalCountUpdater(private val series: Series) : (Int?) -> Unit {
    override fun invoke(total: Int?) {
        series.binding.countText.text = "Total Series: $total"
    }
}
