/*
 * Adapts a receiver lambda into a LiveData Observer that runs the lambda with each new value.
 * Equality and hash follow the wrapped function, so two observers wrapping the same lambda count
 * as equal, for example when an observer is removed.
 */
package com.tv.qsmart.screen.live

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val function: T.() -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T) {
        (function)(value)
    }
}
