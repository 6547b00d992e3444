package app.paging

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FlattenedPageController<T : Any> {
    private val pageCache = PageEventCache<T>()

    // Index of the most recently recorded event
    private var placeholderOffset = -1

    private val mutex = Mutex()

    suspend fun snapshotEvents(): List<IndexedValue<PageEvent<T>>> = mutex.withLock {
        val events = pageCache.toEvents()
        // Number the cached events so that the last one carries the most recently
        // recorded index
        val firstIndex = placeholderOffset - events.size + 1
        // With placeholderOffset 7 and one cached event, that event is numbered 7; before any
        // record the list is empty.
        events.mapIndexed { index, pageEvent ->
            IndexedValue(index + firstIndex, pageEvent)
        }
    }

    suspend fun record(indexEvent: IndexedValue<PageEvent<T>>) {
        mutex.withLock {
            // Set under the same lock as the cache update, so a snapshot never pairs a new index
            // with older pages.
            placeholderOffset = indexEvent.index
            pageCache.applyEvent(indexEvent.value)
        }
    }
}
