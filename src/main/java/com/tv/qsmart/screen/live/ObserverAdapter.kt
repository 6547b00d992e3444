/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value straight to it.
 */
package com.tv.qsmart.screen.live

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Equality and hash code follow the wrapped function, so two adapters made from the same function
 * compare equal and hash alike.
 */
class ObserverAdapter(function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    private val function: Function1<Any?, Unit> = function

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter matches when its delegate equals this
            // function.
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
