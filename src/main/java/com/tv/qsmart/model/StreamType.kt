/*
 * Tags each stream kind with an Int code; the codes do not follow declaration order, so ordinal
 * and type differ.
 */
package com.tv.qsmart.model

enum class StreamType(val type: Int) {
    MOVIE(1), EPISODE(0), SERIES(2)
}
