package app.helper

import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Shared holder for what screens hand each other outside the extras, and the jobs of the API scopes.
 */
object StreamHolder {
    /** The movie list the player and the info screen page through (too large for an intent). */
    @Volatile
    var streams: Array<MovieStream>? = null

    /** The series list the series info screen pages through. */
    @Volatile
    var seriesStreams: Array<SeriesStream>? = null

    /** A failing child does not cancel the scope's other work. */
    fun createJob(): Job = SupervisorJob()

    /** Suspends the calling coroutine for [millis] without blocking its thread. */
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)

    /** Runs CPU-bound [block] (parsing) off the main thread and returns its result. */
    suspend fun <T> execute(block: suspend () -> T): T = withContext(Dispatchers.Default) { block() }
}
