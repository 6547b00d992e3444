/*
 * Wraps toggleFavoriteFromActivity as a function value and forwards each received stream
 * unchanged.
 */
package com.tv.qsmart.screen.live

import com.tv.qsmart.model.LiveStream

class ToggleFavoriteReference(private val receiver: Live) : Function1<LiveStream, Unit> {
    override fun invoke(p0: LiveStream) {
        receiver.toggleFavoriteFromActivity(p0)
    }
}
