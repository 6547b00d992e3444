package com.tv.qsmart.screen.movie

import com.tv.qsmart.model.MovieStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps only the streams whose ids are favourites, stores copies under playListId, and publishes
 * them newest first.
 */
class FavouriteStreamsLoader(
    private val streams: Array<MovieStream>,
    private val model: MovieViewModel,
    private val favouriteIds: HashSet<Int>,
    private val playListId: Int
) {

    suspend operator fun invoke() {
        val favourites = mutableListOf<MovieStream>()
        streams.forEach { stream ->
            if (favouriteIds.contains(stream.stream_id)) {
                favourites.add(stream)
            }
        }
        // With no favourites, nothing is stored and movieStreams is set to an empty array.
        if (favourites.isEmpty()) {
            withContext(Dispatchers.Main) {
                model.movieStreams.value = emptyArray<MovieStream>()
                model.isLoading.value = false
            }
            return
        }
        val assignedCategory = favourites.map { stream ->
            val copy = stream.copy(playlistId = playListId)
            copy.is_favorite = true
            copy
        }
        model.tvDao.insertAllMovies(assignedCategory)
        val sorted = assignedCategory.sortedWith(AddedDateComparator()).toTypedArray()
        withContext(Dispatchers.Main) {
            model.movieStreams.value = sorted
            model.isLoading.value = false
        }
    }

    // Newest first by the numeric "added" value; missing or invalid values count as 0.
    private class AddedDateComparator : Comparator<MovieStream> {
        override fun compare(o1: MovieStream, o2: MovieStream): Int {
            val date1 = o1.added?.toLongOrNull() ?: 0L
            val date2 = o2.added?.toLongOrNull() ?: 0L
            // Example: added "200" sorts before "100", and a null value sorts last as 0.
            return date2.compareTo(date1)
        }
    }
}
