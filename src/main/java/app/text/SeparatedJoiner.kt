/*
 * Appends a collection's elements to a StringBuilder with the separator between them and none at
 * either end. An empty collection appends nothing.
 */
package app.text

import java.io.IOException
import java.util.AbstractCollection
import java.util.Objects

class SeparatedJoiner(
    val separator: String,
    val kind: Int
) {
    fun appendJoined(builder: StringBuilder, collection: AbstractCollection<*>) {
        try {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                // A null element throws NullPointerException partway through, and the elements
                // before it stay appended.
                builder.append(iterator.next().toCharSequence())
                while (iterator.hasNext()) {
                    builder.append(separator)
                    builder.append(iterator.next().toCharSequence())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e) // No I/O is performed.
        }
    }

    override fun toString(): String {
        // Only kind 1 prints the separator; any other kind gives the default object string.
        return when (kind) {
            1 -> {
                separator
            }
            else -> {
                super.toString()
            }
        }
    }
}

// Null parts are rejected; non-text parts are appended through toString()
private fun Any?.toCharSequence(): CharSequence {
    Objects.requireNonNull(this)
    return if (this is CharSequence) this else this.toString()
}
