/*
 * Keeps loaded lists in concurrent maps and the two catalogues in volatile fields, so loaders on
 * background threads and screens on the main thread share them without locks.
 */
package app.repository

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide cache of what was loaded for a playlist, so returning to a screen shows it without
 * another request. A playlist refresh clears it.
 */
object PlayListCache {
    /** Live streams by playlist url. */
    val entries: MutableMap<String, List<LiveStream>> = ConcurrentHashMap()

    /** Other lists whose key starts with the playlist url (for example url plus category id). */
    val relatedEntries: MutableMap<String, Any> = ConcurrentHashMap()

    /** The full series catalogue of the current playlist, sorted; null until loaded. */
    @Volatile
    var cachedStreams: Array<SeriesStream>? = null

    /** The full movie catalogue of the current playlist, sorted; null until loaded. */
    @Volatile
    var cachedMovieStreams: Array<MovieStream>? = null

    /**
     * Null means nothing is cached for that url, which differs from a cached empty list;
     * ConcurrentHashMap holds no null values.
     */
    fun getStreams(url: String): List<LiveStream>? = entries[url]
}
