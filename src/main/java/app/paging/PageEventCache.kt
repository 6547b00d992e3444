/*
 * Folds a stream of page events into the current list of pages, placeholder counts and load
 * states, and can turn that state back into events. applyEvent changes the deque and counters as
 * inserts, drops and load state updates arrive. toEvents then sums up everything held as at most
 * one event. Combined load states are kept in a PageStore and source load states are kept here
 * directly; both are copied into the replayed event.
 */
package app.paging

import app.paging.LoadType.APPEND
import app.paging.LoadType.PREPEND
import app.paging.LoadType.REFRESH
import app.paging.PageEvent.Drop
import app.paging.PageEvent.Insert
import app.paging.PageEvent.LoadStateUpdate

/**
 * Keeps the current pages, placeholder counts and load states so they can be replayed as events.
 */
internal class PageEventCache<T : Any> {
    /**
     * Pages in display order with the first page at the head; prepends add at the front and
     * appends at the back.
     */
    private val pages = ArrayDeque<TransformablePage<T>>()
    private var placeholdersBefore = 0
    private var placeholdersAfter = 0
    /**
     * Set by any event, so even a lone load state update makes toEvents return one event.
     */
    private var initialized = false
    private val pageStore = PageStore<T>()
    private var loadStates: LoadStates? = null

    /**
     * Update our current state with a new event.
     */
    fun applyEvent(event: PageEvent<T>) {
        initialized = true
        when (event) {
            is Insert -> {
                pageStore.setCombinedLoadStates(event.combinedLoadStates)
                loadStates = event.sourceLoadStates
                when (event.loadType) {
                    REFRESH -> {
                        pages.clear()
                        placeholdersAfter = event.placeholdersAfter
                        placeholdersBefore = event.placeholdersBefore
                    }
                    PREPEND -> {
                        placeholdersBefore = event.placeholdersBefore
                        // Walking backwards keeps the inserted pages in order: prepending [A, B]
                        // to [C] adds B, then A, at the front, giving [A, B, C].
                        for (i in event.pages.indices.reversed()) {
                            pages.addFirst(event.pages[i])
                        }
                        // Returning here skips the addAll below, which would otherwise add the
                        // prepended pages a second time at the end.
                        return
                    }
                    APPEND -> {
                        placeholdersAfter = event.placeholdersAfter
                    }
                }
                pages.addAll(event.pages)
            }
            is Drop -> {
                // A drop leaves that side not fully loaded, so its state becomes Incomplete before
                // the pages go.
                pageStore.setLoadState(
                    event.loadType,
                    LoadState.NotLoading.Incomplete
                )
                when (event.loadType) {
                    PREPEND -> {
                        placeholdersBefore = event.placeholdersRemaining
                        // ArrayDeque.removeFirst throws NoSuchElementException if pageCount is
                        // larger than the number of pages held.
                        repeat(event.pageCount) {
                            pages.removeFirst()
                        }
                    }
                    APPEND -> {
                        placeholdersAfter = event.placeholdersRemaining
                        repeat(event.pageCount) {
                            pages.removeLast()
                        }
                    }
                    else -> throw IllegalArgumentException("Page drop type must be prepend or append")
                }
            }
            is LoadStateUpdate -> {
                pageStore.setCombinedLoadStates(event.combinedLoadStates)
                loadStates = event.sourceLoadStates
            }
        }
    }

    /**
     * Returns the events that reproduce the cached state: none before the first event was
     * applied, otherwise a single refresh insert or load state update.
     */
    fun toEvents(): List<PageEvent<T>> {
        if (!initialized) {
            return emptyList()
        }
        return mutableListOf<PageEvent<T>>().also { list ->
            val newStates = pageStore.getCombinedLoadStates()
            // With pages held, the whole state is replayed as one refresh insert; with none, only
            // the load states are replayed.
            if (pages.isNotEmpty()) {
                list.add(
                    Insert.Refresh(
                        pages = pages.toList(),
                        placeholdersBefore = placeholdersBefore,
                        placeholdersAfter = placeholdersAfter,
                        combinedLoadStates = newStates,
                        sourceLoadStates = loadStates
                    )
                )
            } else {
                list.add(LoadStateUpdate(newStates, loadStates))
            }
        }
    }
}
