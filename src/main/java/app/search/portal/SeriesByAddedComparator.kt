package app.search.portal

import com.tv.qsmart.model.SeriesStream

// Orders series by their added value, newest first; missing values count as 0.
internal class SeriesByAddedComparator : Comparator<SeriesStream> {
    /**
     * Text that is not a number also counts as 0. Numbers compare numerically, so "100" comes
     * before "99".
     */
    override fun compare(lhs: SeriesStream, rhs: SeriesStream): Int {
        val ra = rhs.added?.toLongOrNull() ?: 0L
        val la = lhs.added?.toLongOrNull() ?: 0L
        return compareValues(ra, la)
    }
}
