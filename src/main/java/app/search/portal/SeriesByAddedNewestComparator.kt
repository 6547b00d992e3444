/*
 * Sorts series by numeric added value, largest first. Missing or non-numeric values count as 0, so
 * they sort after any positive value.
 */
package app.search.portal

import com.tv.qsmart.model.SeriesStream

internal class SeriesByAddedNewestComparator : Comparator<SeriesStream> {
    override fun compare(lhs: SeriesStream, rhs: SeriesStream): Int {
        val ra = rhs.added?.toLongOrNull() ?: 0L
        val la = lhs.added?.toLongOrNull() ?: 0L
        return compareValues(ra, la)   // ra before la → DESC
    }
}
