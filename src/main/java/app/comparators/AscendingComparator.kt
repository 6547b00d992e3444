/*
 * Compares in natural order; reversed() returns the descending object rather than a wrapper.
 */
package app.comparators

object AscendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = DescendingComparator
}
