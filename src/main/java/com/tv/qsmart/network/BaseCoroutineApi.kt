/*
 * A base scope running on the injected io context plus one Job. Calling clear cancels that Job and
 * every coroutine launched in this scope.
 */
package com.tv.qsmart.network

import app.helper.StreamHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

abstract class BaseCoroutineApi(appDispatchers: AppDispatchers) : CoroutineScope, BaseInterface {
    private val job = StreamHolder.createJob()
    override val coroutineContext: CoroutineContext = appDispatchers.io + job
    override fun clear() {
        job.cancel()
    }

}
