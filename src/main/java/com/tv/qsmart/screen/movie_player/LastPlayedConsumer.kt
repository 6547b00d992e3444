/*
 * Accepts a last-played record, which may be null, and ignores it.
 */
package com.tv.qsmart.screen.movie_player

import com.tv.qsmart.model.StreamLastPlayed

object LastPlayedConsumer : (StreamLastPlayed?) -> Unit {
    override fun invoke(played: StreamLastPlayed?) {
    }

}
