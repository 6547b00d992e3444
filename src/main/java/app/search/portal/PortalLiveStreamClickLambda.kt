/*
 * Opens the full-screen player for a clicked portal live stream. It passes up to 41 streams around
 * the clicked one, the stream's position within that slice, the playlist and the portal/live
 * flags.
 */
package app.search.portal

import android.content.Intent
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.search.PortalSearch

internal class PortalLiveStreamClickLambda(private val portalSearch: PortalSearch) : (LiveStream) -> Unit {
    override fun invoke(clickedStream: LiveStream) {
        val currentPlayList = portalSearch.playList ?: return
        val allStreams = portalSearch.searchViewModel.liveStreamsState.value ?: arrayOf()
        val adapter = portalSearch.liveAdapter

        // The index is taken from the adapter's list but used to slice liveStreamsState's array,
        // so both must keep the same order.
        val streamIndex = adapter.streams.indexOf(clickedStream)
        if (streamIndex == -1) return

        val startIndex = kotlin.math.max(0, streamIndex - 20)
        // For example, index 5 of 100 gives the slice 0..25 and a passed index of 5. Index 50
        // gives the slice 30..70 and a passed index of 20.
        val endIndex = kotlin.math.min(allStreams.size - 1, streamIndex + 20)
        val streamSubList = allStreams.copyOfRange(startIndex, endIndex + 1)

        val intent = Intent(portalSearch.requireContext(), FullScreenVideoActivity::class.java).apply {
            putExtra("streamList", streamSubList)
            putExtra("streamIndex", streamIndex - startIndex)
            putExtra("playList", currentPlayList)
            putExtra("fromPortal", true)
            putExtra("streamType", "live")
            putExtra("isPortalLiveStream", true)
        }
        portalSearch.startActivity(intent)
    }
}
