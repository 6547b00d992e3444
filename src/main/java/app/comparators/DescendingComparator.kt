/*
 * Compares in reverse natural order by swapping operands; reversed() returns the ascending object.
 */
package app.comparators

object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
