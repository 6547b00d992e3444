/*
 * Returns the string at the given position in items.
 */
package app.helper

class ListItemMapper(val items: List<String>) : (Int) -> CharSequence {
    override fun invoke(index: Int) = items[index]
}
