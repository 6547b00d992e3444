/*
 * Keeps only the fetched series streams whose series_id is in the favourite set, writes copies of
 * them to the database through the model's dao, and shows them newest first. The model's loading
 * flag is set to false on both the empty and non-empty paths, and each UI value is assigned on
 * Dispatchers.Main.
 */
package com.tv.qsmart.screen.series

import com.tv.qsmart.model.SeriesStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavouriteStreamSaver {

    class LastModifiedComparator : Comparator<SeriesStream>{
        override fun compare(o1: SeriesStream?, o2: SeriesStream?): Int {
            // Sorts newest first: compare(a = "100", b = "200") gives 200.compareTo(100) = 1, so a
            // comes after b. A null or non-numeric last_modified counts as 0 and sorts after any
            // positive value.
            return (o2?.last_modified?.toLongOrNull() ?: 0L)
                .compareTo((o1?.last_modified?.toLongOrNull() ?: 0L))
        }
    }

    suspend fun save(
        fetchedStreams: Array<SeriesStream>,
        model: SeriesViewModel,
        favouriteIds: HashSet<Int>,
        categoryId: Int,
        previousStreams: ArrayList<SeriesStream>
    ) {
        val favStreams = fetchedStreams.filter { favouriteIds.contains(it.series_id) }

        // No favourites among the fetched streams: the DB is left untouched,
        // the list is cleared only if nothing was shown yet, and the loader is hidden.
        if (favStreams.isEmpty()) {
            withContext(Dispatchers.Main) {
                if (previousStreams.isEmpty()) {
                    model.streams.value = emptyArray<SeriesStream>()
                    model.streamCount.value = 0
                }
                model.loading.value = false
            }
            return
        }

        // The fetched objects are not changed. Each copy carries categoryId as a string and has
        // is_favorite set to true.
        val updatedFavs = favStreams.map { stream ->
            stream.copy(category_id = categoryId.toString()).apply { this.is_favorite = true }
        }
        // The database write finishes before the switch to Main, so stored rows are in place
        // before the list is shown.
        model.dao.insertAllSeries(updatedFavs)

        val sorted = updatedFavs.sortedWith(LastModifiedComparator()).toTypedArray()
        withContext(Dispatchers.Main) {
            model.streams.value = sorted
            model.streamCount.value = sorted.size
            model.loading.value = false
        }
    }
}
