package app.ui.handler

/**
 * Cancellation callback that removes [callback] from the handler of [owner].
 */
class RemoveCallbackAction(
    @JvmField val owner: HandlerDispatcher,
    @JvmField val callback: Runnable
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so the callback is removed on any cancellation, with or without an
     * exception.
     */
    override fun invoke(cause: Throwable?) {
        owner.handler.removeCallbacks(callback)
    }
}
