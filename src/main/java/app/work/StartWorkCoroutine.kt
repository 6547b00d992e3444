package app.work

import androidx.work.CoroutineWorker

/**
 * Runs the worker's [CoroutineWorker.doWork] and completes its future with
 * the result, or with the thrown exception on failure.
 */
suspend fun startWorkCoroutine(worker: CoroutineWorker) {
    // Any Throwable from doWork completes the future exceptionally instead of escaping the
    // coroutine.
    try {
        val result = worker.doWork()
        worker.future.set(result)
    } catch (t: Throwable) {
        worker.future.setException(t)
    }
}
