/*
 * Adapts a one-argument function into a LiveData observer that passes each new value on to that
 * function.
 */
package com.tv.qsmart.screen.movie_player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped function.
class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(obj: Any?) {
        function.invoke(obj)
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
