/*
 * Accepts a series stream and ignores it; invoking it has no effect.
 */
package app.series

import com.tv.qsmart.model.SeriesStream

object StreamNoOpHandler : (SeriesStream) -> Unit {
    override fun invoke(it: SeriesStream) {
    }
}
