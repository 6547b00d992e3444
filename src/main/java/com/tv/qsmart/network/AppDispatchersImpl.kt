/*
 * Maps io to Dispatchers.IO and main to Dispatchers.Main, reading them again on every access.
 */
package com.tv.qsmart.network

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class AppDispatchersImpl : AppDispatchers {
    override val io: CoroutineContext
        get() = Dispatchers.IO
    override val main: CoroutineContext
        get() = Dispatchers.Main
}
