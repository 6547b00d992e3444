/*
 * Accepts a series category and ignores it; invoking it has no effect.
 */
package app.series

import com.tv.qsmart.model.SeriesCategory

object CategoryNoOpHandler : (SeriesCategory) -> Unit {
    override fun invoke(it: SeriesCategory) {
    }
}
