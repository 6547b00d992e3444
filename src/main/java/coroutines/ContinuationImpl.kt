/*
 * Base continuation that keeps its coroutine context and lazily caches an interceptor-wrapped
 * version of itself, returning that wrapper to the interceptor when released.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

abstract class ContinuationImpl : BaseContinuationImpl {
    /**
     * The context comes from the completion; with a null completion it stays null, and reading
     * context then fails on the non-null assertion.
     */
    constructor(completion: Continuation<Any?>?) : super(completion) {
        _context = completion?.context
    }

    constructor(completion: Continuation<Any?>?, coroutineContext: CoroutineContext?) : super(completion) {
        _context = coroutineContext
    }

    private val _context: CoroutineContext?

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * The first call asks the context's interceptor to wrap this continuation, or falls back to
     * this when there is no interceptor, and caches the result so later calls return the same
     * object.
     */
    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper made by the interceptor is handed back; when no interceptor ran,
        // intercepted is this and nothing is released.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // After release the slot holds CompletedContinuation, so intercepted() returns that marker
        // instead of a new wrapper.
        this.intercepted = CompletedContinuation
    }
}
