/*
 * Takes a selected position, stores it on Live as playbackPosition, and loads EPG data when a
 * stream is selected and an EPG URL can be built for it.
 */
package com.tv.qsmart.screen.live

import androidx.recyclerview.widget.RecyclerView
import app.helper.AppUtils
import p6.LiveStreamListAdapter

class StreamSelectedCallback(private val live: Live, private val adapter: RecyclerView.Adapter<*>) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The value must be a Number, and the same value later becomes loadEpg's stream time.
        val position = (p1 as Number).toLong()
        live.playbackPosition = position
        val individualLiveStream = (adapter as LiveStreamListAdapter).getSelectedStream()
        individualLiveStream?.let {
            // Throws if Live has no playlist while a stream is selected.
            val playList = live.playList!!
            AppUtils.getLiveStreamEpgUrl(playList, it)?.let { url ->
                live.liveViewModel.loadEpg(live.playbackPosition, url)
            }
        }
    }
}
