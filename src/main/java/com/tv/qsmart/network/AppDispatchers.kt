/*
 * Puts the IO and main coroutine contexts behind an interface that callers can supply.
 */
package com.tv.qsmart.network

import kotlin.coroutines.CoroutineContext

interface AppDispatchers {
    val io: CoroutineContext
    val main: CoroutineContext
}
